/*
 * Supplies one full-screen RelativeLayout laid over the current Activity's content, into which ad
 * views are placed.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.modules.ModuleProvider;

public class AdsUtils {
    private static RelativeLayout sdkViewFrame;

    /** The full-screen layout over the current Activity that holds the ad views. */
    public static RelativeLayout getSDKViewFrame() {
        Activity activity = ModuleProvider.get().getActivity();
        // A new frame is made when none exists or when ModuleProvider now returns a different
        // Activity, since the old frame sits in the old Activity's window.
        if (sdkViewFrame == null || sdkViewFrame.getContext() != activity) {
            sdkViewFrame = new RelativeLayout(activity);
            activity.addContentView(sdkViewFrame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sdkViewFrame;
    }
}
