// Stand-in for the AppLovin MAX SDK, not the vendor's code: what a watched rewarded ad gives.
package com.applovin.mediation;

public class MaxReward {
    private final String label;

    public MaxReward(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
