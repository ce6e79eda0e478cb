/*
 * Holds one AdMob interstitial. onCreate stores the id, and loadInterstitial keeps the loaded ad
 * with this object as its full-screen callback. show displays the ad and clears the field so each
 * ad is shown once, or starts a load when there is none. On dismissal it records the exposure time
 * under "interstitial" and loads the next ad. A failed load is only logged.
 */
package com.fenvabex.libadmob;

import android.app.Activity;

import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one AdMob interstitial loaded; a close records the exposure time and loads the next.
 */
public class AdMobInterstitial extends FullScreenContentCallback {
    private final Activity mActivity;
    private String adUnitId;
    private InterstitialAd interstitialAd;

    public AdMobInterstitial(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadInterstitial() {
        InterstitialAd.load(mActivity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                LogUtils.D("Admob Interstitial Loaded.");
                interstitialAd = ad;
                // Registering this object as the callback is what lets
                // onAdDismissedFullScreenContent run for this ad.
                ad.setFullScreenContentCallback(AdMobInterstitial.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                LogUtils.W("Admob Interstitial Load Failed: " + error.getMessage());
            }
        });
    }

    public boolean isInterReady() {
        return interstitialAd != null;
    }

    public void show() {
        if (interstitialAd == null) {
            loadInterstitial();
            return;
        }
        interstitialAd.show(mActivity);
        // Clearing the field makes isInterReady false until the next load succeeds.
        interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdsEventRecord.get().recordAdLastExposureTime("interstitial");
        loadInterstitial();
    }
}
