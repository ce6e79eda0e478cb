// Stand-in for the Play services advertising id client, not Google's code: the device's id is
// the one kept in the preferences "advertising_id"; without one, Play services are unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Called on the main thread");
        String id = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE).getString("id", null);
        if (id == null) throw new IOException("Google Play services not available");
        return new Info(id);
    }
}
