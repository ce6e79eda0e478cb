// Stand-in for Google Mobile Ads, not Google's code: see FullScreenAd; an ad played to its end gives
// the reward that the ad unit is set up with.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    static final RewardItem REWARD = new RewardItem("gems");

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.fill(context, new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(activity, Color.rgb(74, 20, 140), () -> listener.onUserEarnedReward(REWARD));
    }
}
