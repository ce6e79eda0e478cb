/*
 * Tests the MAX ads module as the game drives it: actions go in with send, answers return through
 * ask, and messages to the game and log lines are counted. Time moves only when idle advances the
 * main looper, so each scheduled delay is reached by an explicit idle.
 */
package com.fenvabex.ads.googlemax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.fenvabex.modules.ActivityHarness;
import com.fenvabex.utils.AdsUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class GoogleMaxAdsModuleTest extends ActivityHarness {

    /** The ad view of that format, in its container on the SDK frame. */
    private static MaxAdView adView(MaxAdFormat format) {
        ViewGroup frame = AdsUtils.getSDKViewFrame();
        // Walks from the last child to the first, so the latest container of that format wins;
        // each ViewGroup child is taken to hold its ad view as first child.
        for (int i = frame.getChildCount() - 1; i >= 0; i--) {
            View view = frame.getChildAt(i) instanceof ViewGroup ? ((ViewGroup) frame.getChildAt(i)).getChildAt(0) : null;
            if (view instanceof MaxAdView && ((MaxAdView) view).getAdFormat() == format) return (MaxAdView) view;
        }
        return null;
    }

    @Test
    public void startInitializesMaxTwoSecondsLaterAndLoadsItsAds() {
        assertEquals("max", AppLovinSdk.getInstance(activity).getMediationProvider());
        // rmtcfg_inited lives in the Unity player prefs file named from the package name plus
        // .v2.playerprefs.
        assertEquals(1, activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", 0).getInt("rmtcfg_inited", 0));
        // Initialization waits two seconds: at 1900 ms action 7050 still answers 0, and 100 ms
        // more turns it to 1.
        idle(1900);
        assertEquals("0", ask(7050));
        idle(100);
        assertEquals("1", ask(7050));
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));
        assertEquals(1, reached("180|0|AppLovin"));
        assertEquals(1, reached("182|0|AppLovin"));
        assertEquals("1", ask(118));
        assertEquals("1", ask(52));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerLoadsShowsAtTopOrBottomHidesAndIsRemoved() {
        send(7010, "");
        idle(0);
        assertEquals(1, reached("181|0|-1"));
        // The 180 message is expected only after 12 seconds of looper time, while 181 comes at
        // once.
        idle(12000);
        assertEquals(1, reached("180|"));
        assertEquals("{" + activity.getResources().getDisplayMetrics().widthPixels + ",0}", ask(102));

        // A last field of -2 puts the container at the parent's bottom and -1 at its top; the same
        // container is moved, not replaced.
        send(12, "0,0,-2");
        MaxAdView banner = adView(MaxAdFormat.BANNER);
        View container = (View) banner.getParent();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        send(12, "0,0,-1");
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals("Y", ask(36));
        // 57 turns Y only after ten more seconds, while 36 is Y at once.
        idle(10000);
        assertEquals("Y", ask(57));
        assertTrue(ask(102).matches("\\{\\d+,\\d+\\}"));
        // The click message carries 1 in its third field here, against 2 for the interstitial
        // click below.
        banner.performClick();
        assertEquals(1, reached("122|0|1|AppLovin"));

        // 13 hides, turning 36 and 57 to N; 35 then removes the view, after which 12 shows
        // nothing.
        send(13, "");
        assertEquals("N", ask(36));
        assertEquals("N", ask(57));
        send(35, "");
        assertEquals("N", ask(57));
        assertNull(adView(MaxAdFormat.BANNER));
        send(12, "0,0,-2");
        assertEquals("N", ask(36));
    }

    @Test
    public void interstitialShowsOnEachActionAndReloads() {
        idle(2000);
        send(31, "3");
        assertEquals(1, reached("119|0|AppLovin"));
        Dialog ad = ShadowDialog.getShownDialogs().get(0);
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(1, reached("122|0|2|AppLovin"));
        // A second after the click, the 120 message arrives and a reload brings the 182 count to
        // 2, so 2000 can show it again.
        idle(1000);
        assertEquals(1, reached("120|0|AppLovin"));
        assertEquals(2, reached("182|"));
        send(2000, "");
        assertEquals(2, reached("119|0|AppLovin"));
    }

    @Test
    public void rewardedVideoGivesItsRewardToTheGame() {
        idle(2000);
        assertEquals("1", ask(52));
        // While showing, 52 answers 0; a second later the reward reaches the game, the placement
        // is logged and 52 is 1 again.
        send(51, "home");
        assertEquals("0", ask(52));
        idle(1000);
        assertEquals(1, reached("51|1|coins"));
        assertEquals(1, logged("MaxRewardedAd", "placement home"));
        assertEquals("1", ask(52));
    }

    @Test
    public void feedListShowsAtItsPlaceAndHides() {
        idle(2000);
        send(7004, "");
        idle(0);
        // 139 takes x,y as left and top margins of a visible container; 140 makes it invisible,
        // not gone.
        send(139, "10,20");
        View container = (View) adView(MaxAdFormat.MREC).getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(10, ((RelativeLayout.LayoutParams) container.getLayoutParams()).leftMargin);
        assertEquals(20, ((RelativeLayout.LayoutParams) container.getLayoutParams()).topMargin);
        send(140, "");
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void consentBeforeSdkInitStartsCachingAndRetries() {
        // Consent sent before the SDK starts takes effect at once; the first cache attempt reports
        // 183|0|-1 and within five seconds a retry reaches 182.
        send(132, "1");
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        idle(0);
        assertEquals(1, reached("183|0|-1"));
        idle(5000);
        assertEquals(1, reached("182|"));
        assertEquals("1", ask(118));
        // 138 answers two digits, going from 11 to 10 when consent is withdrawn.
        assertEquals("11", ask(138));
        send(132, "0");
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals("10", ask(138));
    }

    @Test
    public void maxUserIdIgnoresAnEmptyOne() {
        send(7031, "u42");
        send(7031, "");
        assertEquals("u42", AppLovinSdk.getInstance(activity).getUserIdentifier());
    }

    @Test
    public void analyticActionIsLoggedAsAnEvent() {
        send(7110, "level_up");
        assertEquals(1, logged("FA", "Logging event: level_up"));
    }

    @Test
    public void paidImpressionGoesToFirebaseAndSingular() {
        idle(2000);
        // The impression must appear under Firebase's FA tag as one event with these parameters,
        // and under Singular as source, value and currency.
        String[] params = {"ad_impression", "ad_platform=appLovin", "ad_source=AppLovin", "ad_format=BANNER", "ad_unit_name=sample_max_banner", "value=4.0E-4", "currency=USD"};
        for (String param : params) assertEquals(1, logged("FA", param));
        assertEquals(1, logged("Singular", "AppLovin 4.0E-4 USD"));
    }

    @Test
    public void destroyDestroysEveryAd() {
        idle(2000);
        send(7004, "");
        idle(0);
        send(12, "0,0,-2");
        send(139, "0,0");
        send(31, "3");
        // Pausing, stopping and destroying the Activity must empty both ad views and make 118 and
        // 52 answer 0.
        controller.pause().stop().destroy();
        idle(1000);
        assertEquals("0", ask(118));
        assertEquals("0", ask(52));
        assertEquals(0, adView(MaxAdFormat.BANNER).getChildCount());
        assertEquals(0, adView(MaxAdFormat.MREC).getChildCount());
    }
}
