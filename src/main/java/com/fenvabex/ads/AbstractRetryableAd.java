package com.fenvabex.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Retries a failed load: each startRetry runs onExecute once after a delay on the main looper,
 * up to MAX_RETRY_TIME times, until cancelRetry ends the retry.
 */
public abstract class AbstractRetryableAd {
    private static final int MAX_RETRY_TIME = 3;
    private static final long RETRY_DELAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retryTask = this::onExecute;
    private boolean retryTaskRunning = false;
    private int retryTime = 0;

    protected void startRetry() {
        retryTaskRunning = true;
        if (isReachMaxRetryTime()) return;
        retryTime++;
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, RETRY_DELAY_MS);
    }

    protected void cancelRetry() {
        handler.removeCallbacks(retryTask);
        retryTaskRunning = false;
        retryTime = 0;
    }

    protected boolean isRetryTaskRunning() {
        return retryTaskRunning;
    }

    protected boolean isReachMaxRetryTime() {
        return retryTime >= MAX_RETRY_TIME;
    }

    protected void onExecute() {
    }
}
