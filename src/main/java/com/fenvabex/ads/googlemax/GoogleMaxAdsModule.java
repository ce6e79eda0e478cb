/*
 * Connects numeric messages from the native side to AppLovin MAX ad units and Firebase Analytics
 * for the host activity. onActivityCreate takes the activity, sets the mediation provider and
 * schedules SDK initialization two seconds later. When the SDK reports it is ready,
 * startCachingAds creates the banner, interstitial and rewarded wrappers once. onReceiveCppMessage
 * sends action codes to show, hide, consent, user ID and analytics calls, and
 * onReceiveCppMessageAndReturn answers state queries as short strings. Each ad show and query
 * method null-checks its wrapper, so messages that arrive before the wrappers exist do nothing or
 * report not ready.
 */
package com.fenvabex.ads.googlemax;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvabex.modules.IModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;

public class GoogleMaxAdsModule implements IModule {

    /**
     * Action codes handled in the two switch methods; the RETSTR code is answered with "1" or "0"
     * by onReceiveCppMessageAndReturn, the VOID codes return nothing.
     */
    public static final int _ACTION_VOID_START_BANNER = 7010;
    public static final int _ACTION_VOID_SET_MAX_USERID = 7031;
    public static final int _ACTION_VOID_START_FEEDLIST = 7004;
    public static final int _ACTION_RETSTR_MAX_SDK_INITED = 7050;

    public static final int _ACTION_VOID_SET_GDPR_CONSENT = 132;    //gdpr :set user grant consent state
    public static final int _ACTION_RETSTR_GDPR_CONSENT = 138;      //gdpr :returns user grant consent state
    public static final int _ACTION_VOID_CALLBACK_SHOW_GDPR_DIALOG = 131;
    public static final int _ACTION_VOID_UI_IMPACT_FEEDBACK = 133;  // CPP & JAVA Deal click Effective;


    /**
     * Static two-character consent state returned as is for action 138: "00" until a consent
     * message arrives, then "11" for granted or "10" for refused.
     */
    private static String GDPRConsentStatus = "00";
    private static final int _ACTION_FIREBASE_ANALYTIC = 7110;      // fireTracker

    /**
     * Set only inside the SDK initialization callback and reported for action 7050.
     */
    private boolean maxSdkInitialized = false;
    /**
     * Guards startCachingAds, which is reached both from the SDK callback and from the consent
     * message, so the wrappers are created at most once.
     */
    private boolean adsStarted = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity mActivity;
    private Application application;

    private LBMaxBanner lbMaxBanner;
    private LBMaxMREC lbMaxMREC;
    private LBMaxRewardedVideo lbMaxRewardedVideo;
    private LBMaxInterstitial lbMaxInterstitial;

    /**
     * The application is taken at construction and only used for the debug-build check in
     * onActivityCreate.
     */
    public GoogleMaxAdsModule() {
        application = ModuleProvider.get().getApplication();
    }

    @Override
    public void onApplicationCreate() {

    }

    @Override
    public void onActivityCreate() {
        mActivity = ModuleProvider.get().getActivity();
        // The mediation provider is set here, before initializeSdk runs on the delayed task below.
        AppLovinSdk.getInstance(mActivity).setMediationProvider( "max" );
        // In debug builds the mediation debugger opens five seconds after the activity is created,
        // posted on the creating thread's looper.
        if (LBMaxUtil.isApkInDebug(application.getApplicationContext())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(mActivity).showMediationDebugger();
                }
            },5000);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity.getApplicationContext());
        // Both remote config requests start before SDK initialization; their results are not read
        // in this class.
        GoogleMaxRemoteConfig.getInstance().getAdsAgeLimit(mActivity.getPackageName(), "GOOGLE_PLAY");
        GoogleMaxRemoteConfig.getInstance().getAppSetIdConfig(mActivity);

        // SDK initialization runs 2000 ms later on the current thread's looper, so mActivity and
        // mFirebaseAnalytics are already set when it starts.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initGoogleMaxSdk();
            }
        },2000);

    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    /**
     * Destroys whichever wrappers exist; any that were never created are skipped.
     */
    @Override
    public void onActivityDestroy() {
        if(lbMaxBanner != null){
            lbMaxBanner.destroyBanner();
        }
        if (lbMaxMREC != null) {
            lbMaxMREC.destroyFeedListAd();
        }
        if(lbMaxRewardedVideo != null){
            lbMaxRewardedVideo.destroyRewardedAd();
        }
        if(lbMaxInterstitial != null){
            lbMaxInterstitial.destroyInterstitial();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.D("onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onReceiveCppMessage(int action, String value) {

        // Values pass through unchanged, except for the interstitial codes, whose value is first
        // mapped to a trigger number.
        switch (action) {
            case 51:    // show rewarded video
                showRewardedAd(value);
                break;
            case 31:    // show interstitial
            case 135:
            case 2000:
                showMonetizeInterstitial(getTriggerCompatible(value));
                break;
            case 12:    // show banner
                showBanner(value);
                break;
            case 13:    // hide banner
                hideBanner();
                break;
            case 35:    // remove banner
                if (lbMaxBanner != null) {
                    lbMaxBanner.removeBanner();
                }
                break;
            case 139:   // show feed list ad
                showFeedListAd(value);
                break;
            case 140:   // hide feed list ad
                hideFeedListAd();
                break;
            // Only the value "1" counts as granted; any other value is recorded as a refusal.
            case _ACTION_VOID_SET_GDPR_CONSENT:
                if (value.equals("1")) {
                    LogUtils.D("GDPR - User Grant Ads Consent : YES.");
                    GDPRConsentStatus = "11";
                    AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
                } else {
                    LogUtils.D("GDPR - User Grant Ads Consent : NO.");
                    GDPRConsentStatus = "10";
                    AppLovinPrivacySettings.setHasUserConsent(false, mActivity);
                }
                // If consent arrives before the SDK callback, the wrappers are created here and
                // the later callback's startCachingAds returns at once because adsStarted is
                // already set.
                if (lbMaxBanner == null || lbMaxInterstitial == null) {
                    LogUtils.D("GDPR - Start Caching Ads After User Consent Setting.");
                    startCachingAds();
                }
                break;
            case _ACTION_VOID_SET_MAX_USERID:
                setMaxUserID(value);
                break;
            case _ACTION_FIREBASE_ANALYTIC:
                LogUtils.D("analytic action params is ：" + value);
                sendAnalyticAction(value);
                break;
            case _ACTION_VOID_START_BANNER:
                startMaxBanner();
                break;
            case _ACTION_VOID_START_FEEDLIST:
                startMaxMREC();
                break;

        }
    }

    /**
     * Maps the native trigger string to a number, for example "3" to 5; null, empty or unknown
     * strings give -1.
     */
    private int getTriggerCompatible(String value) {
        if (TextUtils.isEmpty(value)) return -1;
        switch (value) {
            case "1":
                return 0;
            case "2":
                return 2;
            case "3":
                return 5;
        }
        return -1;
    }

    /**
     * Readiness answers use "1"/"0" and banner answers use "Y"/"N"; unknown actions return null.
     */
    @Override
    public String onReceiveCppMessageAndReturn(int action, String value) {
        switch (action) {
            case 118:   // interstitial ready
                return isInterstitialReady() ? "1" : "0";
            case 52:    // rewarded video ready
                return isRewardedAdReady() ? "1" : "0";
            case 36:    // banner shown
                return bannerIsShown() ? "Y" : "N";
            // The reward countdown is always reported as zero.
            case 79:    // reward count down time
                return "0";
            case 102:   // banner size
                return getBannerSize();
            case 57:    // banner displayed
                return isBannerDisPlayed() ? "Y" : "N"; // returns Y or N
            case _ACTION_RETSTR_MAX_SDK_INITED:
                return maxSdkInitialized ? "1" : "0";
            case _ACTION_RETSTR_GDPR_CONSENT:
                return GDPRConsentStatus;

        }
        return null;
    }

    /**
     * Reports false until startCachingAds has created the interstitial wrapper.
     */
    protected boolean isInterstitialReady() {
        boolean isInterstitialReady = false;
        if (lbMaxInterstitial != null) {
            isInterstitialReady = lbMaxInterstitial.isInterstitialReady();
        }
        return isInterstitialReady;
    }

    protected void showMonetizeInterstitial(int trigger) {
        if (lbMaxInterstitial != null) {
            lbMaxInterstitial.showInterstitial();
        }
    }

    protected boolean isRewardedAdReady() {
        boolean isRewardedAdReady = false;
        if (lbMaxRewardedVideo != null) {
            isRewardedAdReady = lbMaxRewardedVideo.isRewardedAdReady();
        }
        return isRewardedAdReady;
    }

    /**
     * The placement id is set before showing, so the value from this message applies to this show.
     */
    protected void showRewardedAd(String value) {

        if (lbMaxRewardedVideo != null) {
            lbMaxRewardedVideo.setPlacementId(value);
            lbMaxRewardedVideo.showRewardedAd();
        }
    }

    protected void showFeedListAd(String value) {
        if (lbMaxMREC != null) {
            lbMaxMREC.showFeedListAd(value);
        }
    }

    protected void hideFeedListAd() {
        if (lbMaxMREC != null) {
            lbMaxMREC.hideFeedListAd();
        }
    }

    protected void showBanner(String value) {
        if (lbMaxBanner != null) {
            lbMaxBanner.showBanner(value);
        }
    }

    protected void hideBanner() {
        if (lbMaxBanner != null) {
            lbMaxBanner.hideBanner();
        }
    }

    protected boolean bannerIsShown() {
        boolean result = false;
        if (lbMaxBanner != null) {
            result = lbMaxBanner.isBannerShown();
        }
        return result;
    }

    private boolean isBannerDisPlayed(){
        boolean result = false;
        if (lbMaxBanner != null) {
            result = lbMaxBanner.isBannerDisPlayed();
        }
        return result;
    }

    /**
     * A missing banner or a zero bannerHeight gives the default "{100,H}", where H is 50 dp
     * converted to pixels by ConvertUtils.dip2px; otherwise the banner's own size string is used.
     */
    protected String getBannerSize() {
        String result = "0";
        if (lbMaxBanner != null) {
            if (lbMaxBanner.bannerHeight == 0) {
                result = "{100," + ConvertUtils.dip2px(50) + "}";
            } else {
                result = lbMaxBanner.getBannerSize();
            }
        } else {
            result = "{100," + ConvertUtils.dip2px(50) + "}";
        }
        return result;
    }



    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Defaults to true; it is recomputed from saved preferences on each initGoogleMaxSdk call.
     */
    boolean ifRestrict = true;
    private void initGoogleMaxSdk() {

        LBMaxUtil.maxLogDebug("AppLovin Max Utils Start.");

        // A missing or empty "ifRestrict" preference means restricted, "1" means restricted, and
        // any other stored value means not restricted.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("ifRestrict"))) {
            ifRestrict = true;
        } else ifRestrict = SPUtils.getInstance().getString("ifRestrict").equals("1");

        // The age restriction is applied before initializeSdk, so it is in place for the first ad
        // requests.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(ifRestrict, mActivity);

        // The callback marks the SDK as initialized and then starts caching; it also sets the flag
        // when consent has already started caching.
        AppLovinSdk.initializeSdk(mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LogUtils.D("AppLovinSdk initialized");
                maxSdkInitialized = true;
                startCachingAds();
            }
        });
    }

    /**
     * Creates the banner only once and reuses it; it is reached from startCachingAds and from
     * action 7010.
     */
    private void startMaxBanner() {
        if (lbMaxBanner == null) {
            lbMaxBanner = new LBMaxBanner(mActivity, LBMaxAdsId.MAX_BANNER_ID);
        }
    }

    /**
     * Unlike the banner, a new MREC wrapper is created on every 7004 message and replaces the
     * reference; startCachingAds does not create one.
     */
    private void startMaxMREC() {
        lbMaxMREC = new LBMaxMREC(mActivity, LBMaxAdsId.MAX_MREC_ID);
    }

    /**
     * The wrappers are created in this order: banner, interstitial, rewarded video.
     */
    private void startCachingAds() {

        if (adsStarted) {
            return;
        }

        adsStarted = true;

        // Start caching Ads
        startMaxBanner();
        lbMaxInterstitial = new LBMaxInterstitial(mActivity, LBMaxAdsId.MAX_INTERSTITIAL_ID);
        lbMaxRewardedVideo = new LBMaxRewardedVideo(mActivity, LBMaxAdsId.MAX_VIDEO_ID);
    }

    /**
     * A null or empty id is ignored, leaving any earlier identifier on the SDK instance.
     */
    public void setMaxUserID(final String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }

        AppLovinSdk.getInstance(mActivity).setUserIdentifier(userId);
    }

    /**
     * The message value is used directly as the Firebase event name, with no parameters.
     */
    private void sendAnalyticAction(String actionname) {
        mFirebaseAnalytics.logEvent(actionname, null);
    }
}
