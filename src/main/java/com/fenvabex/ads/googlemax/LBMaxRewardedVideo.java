/*
 * Keeps one MAX rewarded ad loaded: it loads in the constructor and again after each close or
 * display failure. Failed loads go through AbstractRetryableAd. Each failure posts another load
 * five seconds later on the main looper, up to three times, and a successful load resets that
 * count through cancelRetry. showRewardedAd shows the ad with the stored placement when it is
 * ready, and otherwise starts a load.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.librarysingular.SingularInit;

import wj.utils.WJUtils;

/**
 * Keeps one rewarded ad loaded, as LBMaxInterstitial does. The reward reaches the game as action
 * 51 with int 1 and the reward's label.
 */
public class LBMaxRewardedVideo extends AbstractRetryableAd implements MaxRewardedAdListener, MaxAdRevenueListener {
    private Activity mActivity;
    private MaxRewardedAd rewardedAd;
    private String placementId;

    public LBMaxRewardedVideo(Activity activity, String adUnitId) {
        mActivity = activity;
        // An invalid id leaves rewardedAd null. Show then returns, ready reports false, and
        // destroy only cancels the retry.
        if (!Validator.idIsValid(adUnitId)) {
            LBMaxUtil.maxLogDebug("Check Max_video ID");
            return;
        }

        LBMaxUtil.maxLogDebug("Start Caching Video. Video ID :" + adUnitId);
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        rewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Video Loaded.");
        // Resetting the count gives a later run of failures its full three retries again. For
        // example, fail, fail, then a load brings the count from 2 back to 0.
        cancelRetry();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Video Displayed.");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Video Hidden.");
        // Loading right after the close means the next show can find an ad ready.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Video Clicked.");
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        LBMaxUtil.maxLogDebug("Video Load Failed. Error Code : " + maxError.getCode() + ", Msg - " + maxError.getMessage());
        // Trace: the first failure posts retry 1, and the next failures post retries 2 and 3. The
        // fourth failure posts nothing. The count stays at 3 until a load succeeds or destroy
        // runs, so only onAdHidden, onAdDisplayFailed or showRewardedAd start a load after that.
        startRetry();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        rewardedAd.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        LBMaxUtil.maxLogDebug("Video Rewarded: " + maxReward.getLabel());
        WJUtils.sendMessageToCpp(51, 1, maxReward.getLabel());
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void showRewardedAd() {
        if (rewardedAd == null) {
            return;
        }
        if (rewardedAd.isReady()) {
            LBMaxUtil.maxLogDebug("Show Video. Placement :" + placementId);
            // placementId is null until setPlacementId is called.
            rewardedAd.showAd(placementId);
        } else {
            LBMaxUtil.maxLogDebug("Video Not Ready.");
            // A show while no ad is ready starts a load and shows nothing on this call.
            rewardedAd.loadAd();
        }
    }

    public void destroyRewardedAd() {
        // Cancelling first removes any pending onExecute, which would otherwise call loadAd on the
        // destroyed ad.
        cancelRetry();
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    public boolean isRewardedAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    protected void onExecute() {
        LBMaxUtil.maxLogDebug("Max_video Ads reload..");
        rewardedAd.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        LBMaxUtil.sendFireBaseImpressionAction(mActivity, maxAd);
        SingularInit.getInstance().revenue(maxAd);
    }
}
