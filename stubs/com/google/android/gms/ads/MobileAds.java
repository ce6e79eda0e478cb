// Stand-in for Google Mobile Ads, not Google's code: initialization is at once; no ad fills
// before it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static Context initialized;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Loads an ad for the callback on the main looper, or tells it why there is none. */
    public static <T> void fill(Context context, T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized == context.getApplicationContext()) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(new LoadAdError("No fill: MobileAds is not initialized"));
        });
    }
}
