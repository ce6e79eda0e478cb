// Stand-in for the AppLovin MAX SDK, not the vendor's code: the ad formats with their height in
// dp at any width, and what one impression pays in USD.
package com.applovin.mediation;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50, 0.0004);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250, 0.0012);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0.008);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0.015);

    private final String label;
    private final AppLovinSdkUtils.Size size;
    final double revenue;

    private MaxAdFormat(String label, int height, double revenue) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(height);
        this.revenue = revenue;
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return size;
    }
}
