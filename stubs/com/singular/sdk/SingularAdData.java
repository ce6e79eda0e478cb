// Stand-in for the Singular SDK, not the vendor's code.
package com.singular.sdk;

public class SingularAdData {
    private final String adPlatform, currency;
    private final double revenue;

    public SingularAdData(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    @Override
    public String toString() {
        return adPlatform + " " + revenue + " " + currency;
    }
}
