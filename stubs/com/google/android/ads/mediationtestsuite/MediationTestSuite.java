// Stand-in for the Mediation Test Suite, not Google's code: there are no networks here to test.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.util.Log;

public class MediationTestSuite {
    public static void launch(Activity activity) {
        Log.i("MediationTestSuite", "No mediation networks to test in " + activity.getPackageName());
    }
}
