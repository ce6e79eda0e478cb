// Stand-in for the AppLovin MAX SDK, not the vendor's code: what initialization hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
