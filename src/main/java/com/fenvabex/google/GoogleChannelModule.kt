/*
 * Bridges a game engine's integer-coded messages to ad and billing SDKs: onReceiveCppMessage
 * carries out commands, and onReceiveCppMessageAndReturn answers queries with short strings such
 * as "Y"/"N" or "1"/"0". onActivityCreate must run before any message, because it sets mActivity
 * and builds the AdMob banner, interstitial and rewarded video, the promo interstitial and the
 * BillingManager that later calls use. An interstitial request passes a trigger filter, a
 * background-time check fed by the resume and pause timestamps, and a 45-second cooldown. It then
 * goes to the promo ad about one time in four and to AdMob otherwise. Banner visibility is state
 * shared by showBanner, hideBanner and the promo listener, which holds back a banner while the
 * promo is on screen.
 */
package com.fenvabex.google

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.google.android.ads.mediationtestsuite.MediationTestSuite
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.ironsource.mediationsdk.IronSource
import com.fenvabex.google.billing.BillingManager
import com.fenvabex.libadmob.AdMobAdaptiveBanner
import com.fenvabex.libadmob.AdMobIds
import com.fenvabex.libadmob.AdMobInterstitial
import com.fenvabex.libadmob.AdMobVideo
import com.fenvabex.libpromo.IPromoteAdListener
import com.fenvabex.libpromo.PromoteInterstitialAd
import com.fenvabex.modules.IModule
import com.fenvabex.modules.MainModule
import com.fenvabex.modules.ModuleProvider
import com.fenvabex.modules.MoreGameModule
import com.fenvabex.utils.AdsEventRecord
import com.fenvabex.utils.AdsUtils
import com.fenvabex.utils.ConvertUtils
import com.fenvabex.utils.DeviceUtils
import com.fenvabex.utils.LogUtils
import com.fenvabex.utils.ToastUtils
import java.util.Random
import java.util.concurrent.Executors
import org.OpenUDID.OpenUDID_manager
import wj.utils.WJUtils

/**
 * Game And Unity Game Communicate Use WJUtils;
 */
class GoogleChannelModule : IModule {
    /**
     * Set in onActivityCreate. Any lifecycle or message call that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity

    private var moreGameModule: MoreGameModule? = null
    /**
     * Created in initPromoInter. Its listener keeps promoteIsShown and the banner in step with the
     * promo ad.
     */
    private var promoteInterstitialAd: PromoteInterstitialAd? = null
    /**
     * Used only by isShowPromoInter to pick between the promo and AdMob interstitials.
     */
    private val mRandom: Random = Random()

    /** 推广广告的展示比为1/CROSS_PROMOTION_FILTER */
    private val CROSS_PROMOTION_FILTER = 4
    /**
     * ON_RESUME and ON_PAUSE hold wall-clock millis from the last resume and pause. Their
     * difference is the time spent in the background, which trigger 2 in showInterstitial checks.
     */
    private var ON_RESUME: Long = 0
    private var ON_PAUSE: Long = 0
    private val INTERSTITIAL_INTERVAL = 45 * 1000.toLong() //45s
    private val INTERSTITIAL_ON_RESUME = 90 * 1000.toLong() //Game Run On BackGround Must More Than 90
    private var hideBanner = false // True is Unity Call Hide Platform Banner;
    /**
     * Set while the promo ad is on screen to remember a banner request, so onClose can show the
     * banner then.
     */
    private var needShowBanner = false
    /**
     * True between the promo's onShown and its onClose or onClick. While it is true, showBanner
     * shows nothing.
     */
    private var promoteIsShown = false

    /**
     * Written on a background thread by fetchAdvertisingId. Until that thread finishes, action 105
     * answers "".
     */
    private var mAdvertisingId: String? = null // GooglePlay Advertisement ID;

    /**
     * Query action that returns the billing manager's owned entitlements string.
     */
    private val _ACTION_RETSTR_GP_OWNED_ENTITLEMENT = 149

    // Unity 指定广告显示位置
    private var showBannerParams: String? = null

    fun GoogleChannelModule() {
        LogUtils.D("Welcome To GoogleChannelModule")
    }

    override fun onActivityCreate() {
        // ModuleProvider supplies the activity and sibling modules. MainModule is told not to use
        // its custom exit window.
        mActivity = ModuleProvider.get().getActivity()
        moreGameModule =
            ModuleProvider.get().getGameModule(MoreGameModule::class.java)
        val mainModule =
            ModuleProvider.get().getGameModule(MainModule::class.java)
        mainModule.setUseCustomExitWindow(false)

        // Ads are initialized before the promo interstitial and billing are set up. The
        // advertising ID is fetched asynchronously and does not block these steps.
        initAdUnitId()
        initPromoInter()
        initBillingManager()
        fetchAdvertisingId()
        hideNavigation()
    }

    override fun onApplicationCreate() {}

    override fun onActivityResume() {
        // Records the resume time for the background-duration check in showInterstitial, and
        // forwards the lifecycle event to IronSource.
        ON_RESUME = System.currentTimeMillis()
        IronSource.onResume(mActivity)
    }

    override fun onActivityPause() {
        // Records the pause time for the background-duration check in showInterstitial, and
        // forwards the lifecycle event to IronSource.
        ON_PAUSE = System.currentTimeMillis()
        IronSource.onPause(mActivity)
    }

    override fun onTerminate() {}

    override fun onRestart() {
    }

    /**
     * Stays null until initBillingManager runs. Actions 11, 128 and 149 check for null and do
     * nothing, or return "", when it is missing.
     */
    private var mBillingManager: BillingManager? = null

    override fun onActivityDestroy() {
        if (mBillingManager != null) mBillingManager!!.destroy()
    }

    private fun hideNavigation() {
        // API 16 to 18 get a single visibility flag. API 19 and above add immersive-sticky mode,
        // so the hidden bars come back only briefly after a swipe.
        if (Build.VERSION.SDK_INT in 16..18) {
            val decorView: View = mActivity.window.decorView
            val uiOptions = 8
            decorView.systemUiVisibility = uiOptions
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView: View = mActivity.window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
    }


    /**
     * 接收消息
     *
     * @param action
     * @param params
     */
    override fun onReceiveCppMessage(
        action: Int,
        params: String,
    ) {
        // Actions not listed below are ignored without any log.
        when (action) {
            11 -> {
                // Purchases are skipped without notice if billing is not set up. params is passed
                // to initiatePurchaseFlow unchanged.
                if (mBillingManager == null) return
                // 发起购买流程;
                mBillingManager!!.initiatePurchaseFlow(params)
            }
            12                                           // 开玩/主界面显示 Banner
            -> {
                // The position params are kept so that a banner shown later from the promo's
                // onClose uses the same placement.
                showBannerParams = params
                showBanner()
            }
            13,                                          // play->re-try 时  切换关卡  ;  游戏内Toast
            35                                           // 游戏结束，结算界面 ; 游戏内部弹窗
            -> {
                hideBanner()
            }
            31                                           // 回到主页/首页 ; 全屏过渡广告
            ,135 -> {
                LogUtils.D("WJUtils Show Chart Boost.$params")
                showInterstitial(getTriggerCompatible(params, 31))
            }
            143 -> LogUtils.D("Replacement Interstitial.$params")
            2000                                         // 全屏过渡广告
            -> {
                LogUtils.D("AdUtils Show Chart Boost.$params")
                // Here params is parsed as the trigger itself. For example, "4" becomes trigger 4,
                // which skips the trigger-specific checks and goes straight to the cooldown.
                showInterstitial(getTriggerCompatible(params, 2000))
            }
            51                                           // 展示视频
            -> showRewardedAd()
            128                                          // 订阅信息检查
            -> {
                if (mBillingManager == null) return
                mBillingManager!!.checkSubscriptionStatus()
            }
        }
    }

    // full screen trigger type convert
    // type 2000: params is the trigger itself;
    // type 31: "0" -> 3, "1" -> 0, "2" -> 2, "3" -> 5, others -> -1
    private fun getTriggerCompatible(
        s: String,
        type: Int,
    ): Int {
        // Empty or null input gives -1. A -1 trigger is not filtered out by showInterstitial, so
        // it still reaches the cooldown check.
        if (TextUtils.isEmpty(s)) return -1

        if (type == 2000) {
            // Non-numeric text makes parseInt throw NumberFormatException. Nothing here catches
            // it, so it propagates to the caller.
            return Integer.parseInt(s);
        } else if (type == 31) {
            when (s) {
                "0" -> return 3
                "1" -> return 0
                "2" -> return 2
                "3" -> return 5
                else -> return -1
            }
        } else {
            return -1
        }
    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?,
    ) {
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
    }

    /**
     * 返回 String
     *
     * @param action  返回action
     * @param params 参数
     * @return 返回值
     */
    override fun onReceiveCppMessageAndReturn(
        action: Int,
        params: String?,
    ): String? {
        // Each query action maps to one string answer. Unknown actions return null.
        if (action == 136) { // 判断是否开启Admob;
            return "N"
        } else if (action == 105) { // 获取广告ID;
            return if (TextUtils.isEmpty(mAdvertisingId)) "" else mAdvertisingId
        } else if (action == 112) { // get deviceId;
            if (OpenUDID_manager.getOpenUDID() != null) return OpenUDID_manager.getOpenUDID()
            return ""
        } else if (action == 36 // 结算界面，判断Banner是否展示。
            || action == 57 // 主界面，判断Banner是否展示。
        ) {
            // bannerIsShown returns null when no banner exists, and comparing with true turns that
            // into "N".
            return if (bannerIsShown() == true) "Y" else "N"
        } else if (action == 102) { // 渠道尺寸
            return bannerSize
        } else if (action == 118) { // 判断插屏广告是否已缓存。
            return if (isInterstitialReady() == true) "1" else "0"
        } else if (action == 52) {
            return if (isRewardedAdReady() == true) "1" else "0"
        } else if (action == _ACTION_RETSTR_GP_OWNED_ENTITLEMENT) {
            // Delegates to BillingManager. An empty string means billing was never set up.
            return if (mBillingManager == null) "" else mBillingManager!!.ownedEntitlements
        }
        return null
    }

    private fun fetchAdvertisingId() {
        // A single-use executor runs the lookup off the main thread. shutdown stops new tasks but
        // still lets the queued lookup finish.
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            try {
                mAdvertisingId = DeviceUtils.getDeviceIdByGooglePlay(mActivity)
                LogUtils.D("MediationTestSuite:$mAdvertisingId")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // 通过Google Play获取广告ID（AndroidID） 失败的情况，通过OpenUDID获取
                if (TextUtils.isEmpty(mAdvertisingId) && OpenUDID_manager.getOpenUDID() != null)
                    mAdvertisingId = OpenUDID_manager.getOpenUDID()
            }
        }
        executorService.shutdown()
    }

    private fun initBillingManager() {
        // Guarded so that repeated activity creation reuses the existing manager.
        if (mBillingManager == null) {
            mBillingManager = BillingManager(mActivity)
        }
    }

    /**
     * 初始化 Ad Unit Id
     */
    private fun initAdUnitId() {
        val ADMOB_APP_ID: String? = AdMobIds.ADMOB_APP_ID
        val ADMOB_BANNER_ID: String? = AdMobIds.ADMOB_BANNER_ID
        val ADMOB_INTERSTITIAL_ID: String? = AdMobIds.ADMOB_INTERSTITIAL_ID
        val ADMOB_VIDEO_ID: String? = AdMobIds.ADMOB_VIDEO_ID

        LogUtils.D("Admob App ID : $ADMOB_APP_ID")
        LogUtils.D("Admob Banner ID : $ADMOB_BANNER_ID")
        LogUtils.D("Admob Interstitial ID : $ADMOB_INTERSTITIAL_ID")
        LogUtils.D("Admob Rewarded Video ID : $ADMOB_VIDEO_ID")

        // Requests from these device IDs get test ads. The configuration is set before
        // MobileAds.initialize so that it applies to every load that follows.
        val testDeviceIds =
            listOf(
                "8870ED28986FDA8F5AAFE73002CB2ECD",
                "4DDA312140DCB8F0029371FDC2647513",
                "F217B32B0EE0B0DC3FA535DAB602FCF5"
            )

        val configuration: RequestConfiguration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()

        MobileAds.setRequestConfiguration(configuration)

        MobileAds.initialize(mActivity, OnInitializationCompleteListener { })
        // The adaptive banner is attached to the SDK view frame supplied by AdsUtils.
        val rootLayout: RelativeLayout = AdsUtils.getSDKViewFrame()

        /*admob Adaptive banner*/
        adMobAdaptiveBanner = AdMobAdaptiveBanner(mActivity, rootLayout)
        if (adMobAdaptiveBanner != null) {
            // Each ID is force-unwrapped, so a null ID from AdMobIds throws here and stops the
            // setup of the later ad types.
            adMobAdaptiveBanner!!.onCreate(ADMOB_BANNER_ID!!)
            adMobAdaptiveBanner!!.loadBanner()
        }

        /*admob Interstitial*/
        adMobInterstitial = AdMobInterstitial(mActivity)
        if (adMobInterstitial != null) {
            adMobInterstitial!!.onCreate(ADMOB_INTERSTITIAL_ID!!)
            adMobInterstitial!!.loadInterstitial()
        }

        /*admob Video*/
        adMobVideo = AdMobVideo(mActivity)
        if (adMobVideo != null) {
            adMobVideo!!.onCreate(ADMOB_VIDEO_ID!!)
            adMobVideo!!.createVideo()
        }
    }

    private fun startTestSuite() {
        MediationTestSuite.launch(mActivity)
    }

    private var adMobAdaptiveBanner: AdMobAdaptiveBanner? = null
    private var adMobInterstitial: AdMobInterstitial? = null

    /** 返回Banner广告状态
     */
    private fun bannerIsShown(): Boolean? {
        // A banner hidden on request reports false even when it is loaded, so the game sees the
        // visible state rather than the load state.
        if (hideBanner) return false
        return adMobAdaptiveBanner?.mBannerIsLoaded
    }

    /** 1.获取 适配 banner 高度：返回格式1 "{0,321}"  */
    private val bannerSize: String
        get() {
            // Height is 50dp converted to pixels. If 50dp is 150 px, the result is "{0,150}".
            val bannerHeight = ConvertUtils.dip2px(50f)
            return "{0,$bannerHeight}"
        }

    /** 5.隐藏 Banner */
    protected fun hideBanner() {
        // needShowBanner is cleared here, so a banner request made before a promo closes is
        // dropped once something hides the banner.
        hideBanner = true
        needShowBanner = false
        if (adMobAdaptiveBanner != null) {
            adMobAdaptiveBanner!!.hideBanner()
        }
        if (moreGameModule != null) {
            // The more-games button comes back only if it was visible before the banner hid it.
            if (moreGameModule!!.moreGameLastTimeIsVisible()) moreGameModule!!.showMoreGameButton()
        }
    }

    /** 2.显示 Banner  */
    protected fun showBanner() {
        hideBanner = false
        // A request made while the promo shows is kept, and onClose shows the banner then.
        needShowBanner = promoteIsShown
        // The banner appears only when the promo is not showing and the banner is already loaded.
        // A banner that is not loaded is not shown, and nothing retries here.
        if (promoteIsShown) {
            LogUtils.W("Promote Is Shown,Not Show Banner")
            return
        }
        if (adMobAdaptiveBanner != null) {
            if (adMobAdaptiveBanner!!.mBannerIsLoaded) {
                // showBannerParams is set by action 12 just before this method is first reached,
                // and onClose calls it again only after such a request.
                adMobAdaptiveBanner!!.showBanner(showBannerParams!!)
                if (moreGameModule != null) {
                    moreGameModule!!.hideMoreGameButton()
                }
            }
        }
    }

    /** 是否显示 admob Interstitial  */
    private fun isInterstitialReady(): Boolean? {
        return adMobInterstitial?.isInterReady()
    }

    /** 3.显示插页广告  */
    private fun showInterstitial(interstitialTrigger: Int) {
        // Triggers 0 and 1 never show an ad. Trigger 2 also needs at least 90 seconds in the
        // background; a pause at 100000 ms and a resume at 150000 ms gives 50000, so the ad is
        // skipped.
        if (interstitialTrigger == 0 || interstitialTrigger == 1) {
            LogUtils.W("Play Game Or Play Button Not Show Interstitial")
            return
        } else if (interstitialTrigger == 2) {
            if (ON_RESUME - ON_PAUSE < INTERSTITIAL_ON_RESUME) { // game on back-ground must more than 90s
                LogUtils.W("Game BackGround Must Time More Than 90 seconds")
                return
            }
        }


        /** 控制展示频率：默认45s  */
        val adCdTime = System.currentTimeMillis() - AdsEventRecord.get()
            .getAdLastExposureTime("interstitial")
        // Cooldown holds when the last exposure was 1 ms to 45 s ago. A gap of 30000 ms blocks the
        // ad, and 60000 ms lets it through.
        val isInterIsCd: Boolean = 1L <= adCdTime && adCdTime <= INTERSTITIAL_INTERVAL
        if (isInterIsCd) {
            LogUtils.W("Inter Is Not Cd Finish")
            return
        }
        // 根据控制比例展示推广插页广告，其余展示 Admob 插页;
        if (showPromoteInterstitial()) return
        showMonetizeInterstitial()
    }

    private fun initPromoInter() {
        promoteInterstitialAd = PromoteInterstitialAd(mActivity)
        if (promoteInterstitialAd != null) {
            promoteInterstitialAd!!.loadAd()
            // The listener keeps banner and button state in step while the promo is on screen, and
            // reports events to Unity with "2" as the source tag.
            promoteInterstitialAd!!.setClickClose(true)
            promoteInterstitialAd!!.setPromoteAdListener(object : IPromoteAdListener {
                override fun onShown() {
                    promoteIsShown = true
                    // hideBanner also clears needShowBanner, so only a showBanner call made during
                    // the promo brings the banner back on close.
                    hideBanner()
                    if (moreGameModule != null) moreGameModule!!.hideMoreGameButton()
                    WJUtils.sendMessageToCppOnlyUnity(119, "2") // 推广IS成功展示。
                }

                override fun onClose() {
                    promoteIsShown = false
                    if (needShowBanner) showBanner()
                    if (moreGameModule != null) {
                        if (moreGameModule!!.moreGameLastTimeIsVisible()) moreGameModule!!.showMoreGameButton()
                    }
                    WJUtils.sendMessageToCppOnlyUnity(120, "2") // 插页广告关闭;
                    // The cooldown in showInterstitial is measured from the time the promo closes.
                    AdsEventRecord.get().recordAdLastExposureTime("interstitial")
                }

                override fun onClick() {
                    // A click also ends the shown state, which lets showBanner work again before
                    // onClose.
                    promoteIsShown = false
                    WJUtils.sendMessageToCppOnlyUnity(122, "2") // 插页广告点击;
                }
            })
        }
    }

    /**
     * 根据控制比例展示推广插页广告；
     */
    fun showPromoteInterstitial(): Boolean {
        // The else binds to the inner isLoaded check. When the promo is picked but not loaded, it
        // starts a reload and returns false, so AdMob shows this time.
        if (isShowPromoInter() && promoteInterstitialAd != null) if (promoteInterstitialAd!!.isLoaded) {
            LogUtils.D("Show Promo Ad")
            promoteInterstitialAd!!.show()
            return true
        } else if (promoteInterstitialAd != null) {
            promoteInterstitialAd!!.loadAd()
        }
        LogUtils.W("Not Show Promo Inter Time")
        return false
    }

    private fun showMonetizeInterstitial() {
        LogUtils.D("Inter Is Show")
        if (adMobInterstitial != null) adMobInterstitial!!.show()
    }

    fun isShowPromoInter(): Boolean {
        // nextInt(400) gives values from 0 to 399. Exactly 100 of them are divisible by 4, so the
        // chance is 1 in 4.
        return mRandom.nextInt(CROSS_PROMOTION_FILTER * 100) % CROSS_PROMOTION_FILTER == 0
    }

    private var adMobVideo: AdMobVideo? = null

    /* 是否显示视频广告 */
    private fun isRewardedAdReady(): Boolean? {
        return adMobVideo?.isVideoReady()
    }

    /* 显示视频 广告  */
    private fun showRewardedAd() {
        // A missing video object shows a toast. A video that exists but is not ready is skipped
        // without any message.
        if (adMobVideo == null) {
            ToastUtils.show("No Ads For Now, Please Try Again Later")
            return
        }
        if (adMobVideo!!.isVideoReady()) {
            adMobVideo!!.show()
        }
    }
}
