/*
 * A single eagerly created instance that reports each MAX paid impression to Singular as AppLovin
 * revenue in USD.
 */
package com.fenvabex.librarysingular;

import com.applovin.mediation.MaxAd;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

/** Hands ad revenue to Singular. */
public class SingularInit {
    private static final SingularInit instance = new SingularInit();

    public static SingularInit getInstance() {
        return instance;
    }

    public void revenue(MaxAd ad) {
        Singular.adRevenue(new SingularAdData("AppLovin", "USD", ad.getRevenue()));
    }
}
