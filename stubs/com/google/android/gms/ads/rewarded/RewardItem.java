// Stand-in for Google Mobile Ads, not Google's code.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String type;

    RewardItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
