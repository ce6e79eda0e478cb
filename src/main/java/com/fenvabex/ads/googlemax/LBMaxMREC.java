/*
 * Wraps one MAX MREC view that starts loading in the constructor and is placed on the SDK view
 * frame inside its own RelativeLayout container when the game asks for it. Two flags meet here:
 * mrecLoaded follows the load callbacks and mrecVisible follows the show and hide calls, so the
 * container is visible only while both are true. showFeedListAd builds and attaches the container
 * on its first call and starts auto refresh, and hideFeedListAd hides it and stops refresh. Each
 * paid impression is reported to Firebase and Singular.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fenvabex.librarysingular.SingularInit;
import com.fenvabex.utils.AdsUtils;

/**
 * MAX MREC (300x250) for the game's feed list, placed at "x,y" (left, top in px). As in
 * LBMaxBanner, it shows only when the game wants it and an ad is loaded.
 */
public class LBMaxMREC implements MaxAdViewAdListener, MaxAdRevenueListener {
    private Activity mActivity;
    private MaxAdView mrecView;
    private boolean mrecLoaded = false;
    private boolean mrecVisible = false;
    private RelativeLayout mrecViewContainer = null;

    public LBMaxMREC(Activity activity, String adUnitId) {
        mActivity = activity;
        // With an invalid id mrecView stays null, and the show, hide and destroy methods then
        // return without doing anything.
        if (!Validator.idIsValid(adUnitId)) {
            LBMaxUtil.maxLogDebug("Check MAX_MREC ID");
            return;
        }

        LBMaxUtil.maxLogDebug("Start Caching MREC. MREC ID :" + adUnitId);
        mrecView = new MaxAdView(adUnitId, MaxAdFormat.MREC, mActivity.getApplicationContext());
        mrecView.setListener(this);
        mrecView.setRevenueListener(this);
        // The size is 300x250 dp converted to px for this screen; at density 2.0 the view is
        // 600x500 px.
        mrecView.setLayoutParams(new RelativeLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(mActivity, 300), AppLovinSdkUtils.dpToPx(mActivity, 250)));
        mrecView.setBackgroundColor(Color.WHITE);
        mrecView.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LBMaxUtil.maxLogDebug("MREC Loaded.");
        mrecLoaded = true;
        // mrecVisible only becomes true in showFeedListAd after the container exists, so the
        // container is not null here.
        if (mrecVisible) {
            mrecViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LBMaxUtil.maxLogDebug("MREC Load Failed. Error Code - " + error.getCode() + ", Msg -" + error.getMessage());
        mrecLoaded = false;
        if (mrecVisible) {
            mrecViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdClicked(MaxAd ad) {
        LBMaxUtil.maxLogDebug("MREC Clicked.");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    /** value is "x,y": the left and top of the MREC in px. */
    public void showFeedListAd(String value) {
        if (mrecView == null) {
            return;
        }
        // For "40, 120" the split and trim give leftMargin 40 and topMargin 120. A part that is
        // not an integer throws NumberFormatException, and fewer than two parts throw
        // ArrayIndexOutOfBoundsException.
        String[] array = value.split(",");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Integer.parseInt(array[0].trim());
        params.topMargin = Integer.parseInt(array[1].trim());

        mrecVisible = true;
        // The container is created once and reused. It is added to the frame only while it has no
        // parent, so repeated calls move it and never add it twice.
        if (mrecViewContainer == null) {
            mrecViewContainer = new RelativeLayout(mActivity);
            mrecViewContainer.addView(mrecView);
        }
        if (mrecViewContainer.getParent() == null) {
            AdsUtils.getSDKViewFrame().addView(mrecViewContainer);
        }
        mrecViewContainer.setLayoutParams(params);
        // Before the first load the container stays INVISIBLE, and onAdLoaded makes it visible
        // later.
        mrecViewContainer.setVisibility(mrecLoaded ? View.VISIBLE : View.INVISIBLE);
        mrecView.startAutoRefresh();
    }

    public void hideFeedListAd() {
        // A hide before the first show finds no container and does nothing.
        if (mrecView == null || mrecViewContainer == null) {
            return;
        }
        mrecVisible = false;
        mrecViewContainer.setVisibility(View.INVISIBLE);
        mrecView.stopAutoRefresh();
    }

    public void destroyFeedListAd() {
        if (mrecView != null) {
            mrecView.destroy();
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Each paid impression is reported twice: once as a Firebase ad_impression and once to
        // Singular.
        LBMaxUtil.sendFireBaseImpressionAction(mActivity, maxAd);
        SingularInit.getInstance().revenue(maxAd);
    }
}
