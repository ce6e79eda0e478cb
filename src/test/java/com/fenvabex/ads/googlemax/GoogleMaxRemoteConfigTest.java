package com.fenvabex.ads.googlemax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fenvabex.modules.ActivityHarness;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class GoogleMaxRemoteConfigTest extends ActivityHarness {

    private SharedPreferences playerPrefs() {
        return activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", 0);
    }

    private static long logs(String text) {
        return ShadowLog.getLogsForTag(LogUtils.TAG).stream().filter(log -> log.msg.contains(text)).count();
    }

    private static long answers() {
        return logs("Get age success:") + logs("Get age limit failed");
    }

    /** Waits until the age limit requests made so far have been answered on the main thread. */
    private static void awaitAnswers(long count) throws InterruptedException {
        for (int i = 0; i < 250 && answers() < count; i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    private static void getAdsAgeLimit() throws InterruptedException {
        long before = answers();
        GoogleMaxRemoteConfig.getInstance().getAdsAgeLimit("com.fenvabex.max.ads", "GOOGLE_PLAY");
        awaitAnswers(before + 1);
    }

    @Test
    public void ageLimitStoresOnlyAnAct1AnswerAndMaxInitReadsIt() throws Exception {
        awaitAnswers(1);
        URI url = URI.create(GoogleMaxRemoteConfig.HttpHostAdd);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        String[] body = {"{\"act\":1,\"data\":{\"if_restrict\":\"0\"}}"};
        String[] query = {null};
        server.createContext(url.getPath() + "/app/age", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            getAdsAgeLimit();
            assertEquals("appId=com.fenvabex.max.ads&channel=GOOGLE_PLAY", query[0]);
            assertEquals("0", SPUtils.getInstance().getString("ifRestrict"));
            idle(2000);
            assertFalse(AppLovinPrivacySettings.isAgeRestrictedUser(activity));

            for (String other : new String[]{"{\"act\":0,\"data\":{\"if_restrict\":\"1\"}}", "", "{act:1,data"}) {
                body[0] = other;
                getAdsAgeLimit();
                assertEquals("0", SPUtils.getInstance().getString("ifRestrict"));
            }
        } finally {
            server.stop(0);
        }
        getAdsAgeLimit();
        assertEquals(2, logs("Get age limit failed"));
        assertEquals("0", SPUtils.getInstance().getString("ifRestrict"));
    }

    @Test
    public void appSetIdBucketsTheLastSixHexDigits() {
        String[][] buckets = {{"000000", "false", "90"}, {"00000a", "true", "90"}, {"00000b", "true", "60"}};
        for (String[] bucket : buckets) {
            activity.getSharedPreferences("app_set_id", 0).edit().putString("id", "4c0b9d2e-1f3a-4e5b-8c6d-7e8f9a" + bucket[0]).commit();
            GoogleMaxRemoteConfig.getInstance().getAppSetIdConfig(activity);
            assertEquals(0, playerPrefs().getInt("rmtcfg_inited", -1));
            idle(0);
            assertEquals(bucket[1], playerPrefs().getString("rmtcfg_unlock_scene", null));
            assertEquals(bucket[2], playerPrefs().getString("rmtcfg_interstitial_timer", null));
            assertEquals(1, playerPrefs().getInt("rmtcfg_inited", -1));
        }
    }

    @Test
    public void firebaseRemoteConfigWritesTheDefaultsThenMarksItInited() {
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
        assertTrue(logs("Firebase installations auth token:") == 1);
    }
}
