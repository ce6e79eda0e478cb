/*
 * Keeps one MAX interstitial loaded and shows it on request. The ad is loaded in the constructor
 * and reloaded after each close or display failure. A failed load starts the retry logic from
 * AbstractRetryableAd, and a successful load cancels it. Display, close, click, load and failure
 * events are reported to native code through WJUtils.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameInterstitial;
import com.fenvabex.librarysingular.SingularInit;

import wj.utils.WJUtils;

public class LBMaxInterstitial extends AbstractRetryableAd implements IGameInterstitial, MaxAdListener, MaxAdRevenueListener {
    private Activity mActivity;
    private MaxInterstitialAd interstitial;

    public LBMaxInterstitial(Activity activity, String adUnitId){
        mActivity = activity;
        // With an invalid ID, interstitial stays null, so show returns early and the ready check
        // returns false.
        if(!Validator.idIsValid(adUnitId)){
            LBMaxUtil.maxLogDebug("Check Max_inter ID");
            return;
        }

        LBMaxUtil.maxLogDebug("Start Caching Inter. Inter ID :" + adUnitId);
        interstitial = new MaxInterstitialAd(adUnitId, mActivity );
        interstitial.setListener(this);
        interstitial.setRevenueListener(this);
        interstitial.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Interstitial Loaded.");
        WJUtils.sendMessageToCpp(182, 0, ad.getNetworkName());
        cancelRetry();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Interstitial Displayed.");
        WJUtils.sendMessageToCpp(119, 0, maxAd.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Interstitial Hidden.");
        WJUtils.sendMessageToCpp(120, 0,maxAd.getNetworkName());
        // Preloads the next ad as soon as one is closed, so a later show can find it ready.
        interstitial.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        LBMaxUtil.maxLogDebug("Interstitial Clicked.");
        WJUtils.sendMessageToCpp(122, 0,2 + "|" + maxAd.getNetworkName());
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        LBMaxUtil.maxLogDebug("Interstitial Load Failed. Error Code : " + maxError.getCode() + ", Msg - " + maxError.getMessage());
        WJUtils.sendMessageToCpp(183, 0,maxError.getCode() + "");
        // Further attempts are left to the retry logic, which a later successful load cancels in
        // onAdLoaded.
        startRetry();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Interstitial ad failed to display, load the next ad
        interstitial.loadAd();
    }

    @Override
    public void doCacheCheck() {
        // Acts only when no retry is pending or the retry limit was reached, and only for an
        // existing ad that is not ready; it then resets the retry state and loads directly.
        if(!isRetryTaskRunning() || isReachMaxRetryTime()){
            if(interstitial != null && !interstitial.isReady()) {
                cancelRetry();
                interstitial.loadAd();
            }
        }
    }

    @Override
    public void showInterstitial() {
        if(interstitial == null){
            return;
        }
        if(interstitial.isReady()) {
            LBMaxUtil.maxLogDebug("Show Interstitial.");
            interstitial.showAd();
        } else {
            LBMaxUtil.maxLogDebug( "Interstitial Not Ready.");
            // Max Need To Reload ad
            interstitial.loadAd();
        }
    }

    @Override
    public void destroyInterstitial() {
        // Retry state is cleared before the ad is released, and the null reference then makes show
        // and the ready check return early.
        cancelRetry();
        if(interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitial != null && interstitial.isReady();
    }

    @Override
    protected void onExecute() {
        // Reloads the ad when the base class executes its retry task.
        LBMaxUtil.maxLogDebug("Max_inter Ads reload..");
        interstitial.loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Each paid impression is reported both to the Firebase helper and to Singular.
        LBMaxUtil.sendFireBaseImpressionAction(mActivity, maxAd);
        SingularInit.getInstance().revenue(maxAd);
    }

    @Override
    public void setCDCalculator(CDCalculator cdCalculator) {

    }
}
