// Stand-in for the AppLovin MAX SDK, not the vendor's code: see FullscreenAd; an ad played to its
// end gives the reward that the ad unit is set up with.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    static final MaxReward REWARD = new MaxReward("coins");

    private String placement;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.REWARDED, Color.rgb(106, 27, 154));
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showAd(String placement) {
        this.placement = placement;
        show();
    }

    @Override
    void onPlayed(MaxAd ad) {
        android.util.Log.i("MaxRewardedAd", "Reward at placement " + placement);
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, REWARD);
    }
}
