/*
 * Holds one AdMob rewarded ad, in the same way as AdMobInterstitial. createVideo loads it, and
 * show expects a loaded ad, so isVideoReady must be true. Each dismissal loads the next ad, and a
 * failed load is only logged.
 */
package com.fenvabex.libadmob;

import android.app.Activity;

import com.fenvabex.utils.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import wj.utils.WJUtils;

/**
 * Keeps one AdMob rewarded ad loaded. The reward reaches the game as action 51 with int 1 and the
 * reward's type.
 */
public class AdMobVideo extends FullScreenContentCallback {
    private final Activity mActivity;
    private String adUnitId;
    private RewardedAd rewardedAd;

    public AdMobVideo(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void createVideo() {
        RewardedAd.load(mActivity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                LogUtils.D("Admob Video Loaded.");
                rewardedAd = ad;
                // Registering this object as the callback lets the dismissal start the next load.
                ad.setFullScreenContentCallback(AdMobVideo.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                LogUtils.W("Admob Video Load Failed: " + error.getMessage());
            }
        });
    }

    public boolean isVideoReady() {
        return rewardedAd != null;
    }

    public void show() {
        rewardedAd.show(mActivity, reward -> WJUtils.sendMessageToCpp(51, 1, reward.getType()));
        // Clearing the field makes isVideoReady false while the next ad loads.
        rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        createVideo();
    }
}
