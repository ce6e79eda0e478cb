/*
 * Writes debug, warning and error log lines, all under the one tag FenvabexAds.
 */
package com.fenvabex.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "FenvabexAds";

    public static void D(String msg) {
        Log.d(TAG, msg);
    }

    public static void W(String msg) {
        Log.w(TAG, msg);
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }
}
