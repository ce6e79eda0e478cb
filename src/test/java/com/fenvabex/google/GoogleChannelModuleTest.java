/*
 * Tests the AdMob channel module both through the registry, as the game reaches it with send and
 * ask, and directly through channel(). Helpers find views by type in the SDK frame and check
 * whether the latest dialog is showing. Time moves only when idle advances the main looper, so
 * waits of 45 or 90 seconds are played out with idle.
 */
package com.fenvabex.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenvabex.modules.ActivityHarness;
import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleActivity;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.AdsEventRecord;
import com.fenvabex.utils.AdsUtils;
import com.fenvabex.utils.ConvertUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** The AdMob module's own answers and actions, through the registry as the game reaches it. */
public class GoogleChannelModuleTest extends ActivityHarness {

    private static GoogleChannelModule channel() {
        // Looks the module up in ModuleProvider's registry by class, so it is the instance
        // registered by the Activity's start.
        return ModuleProvider.get().getGameModule(GoogleChannelModule.class);
    }

    private static String channelAnswer(int action) {
        return channel().onReceiveCppMessageAndReturn(action, "");
    }

    private static <T extends View> T inFrame(Class<T> type) {
        ViewGroup frame = AdsUtils.getSDKViewFrame();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) return type.cast(frame.getChildAt(i));
        }
        return null;
    }

    private static boolean interstitialShows() {
        // Only the latest dialog is checked, so an earlier dialog still showing is not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void bannerTakesTheMoreGamesButtonsPlaceAndGivesItBack() {
        idle(0);
        Button moreGames = inFrame(Button.class);
        AdView banner = inFrame(AdView.class);
        assertEquals("More Games", moreGames.getText().toString());
        // Showing the banner at the top hides the More Games button; 102 then answers width 0 and
        // 50 dp in pixels as height.
        send(12, "0,0,-1");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(View.GONE, moreGames.getVisibility());
        assertEquals("Y", channelAnswer(36));
        assertEquals("Y", channelAnswer(57));
        assertEquals("{0," + ConvertUtils.dip2px(50) + "}", channelAnswer(102));

        send(35, "");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, moreGames.getVisibility());
        assertEquals("N", channelAnswer(36));
    }

    @Test
    public void interstitialSkipsTriggers0And1AndWaits45sAfterAClose() {
        idle(0);
        assertEquals("1", channelAnswer(118));
        channel().onReceiveCppMessage(31, "1");
        // Triggers 1 through 31 and 2000 show nothing, and 143 only logs a replacement line.
        channel().onReceiveCppMessage(2000, "1");
        assertNull(ShadowDialog.getLatestDialog());
        channel().onReceiveCppMessage(143, "level");
        assertEquals(1, logged("FenvabexAds", "Replacement Interstitial.level"));

        // Trigger 0 shows; after the close, 30 seconds are too few for trigger 3, while 20 more,
        // 50 in all, pass the 45-second wait.
        channel().onReceiveCppMessage(31, "0");
        assertTrue(interstitialShows());
        ShadowDialog.getLatestDialog().dismiss();
        idle(30000);
        channel().onReceiveCppMessage(31, "3");
        assertFalse(interstitialShows());
        idle(20000);
        channel().onReceiveCppMessage(2000, "5");
        assertTrue(interstitialShows());

        int promo = 0;
        // Over 4000 draws the promo choice must land between 850 and 1150 times, about a quarter.
        for (int i = 0; i < 4000; i++) promo += channel().isShowPromoInter() ? 1 : 0;
        assertTrue(promo > 850 && promo < 1150);
    }

    @Test
    public void rewardedVideoGivesItsRewardToTheGame() {
        idle(0);
        assertEquals("1", channelAnswer(52));
        channel().onReceiveCppMessage(51, "");
        idle(1000);
        assertEquals(1, reached("51|1|gems"));
        assertEquals("1", channelAnswer(52));
    }

    @Test
    public void purchasesAreAnsweredUnpaidUnlessTheStoreHoldsThem() {
        send(11, "coins_100");
        send(128, "");
        idle(0);
        assertEquals(1, reached("11|0|coins_100"));
        assertEquals(1, reached("128|0|"));
        assertEquals("", ask(149));

        // Owned products come from the play_billing prefs sets inapp and subs; 149 joins them,
        // in-app first, and a restore reports the subscription.
        activity.getSharedPreferences("play_billing", 0).edit()
                .putStringSet("inapp", Set.of("no_ads")).putStringSet("subs", Set.of("vip")).commit();
        assertEquals("no_ads,vip", ask(149));
        send(128, "");
        assertEquals(1, reached("128|1|vip"));
    }

    private static String awaitAdvertisingId(String old) throws InterruptedException {
        // Polls for up to about five seconds until 105 differs from old.
        for (int i = 0; i < 250 && ask(105).equals(old); i++) Thread.sleep(20);
        return ask(105);
    }

    @Test
    public void advertisingIdFallsBackToOpenUdid() throws Exception {
        // With no stored advertising id, 105 must end up equal to the OpenUDID from 112.
        assertEquals("N", ask(136));
        String openUdid = ask(112);
        assertNotEquals("", openUdid);
        assertEquals(openUdid, awaitAdvertisingId(""));

        activity.getSharedPreferences("advertising_id", 0).edit().putString("id", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
        // A new Activity start is needed for the stored advertising id to be read.
        Robolectric.buildActivity(ModuleActivity.class).setup();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", awaitAdvertisingId(openUdid));
    }

    @Test
    public void pauseAndResumeTellIronSourceAndTrigger2WaitsFor90sInTheBackground() {
        // A 50-second background stay is under 90, so trigger 2 shows nothing; after 100 seconds
        // it shows. onResume is logged twice, counting the Activity's start.
        controller.pause();
        idle(50000);
        controller.resume();
        assertEquals(1, logged("IronSource", "onPause"));
        assertEquals(2, logged("IronSource", "onResume"));
        channel().onReceiveCppMessage(31, "2");
        assertFalse(interstitialShows());

        controller.pause();
        idle(100000);
        controller.resume();
        channel().onReceiveCppMessage(31, "2");
        assertTrue(interstitialShows());
    }

    @Test
    public void promoInterstitialTellsUnityAndRecordsItsClose() {
        idle(0);
        // Calls up to 100 times until showPromoteInterstitial returns true.
        for (int i = 0; i < 100 && !channel().showPromoteInterstitial(); i++) ;
        assertEquals(1, reached("119|0|2"));
        // A banner shown while the promo is up must be visible once the promo closes.
        send(12, "0,0,-1");
        Dialog promo = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) promo.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the first child of the promo layout sends 122 and 120, closes the promo and
        // records an interstitial exposure time.
        layout.getChildAt(0).performClick();
        idle(0);
        assertEquals(1, reached("122|0|2"));
        assertEquals(1, reached("120|0|2"));
        assertFalse(promo.isShowing());
        assertTrue(AdsEventRecord.get().getAdLastExposureTime("interstitial") > 0);
        assertEquals(View.VISIBLE, inFrame(AdView.class).getVisibility());
    }

    @Test
    public void backPressAsksBeforeExitUnlessTheGameHasItsOwnWindow() {
        // With a custom exit window, back press shows no dialog; without one, an Exit? dialog
        // appears and its positive button finishes the Activity.
        ModuleProvider.get().getGameModule(MainModule.class).setUseCustomExitWindow(true);
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ModuleProvider.get().getGameModule(MainModule.class).setUseCustomExitWindow(false);
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", org.robolectric.Shadows.shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }
}
