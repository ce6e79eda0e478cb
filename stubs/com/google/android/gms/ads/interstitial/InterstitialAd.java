// Stand-in for Google Mobile Ads, not Google's code: see FullScreenAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The unit id and request are ignored, unlike the real loader.
        MobileAds.fill(context, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, Color.rgb(230, 81, 0), () -> { });
    }
}
