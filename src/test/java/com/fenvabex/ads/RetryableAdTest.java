/*
 * Tests the MAX interstitial and banner wrappers on a bare Activity where the SDK starts
 * uninitialized, so early loads cannot succeed and retries run. Main-looper time moves only
 * through idle, and reached counts the messages sent to the game.
 */
package com.fenvabex.ads;

import static com.fenvabex.modules.ActivityHarness.idle;
import static com.fenvabex.modules.ActivityHarness.reached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.fenvabex.ads.googlemax.LBMaxBanner;
import com.fenvabex.ads.googlemax.LBMaxInterstitial;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad wrappers on a plain Activity, with the MAX SDK not yet initialized. */
@RunWith(RobolectricTestRunner.class)
public class RetryableAdTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears recorded game messages so counts from one test do not carry into the next.
        UnityPlayer.messages.clear();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void failedLoadsRetryUpToTheMaximumAndALoadCancelsTheRetry() {
        LBMaxInterstitial interstitial = new LBMaxInterstitial(activity, "inter");
        idle(0);
        assertEquals(1, reached("183|"));
        assertTrue(interstitial.isRetryTaskRunning());
        // A minute of looper time lets the retries run out: the 183 count grows from 1 to 4 and
        // the retry maximum is reported reached.
        idle(60000);
        assertEquals(4, reached("183|"));
        assertTrue(interstitial.isReachMaxRetryTime());

        // Once the SDK is initialized, a cache check must load the ad, stop the retry task and
        // clear the maximum flag.
        AppLovinSdk.initializeSdk(activity, configuration -> { });
        idle(0);
        interstitial.doCacheCheck();
        idle(0);
        assertEquals(1, reached("182|"));
        assertFalse(interstitial.isRetryTaskRunning());
        assertFalse(interstitial.isReachMaxRetryTime());
        assertTrue(interstitial.isInterstitialReady());
    }

    @Test
    public void invalidAdUnitIdsMakeNoAd() {
        // A blank and a null ad unit id: every call must do nothing and send no message, even
        // after a minute.
        LBMaxInterstitial interstitial = new LBMaxInterstitial(activity, " ");
        LBMaxBanner banner = new LBMaxBanner(activity, null);
        interstitial.showInterstitial();
        interstitial.doCacheCheck();
        banner.showBanner("0,0,-2");
        idle(60000);
        assertFalse(interstitial.isInterstitialReady());
        assertFalse(banner.isBannerShown());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
