/*
 * Package-private helpers shared by the MAX wrappers: a debug log tagged "[MAX]", a check of the
 * app's debuggable flag, and the Firebase report of a paid MAX impression.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.fenvabex.utils.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

class LBMaxUtil {
    static void maxLogDebug(String msg) {
        LogUtils.D("[MAX] " + msg);
    }

    static boolean isApkInDebug(Context context) {
        // The flag bit is set when the installed APK is built debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Reports a paid impression to Firebase as an "ad_impression" event. */
    static void sendFireBaseImpressionAction(Activity activity, MaxAd ad) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        // Revenue is passed as MAX's double value, and the currency is the fixed "USD".
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        FirebaseAnalytics.getInstance(activity).logEvent("ad_impression", params);
    }
}
