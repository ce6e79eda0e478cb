// Stand-in for the AppLovin MAX SDK, not the vendor's code: a full-screen ad is a plain coloured
// dialog that plays for PLAY_MS, then closes; a tap on it is a click. A destroyed ad tells its
// listener nothing more.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {
    static final long PLAY_MS = 1000;

    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final Activity activity;
    private final MaxAdFormat format;
    private final int colour;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean destroyed;

    FullscreenAd(String adUnitId, Activity activity, MaxAdFormat format, int colour) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.format = format;
        this.colour = colour;
    }

    /** A new ad, or null after telling the listener why there is none: no ad fills before the SDK is initialized. */
    static MaxAd fill(Context context, String adUnitId, MaxAdFormat format, MaxAdListener listener) {
        if (AppLovinSdk.getInstance(context).isInitialized()) return new MaxAd(adUnitId, format);
        listener.onAdLoadFailed(adUnitId, new MaxError(-1, "SDK not initialized, no fill"));
        return null;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!destroyed && ad == null) {
                ad = fill(activity, adUnitId, format, listener);
                if (ad != null) listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    void show() {
        if (ad == null) return;
        final MaxAd shown = ad;
        final boolean[] played = {false};
        ad = null;
        View creative = new View(activity);
        creative.setBackgroundColor(colour);
        creative.setOnClickListener(v -> listener.onAdClicked(shown));
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(creative);
        dialog.setOnDismissListener(d -> {
            if (destroyed) return;
            if (played[0]) onPlayed(shown);
            listener.onAdHidden(shown);
        });
        dialog.show();
        listener.onAdDisplayed(shown);
        revenueListener.onAdRevenuePaid(shown);
        handler.postDelayed(() -> {
            played[0] = true;
            dialog.dismiss();
        }, PLAY_MS);
    }

    void onPlayed(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }
}
