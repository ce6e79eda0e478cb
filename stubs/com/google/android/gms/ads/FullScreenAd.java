// Stand-in for Google Mobile Ads, not Google's code: what the stand-in's interstitial and rewarded ads
// share. One shows as a plain coloured dialog that plays for PLAY_MS, then closes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class FullScreenAd {
    public static final long PLAY_MS = 1000;

    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, int colour, Runnable onPlayed) {
        final boolean[] played = {false};
        View creative = new View(activity);
        creative.setBackgroundColor(colour);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(creative);
        dialog.setOnDismissListener(d -> {
            if (played[0]) onPlayed.run();
            callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            played[0] = true;
            dialog.dismiss();
        }, PLAY_MS);
    }
}
