package com.fenvabex.utils;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;

public class DeviceUtils {
    public interface Callback {
        void onSuccess(String id);

        void onFailed(String error);
    }

    /** Asks Play services for the app set id; the answer comes on the main thread. */
    public static void getDeviceIdByGooglePlay(Activity activity, final Callback callback) {
        AppSet.getClient(activity).getAppSetIdInfo().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onSuccess(task.getResult().getId());
            } else {
                callback.onFailed(String.valueOf(task.getException()));
            }
        });
    }

    /** The advertising id from Play services; it blocks, so call it off the main thread. */
    public static String getDeviceIdByGooglePlay(Activity activity) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
    }
}
