/*
 * Tests GoogleMaxRemoteConfig: the age limit request against a local HTTP server, app set id
 * buckets, Firebase Remote Config defaults and the Firebase token log. Age answers are handled on
 * the main thread, so awaitAnswers alternates short sleeps with looper idling and counts the
 * success and failure log lines.
 */
package com.fenvabex.ads.googlemax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fenvabex.modules.ActivityHarness;
import com.fenvabex.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URI;

public class GoogleMaxRemoteConfigTest extends ActivityHarness {
    private static final String TAG = "FenvabexAds";

    private SharedPreferences playerPrefs() {
        return activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", 0);
    }

    /** Waits until count age limit answers have been handled on the main thread. */
    private static void awaitAnswers(long count) throws InterruptedException {
        // Gives up after 250 rounds of 20 ms, about five seconds, so a missing answer fails the
        // next assertion instead of hanging.
        for (int i = 0; i < 250 && logged(TAG, "Get age success:") + logged(TAG, "Get age limit failed") < count; i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    @Test
    public void ageLimitStoresOnlyAnAct1AnswerAndMaxInitReadsIt() throws Exception {
        // The Activity's start has already made one request, so its answer is awaited before the
        // server exists.
        awaitAnswers(1);
        URI url = URI.create(GoogleMaxRemoteConfig.HttpHostAdd);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Four answers in turn: act 1 with if_restrict 0, act 0 with 1, an empty body and broken
        // JSON; a fifth call after stop finds no server.
        String[] body = {"{\"act\":1,\"data\":{\"if_restrict\":\"0\"}}", "{\"act\":0,\"data\":{\"if_restrict\":\"1\"}}", "", "{act:1,data"};
        String[] query = {null};
        int[] served = {0};
        server.createContext(url.getPath() + "/app/age", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] bytes = body[served[0]++].getBytes();
            // A length of -1 tells HttpServer there is no body, used for the empty answer.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Every round must leave ifRestrict at 0: only the act 1 answer stores a value, and later
        // answers leave it.
        for (int i = 1; i <= body.length + 1; i++) {
            if (i == body.length + 1) server.stop(0);
            GoogleMaxRemoteConfig.getInstance().getAdsAgeLimit("com.fenvabex.max.ads", "GOOGLE_PLAY");
            awaitAnswers(1 + i);
            assertEquals("0", SPUtils.getInstance().getString("ifRestrict"));
        }
        assertEquals("appId=com.fenvabex.max.ads&channel=GOOGLE_PLAY", query[0]);
        assertEquals(2, logged(TAG, "Get age limit failed"));
        idle(2000);
        // With the stored 0, the MAX start two seconds later must not mark the user
        // age-restricted.
        assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(activity));
    }

    @Test
    public void appSetIdBucketsTheLastSixHexDigits() {
        // Each row holds the id's last six hex digits, then the expected unlock scene and
        // interstitial timer; e.g. 00000b gives true and 60.
        String[][] buckets = {{"000000", "false", "90"}, {"00000a", "true", "90"}, {"00000b", "true", "60"}};
        for (String[] bucket : buckets) {
            activity.getSharedPreferences("app_set_id", 0).edit().putString("id", "4c0b9d2e-1f3a-4e5b-8c6d-7e8f9a" + bucket[0]).commit();
            GoogleMaxRemoteConfig.getInstance().getAppSetIdConfig(activity);
            // Before the looper runs, rmtcfg_inited is 0; the values and the 1 appear only after
            // idle.
            assertEquals(0, playerPrefs().getInt("rmtcfg_inited", -1));
            idle(0);
            assertEquals(bucket[1], playerPrefs().getString("rmtcfg_unlock_scene", null));
            assertEquals(bucket[2], playerPrefs().getString("rmtcfg_interstitial_timer", null));
            assertEquals(1, playerPrefs().getInt("rmtcfg_inited", -1));
        }
    }

    @Test
    public void firebaseRemoteConfigWritesTheDefaultsThenMarksItInited() {
        // Prefs are cleared so the values read are the defaults, not those from startup.
        playerPrefs().edit().clear().commit();
        GoogleMaxRemoteConfig.getInstance().getRemoteConfigFirebase(activity);
        assertEquals(0, playerPrefs().getInt("rmtcfg_inited", -1));
        assertEquals("false", playerPrefs().getString("rmtcfg_unlock_scene", null));
        assertEquals("90", playerPrefs().getString("rmtcfg_interstitial_timer", null));
        idle(0);
        assertEquals(1, playerPrefs().getInt("rmtcfg_inited", -1));
    }

    @Test
    public void firebaseTokenIsLogged() {
        GoogleMaxRemoteConfig.getInstance().getFirebaseToken();
        idle(0);
        assertEquals(1, logged(TAG, "Firebase installations auth token:"));
    }
}
