/*
 * Produces two ad settings, an unlock-scene flag and an interstitial timer, and stores them as
 * strings in the app's private player-prefs SharedPreferences, together with an int flag that is
 * set to 0 when a source starts and to 1 once that source has written both values.
 * getRemoteConfigFirebase reads the settings from Firebase Remote Config, while getAppSetIdConfig
 * derives them from the last six hex digits of the Google Play app set ID; both write the same
 * keys, so whichever finishes last wins. getAdsAgeLimit separately asks an HTTP endpoint whether
 * ads are age restricted and saves the answer through SPUtils. getFirebaseToken only logs an
 * installation token, and the class is used as a lazily created singleton.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenvabex.max.ads.R;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMaxRemoteConfig {

    /**
     * Int flag key: 0 is written when either source starts, and 1 only after that source has
     * stored both string values.
     */
    private final String RemoteConfigInitKey = "rmtcfg_inited";
    /**
     * Prefix joined to UNLOCK_SCENE or INTERSTITIAL_TIMER to form the stored keys, e.g.
     * rmtcfg_unlock_scene.
     */
    private final String RemoteConfigKey = "rmtcfg_";

    /**
     * Parameter names used both for the Firebase lookup and as suffixes of the stored pref keys.
     */
    public static final String UNLOCK_SCENE = "unlock_scene";
    public static final String INTERSTITIAL_TIMER = "interstitial_timer";

    private static GoogleMaxRemoteConfig instance;
    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static GoogleMaxRemoteConfig getInstance() {
        synchronized (GoogleMaxRemoteConfig.class) {
            if (instance == null) {
                instance = new GoogleMaxRemoteConfig();
            }
        }
        return instance;
    }

    private String deviceId = "";

    /**
     * Forces a token refresh (the true argument) and only logs the outcome; nothing is stored.
     */
    public void getFirebaseToken() {
      FirebaseInstallations.getInstance().getToken(true)
              .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                  @Override
                  public void onComplete(Task<InstallationTokenResult> task) {
                      if (task.isSuccessful() && task.getResult() != null) {
                          LogUtils.D("Firebase installations auth token:" + task.getResult().getToken());
                      } else {
                          LogUtils.E("Firebase installations unable auth token");
                      }
                  }
              });
    }

    //请求firebase配置
    public void getRemoteConfigFirebase(final Activity mActivity) {
        // Mark the stored values as not final before the asynchronous fetch begins.
        setRemoteConfigInt(mActivity, RemoteConfigInitKey, 0);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum interval lets every fetch reach the server instead of reusing a cached
        // result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Bundled XML defaults apply to any key the server has not supplied.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Store the currently active values right away, so the prefs hold something usable even if
        // the fetch never completes.
        setRemoteConfig(mActivity, RemoteConfigKey + UNLOCK_SCENE, mFirebaseRemoteConfig.getString(UNLOCK_SCENE));
        setRemoteConfig(mActivity, RemoteConfigKey + INTERSTITIAL_TIMER, mFirebaseRemoteConfig.getString(INTERSTITIAL_TIMER));

        // The listener is scoped to the activity, so it is removed if the activity stops before
        // the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if(task.isSuccessful()) {
                    LogUtils.D("Firebase remote config update:" + task.getResult());
                } else {
                    LogUtils.E("Firebase remote config fetch failed.");
                }
                // Runs after a failed fetch too, so the flag still reaches 1 with previously
                // activated or default values.
                getRemoteConfigValue(mActivity);
            }
        });
    }

    /**
     * commit writes synchronously, so the value is persisted when the call returns; the file is
     * the package name plus .v2.playerprefs, the same one setRemoteConfig uses.
     */
    private void setRemoteConfigInt(Activity mActivity, String key, int value) {
        SharedPreferences mPlayerPrefs = mActivity.getSharedPreferences(mActivity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPlayerPrefs.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * Same prefs file as setRemoteConfigInt; numeric settings such as the timer are stored as
     * strings as well.
     */
    private void setRemoteConfig(Activity mActivity, String key, String value) {
        SharedPreferences mPlayerPrefs = mActivity.getSharedPreferences(mActivity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPlayerPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Copies the activated values into prefs and only then sets the flag to 1, so a reader that
     * sees 1 finds both strings written.
     */
    private void getRemoteConfigValue(Activity mActivity) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        String unlock = config.getString(UNLOCK_SCENE);
        String interTimer = config.getString(INTERSTITIAL_TIMER);
        LogUtils.D("Firebase config unlockScene:" + unlock + "|interstitialTimer:" + interTimer);
        setRemoteConfig(mActivity, RemoteConfigKey + UNLOCK_SCENE, unlock);
        setRemoteConfig(mActivity, RemoteConfigKey + INTERSTITIAL_TIMER, interTimer);
        setRemoteConfigInt(mActivity, RemoteConfigInitKey, 1);
    }

    public void getAppSetIdConfig(final Activity mActivity) {
        // The flag goes to 0 here and back to 1 only in onSuccess; onFailed leaves it at 0 and
        // keeps the old string values.
        setRemoteConfigInt(mActivity, RemoteConfigInitKey, 0);
        DeviceUtils.getDeviceIdByGooglePlay(mActivity, new DeviceUtils.Callback() {
            @Override
            public void onSuccess(String appSetId) {
                deviceId = appSetId;

                // Takes the last dash-separated group and its last six characters, e.g. an ID
                // ending in -00000000000a gives lastId 00000a.
                String [] array =  deviceId.split("-");
                String hexStr = array[array.length-1];
                String lastId = hexStr.substring(hexStr.length() - 6);

                // Buckets by value mod 3: 00000a parses to 10, and 10 % 3 = 1, giving unlock_scene
                // true and interstitial_timer 90; remainder 0 gives false and 90, remainder 2
                // gives true and 60. The value is re-parsed in each condition and again in the log
                // line.
                if (hexStringToAlgorism(lastId) % 3 == 0) {
                    setRemoteConfig(mActivity, RemoteConfigKey + UNLOCK_SCENE, "false");
                    setRemoteConfig(mActivity, RemoteConfigKey + INTERSTITIAL_TIMER, "90");
                } else if (hexStringToAlgorism(lastId) % 3 == 1) {
                    setRemoteConfig(mActivity, RemoteConfigKey + UNLOCK_SCENE, "true");
                    setRemoteConfig(mActivity, RemoteConfigKey + INTERSTITIAL_TIMER, "90");
                } else if (hexStringToAlgorism(lastId) % 3 == 2) {
                    setRemoteConfig(mActivity, RemoteConfigKey + UNLOCK_SCENE, "true");
                    setRemoteConfig(mActivity, RemoteConfigKey + INTERSTITIAL_TIMER, "60");
                }
                // Set after both strings so that the flag only marks completed values.
                setRemoteConfigInt(mActivity, RemoteConfigInitKey, 1);
                LogUtils.D("Get app set id success:" + deviceId + "|lastId:" + lastId + "|%" + hexStringToAlgorism(lastId) % 3);
            }

            @Override
            public void onFailed(String error) {
                LogUtils.E("Get app set id failed:" + error);
            }
        });
    }

    //16进制 --> 10进制
    private static int hexStringToAlgorism(String hex) {
        // Upper-casing lets a-f pass through the c - 55 rule below; 'A' is 65, so it maps to 10.
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        // Walks from the last character and weights each digit by 16 to the power of its distance
        // from the end, e.g. FF gives 15 * 1 + 15 * 16 = 255. Six digits reach at most 16777215,
        // which fits in an int.
        for (int i = max; i > 0; i--) {
            char c = hex.charAt(i - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                algorism = c - 55;
            }
            // Math.pow yields a double, and the compound assignment converts the sum back to int.
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    /**
     * The base URL comes from the ad_management.url system property, with a built-in default; the
     * age path is appended to it.
     */
    static final String HttpHostAdd = System.getProperty("ad_management.url", "https://mgapi.gamestudio.example/ad_management");
    static final String HttpParams = "/app/age";
    /**
     * Sends a GET with appId and channel query parameters and stores the returned restriction
     * value; nothing is returned to the caller.
     */
    public void getAdsAgeLimit(String appId, String channelId) {
        try {
            HttpRequest params = new HttpRequest.ClientBuilder()
                    .addUrlParams("appId", appId)
                    .addUrlParams("channel", channelId)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // A host is accepted only if it occurs in the base URL string and also
                            // passes the platform's default hostname check.
                            return HttpHostAdd.contains(s)
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    })
                    .build();
            HttpUtils.getInstance().get("", HttpHostAdd + HttpParams, params, new StringCallback() {
                @Override
                public void onFailure(Throwable e) {
                    // Failures are only logged, and only when a throwable is supplied; the
                    // previously stored ifRestrict value remains.
                    if(e != null) {
                        LogUtils.E("Get age limit failed:" + e.getMessage());
                    }
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.D("Get age success:" + s);
                    // An empty body leaves the stored value unchanged.
                    if (TextUtils.isEmpty(s)) return;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int act = jsonObject.getInt("act");
                        // Only act == 1 counts as an answer, and data.if_restrict then replaces
                        // the old ifRestrict entry. A missing field throws JSONException before
                        // the remove, so the stored value is kept.
                        if (act == 1) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            String ifRestrict = dataObj.getString("if_restrict");
                            LogUtils.D("Get age success restrict:" + ifRestrict);
                            SPUtils.getInstance().remove("ifRestrict");
                            SPUtils.getInstance().put("ifRestrict", ifRestrict);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or sending the request are printed, not rethrown.
            e.printStackTrace();
        }
    }
}
