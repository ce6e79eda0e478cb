// Stand-in for the Singular SDK, not the vendor's code: ad revenue goes to the log under the tag
// "Singular".
package com.singular.sdk;

import android.util.Log;

public class Singular {
    public static void adRevenue(SingularAdData data) {
        Log.i("Singular", "adRevenue: " + data);
    }
}
