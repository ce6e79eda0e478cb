/*
 * Manages one adaptive MAX banner placed inside a white RelativeLayout container on the SDK view
 * frame. Loading starts in the constructor and runs independently of showing. The container
 * becomes visible with auto refresh only when a load has succeeded and the game has asked for the
 * banner, whichever of the two happens second. hideBanner keeps the loaded ad, while removeBanner
 * destroys both the view and the container. Load, click and failure events go to native code
 * through WJUtils, and paid revenue is reported to the Firebase impression helper and Singular.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fenvabex.ads.AbstractRetryableAd;
import com.fenvabex.ads.CDCalculator;
import com.fenvabex.ads.IGameBanner;
import com.fenvabex.librarysingular.SingularInit;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.LogUtils;

import wj.utils.WJUtils;

public class LBMaxBanner extends AbstractRetryableAd implements MaxAdViewAdListener, IGameBanner, MaxAdRevenueListener {

    /**
     * Y values in showBanner's position string that select top or bottom alignment.
     */
    private static final int AD_POS_Y_TOP= -1;
    private static final int AD_POS_Y_BOTTOM= -2;

    private Activity mActivity;


    private MaxAdView bannerView;
    /**
     * bannerLoaded holds the result of the latest load callback, bannerDisplayed is set when the
     * container is shown with a loaded ad and cleared on load failure or removal, and
     * bannerVisible records the latest show or hide request.
     */
    private boolean bannerLoaded = false;
    private boolean bannerDisplayed = false;
    private boolean bannerVisible = false;
    private RelativeLayout bannerViewContainer = null;

    private final int bannerBgColor = Color.WHITE;
    /**
     * bannerHeight is the adaptive height in pixels from the constructor; bannerContentHeight is
     * the container height measured by the last getBannerSize call.
     */
    int bannerHeight, bannerContentHeight;

    public LBMaxBanner(Activity activity,String adUnitId){
        mActivity = activity;
        // With an invalid ID the constructor returns early and bannerView stays null, so
        // showBanner does nothing and isBannerReady stays false.
        if(!Validator.idIsValid(adUnitId)){
            LBMaxUtil.maxLogDebug("Check MAX_Banner ID");
            return;
        }

        LBMaxUtil.maxLogDebug("Start Caching Banner. Banner ID :" + adUnitId);
        bannerView = new MaxAdView(adUnitId, mActivity.getApplicationContext());
        bannerView.setListener(this);
        bannerView.setRevenueListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        MaxAdFormat adFormat = MaxAdFormat.BANNER;
        // Get the adaptive banner height.
        int heightDp = adFormat.getAdaptiveSize(mActivity).getHeight();
        bannerHeight = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
        LogUtils.D("banner height is : " + bannerHeight);
        bannerView.setLayoutParams( new FrameLayout.LayoutParams( width, bannerHeight ) );

        bannerView.setExtraParameter( "adaptive_banner", "true" ); // Set extra parameter to use adaptive banners
        bannerView.setBackgroundColor( bannerBgColor );

        // Loading starts before any showBanner call; onAdLoaded reveals the banner only if it has
        // already been requested.
        bannerView.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Expanded.");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Collapsed.");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Loaded.");
        WJUtils.sendMessageToCpp(180,0,ad.getNetworkName());
        bannerLoaded = true;
        // Covers a show request made before the load finished, where showBanner left the container
        // invisible; on later refresh loads the container simply stays visible.
        if(bannerVisible){
            bannerViewContainer.setVisibility(View.VISIBLE);
            bannerView.startAutoRefresh();
            bannerDisplayed = true;
            bannerViewContainer.requestLayout();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Displayed.");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Hidden.");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LBMaxUtil.maxLogDebug("Banner Clicked.");
        WJUtils.sendMessageToCpp(122, 0, "1|" + ad.getNetworkName());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LBMaxUtil.maxLogDebug("Banner Load Failed. Error Code - " + error.getCode() + ", Msg -" + error.getMessage());
        WJUtils.sendMessageToCpp(181, 0,error.getCode() + "");
        bannerLoaded = false;
        bannerDisplayed = false;
        // bannerVisible stays true, so the next successful load makes the container visible again.
        if(bannerVisible) {
            bannerViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LBMaxUtil.maxLogDebug("Banner Display Failed. Error Code - " + error.getCode());
    }

    @Override
    public void showBanner(String Pos) {
        if(bannerView == null){
            return;
        }
        LBMaxUtil.maxLogDebug("Show Banner.");
        // Pos is comma separated and only the third field is used, e.g. "0,0,-2" aligns to the
        // parent bottom; any other y value is passed unchanged as a RelativeLayout rule verb.
        // Fewer than three fields throws.
        String []  array = Pos.split(",");
        int yPos = Integer.parseInt(array[2]);

        // -1: top, -2: bottom, other values are used as the layout rule
        int posY = yPos;
        if (yPos == AD_POS_Y_TOP) {
            posY = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (yPos == AD_POS_Y_BOTTOM) {
            posY = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        bannerVisible = true;
        // The container is built once and keeps the banner view as its child for later calls.
        if(bannerViewContainer == null) {
            LBMaxUtil.maxLogDebug("Create Banner View Container");
            bannerViewContainer = new RelativeLayout(mActivity);
            bannerViewContainer.setBackgroundColor(Color.WHITE);

            RelativeLayout.LayoutParams adBannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerViewContainer.addView(bannerView, adBannerLayoutParams);
        }

        // Attach only when the container has no parent, because adding a view that already has a
        // parent throws.
        if (bannerViewContainer.getParent() == null) {
            AdsUtils.getSDKViewFrame().addView(bannerViewContainer);
        }

        // The layout params are rebuilt on every call, so a new position replaces the old rules.
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        adViewParams.addRule(posY);
        bannerViewContainer.setLayoutParams(adViewParams);

        // If no ad has loaded yet, the container stays invisible with refresh stopped until
        // onAdLoaded reveals it.
        if(bannerLoaded) {
            bannerViewContainer.setVisibility(View.VISIBLE);
            bannerView.startAutoRefresh();
            bannerDisplayed = true;
        }
        else{
            bannerViewContainer.setVisibility(View.INVISIBLE);
            bannerView.stopAutoRefresh();
        }
    }

    @Override
    public void hideBanner() {
        if(bannerView == null || bannerViewContainer == null){
            return;
        }
        LBMaxUtil.maxLogDebug("Hide Banner");
        //still keep load ad
        bannerVisible = false;
        bannerViewContainer.setVisibility(View.INVISIBLE);
        bannerView.stopAutoRefresh();
    }

    /**
     * After this, bannerView and the container are null, so showBanner returns early; nothing in
     * this class recreates them.
     */
    public void removeBanner(){
        LBMaxUtil.maxLogDebug("Remove Banner");
        if(bannerViewContainer != null) {
            hideBanner();
            AdsUtils.getSDKViewFrame().removeView(bannerViewContainer);
            if(bannerView != null) {
                bannerView.destroy();
            }
            bannerView =null;
            bannerViewContainer = null;
            bannerDisplayed = false;
        }
    }

    @Override
    public void destroyBanner() {
        if(bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public boolean isBannerShown() {
        // True after a show request even when no ad has loaded yet.
        return bannerViewContainer != null && bannerVisible;
    }

    public boolean isBannerDisPlayed(){
        // bannerDisplayed is only set while a container exists and is cleared when the container
        // is removed, so the container is non-null whenever the second check runs.
        return bannerDisplayed && bannerViewContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isBannerReady() {
        return bannerLoaded;
    }

    @Override
    public String getBannerSize() {
        // Returns "{width,height}" in pixels, e.g. {1080,150}: the display width and the
        // container's laid-out height, which stays 0 until a layout pass has run.
        Point size = getScreenSize();
        int width = size.x;

        // Before the first showBanner there is no container, and nothing of the banner is on screen.
        bannerContentHeight = bannerViewContainer == null ? 0 : bannerViewContainer.getHeight();
        LBMaxUtil.maxLogDebug("getBannerSize Height is :" + bannerContentHeight);
        return "{" + width + "," + bannerContentHeight + "}";
    }

    private boolean isTabletDevice() {
        // Masks out the screen-size bits of the configuration, so large and xlarge screens count
        // as tablets.
        int screenSize = mActivity.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressWarnings({ "deprecation" })
    private Point getScreenSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // On Kindle Fire, the heights 600 and 1024 are reduced by 20 pixels for the top bar; other
        // models use the reported display size.
        if ("Kindle Fire".equals(getDeviceModel())) {
            if (height == 600) {
                height = 580; // Top bar is 20 convert to py
            } else if (height == 1024) {
                height = 1004; // Top bar is 20 convert to py
            }
        }
        return new Point(width, height);
    }

    private String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    private int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 50.3 dp at density 2.0
        // gives 101.1, so 101.
        float m = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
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
