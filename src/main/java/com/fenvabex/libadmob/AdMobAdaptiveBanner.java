/*
 * An AdMob banner that onCreate builds at the anchored adaptive size for the screen width and adds
 * to rootLayout as GONE. onCreate must run before the other methods, because they use adView.
 * loadBanner requests an ad, and the callbacks keep the public mBannerIsLoaded flag. showBanner
 * sets the top or bottom alignment and makes the view visible without checking that flag.
 * hideBanner sets it back to GONE.
 */
package com.fenvabex.libadmob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.utils.LogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdMob anchored adaptive banner, full width, in the given layout; hidden until showBanner.
 */
public class AdMobAdaptiveBanner extends AdListener {
    private final Activity mActivity;
    private final RelativeLayout rootLayout;
    private AdView adView;
    public boolean mBannerIsLoaded = false;

    public AdMobAdaptiveBanner(Activity activity, RelativeLayout rootLayout) {
        mActivity = activity;
        this.rootLayout = rootLayout;
    }

    public void onCreate(String adUnitId) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        adView = new AdView(mActivity);
        adView.setAdUnitId(adUnitId);
        // The width in dp is widthPixels divided by density; 1080 px at density 2.75 gives 392 dp.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, (int) (metrics.widthPixels / metrics.density)));
        adView.setAdListener(this);
        adView.setVisibility(View.GONE);
        rootLayout.addView(adView);
    }

    public void loadBanner() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        LogUtils.D("Admob Banner Loaded.");
        mBannerIsLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        LogUtils.W("Admob Banner Load Failed: " + error.getMessage());
        mBannerIsLoaded = false;
    }

    /** value is "x,y,pos": pos -1 puts the banner at the top, anything else at the bottom. */
    public void showBanner(String value) {
        String[] array = value.split(",");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the last field is read, and x and y are ignored. "0,0,-1" aligns the banner to the
        // top and "0,0,-2" to the bottom.
        params.addRule("-1".equals(array[array.length - 1].trim()) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(params);
        adView.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        adView.setVisibility(View.GONE);
    }
}
