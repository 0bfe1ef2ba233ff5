/*
 * Abstract Application base that a host app subclasses to supply its pages, profile, cache,
 * settings, theme, branding, Umeng key and customer-service config. onCreate publishes the app and
 * its managers through the companion's lateinit fields, pre-initializes Umeng, starts an update
 * check and only then calls the subclass's onAppReady. Full Umeng initialization runs at startup
 * only when the config manager reports a changed version code; otherwise it waits for
 * onPrivacyAgreed, which stores the current version code before initializing. Customer service
 * opens either a web page or a WeChat customer-service chat, chosen by
 * CustomServiceConfig.byWebView.
 */
package cn.torvorio.library_framework_xg.app

import android.annotation.SuppressLint
import android.app.Activity
import cache.CacheConfig
import cn.torvorio.library_framework.app.MyBaseApp
import cn.torvorio.library_framework.manager.ManagerApiServices
import cn.torvorio.library_framework.manager.ManagerAppConfig
import cn.torvorio.library_framework.manager.ManagerLocation
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_framework_xg.ui.activity.login.LoginContract
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordContract
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.utils.DimensionProvider
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
import cn.torvorio.library_framework_xg.utils.SettingsSource
import cn.torvorio.library_utils.utils.PackageUtils
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import request.AboutPageConfig

abstract class MyAppFramework : MyBaseApp() {

    /**
     * webViewUrl is read only when byWebView is true, and the three wx fields only when it is
     * false.
     */
    data class CustomServiceConfig(
        val wxCorpId: String,
        val wxAppId: String,
        val wxUrl: String,
        val byWebView: Boolean = false,
        val webViewUrl: String = "",
    )

    //需要其他app实现的内容
    abstract val updatePasswordPage: UpdatePasswordContract
    abstract val loginPage: LoginContract
    abstract val userProfile: DimensionProvider
    abstract val cacheConfig: CacheConfig
    abstract val aboutPageConfig: AboutPageConfig
    abstract val settings: SettingsSource
    abstract val themeColor: Int
    abstract val statusBarColor: Int
    abstract val appIconRes: Int
    abstract val appName: String
    abstract fun onAppReady()
    abstract val customServiceConfig: CustomServiceConfig
    // The page-header layout that the screens inflate above their content; 0 shows none.
    open val pageHeaderLayout: Int get() = R.layout.layout_page_header

    override fun onCreate() {
        super.onCreate()

        //初始化全局实例与管理器
        instance = this
        // The companion fields are lateinit, so reading them before this point throws; assigning
        // them first lets the Umeng, update and onAppReady steps below reach them.
        baseApiManager = myBaseApiServicesManager
        baseConfigManager = myBaseConfigManager
        baseLoginManager = myBaseLoginManager
        baseLocationManager = myBaseLocationManager

        preInitUmengSdk()
        checkUpdate()

        // Runs last, so subclass startup code sees the globals set and the update check already
        // started.
        onAppReady()
    }

    /**
     * 友盟统计等使用到的第三方App的Key
     */
    abstract val umAppKey: String

    /**
     * 返回当前使用的渠道号,未配置时返回空字符串
     */
    fun getUmengChannel(): String {
        val channelName = PackageUtils.getMetaData(this, "UMENG_CHANNEL_VALUE")
        return channelName ?: ""
    }

    /**
     * 在隐私协议同意前,进行预初始化
     */
    fun preInitUmengSdk() {
        // The channel meta-data is passed as returned, possibly null, unlike getUmengChannel,
        // which maps a missing value to "".
        UMConfigure.preInit(this, umAppKey, PackageUtils.getMetaData(this, "UMENG_CHANNEL_VALUE"))
        //判断是否是升级安装,如果是第一次安装,那么只有用户同意了隐私协议才可以进行下步的初始化
        if (myBaseConfigManager.isVersionChanged(PackageUtils.getCurrentVersionCode(this))) {
            initUmengSdk()
        }
    }

    fun onPrivacyAgreed() {
        //同意了隐私协议之后记录当前版本号
        myBaseConfigManager.versionCode = PackageUtils.getCurrentVersionCode(this)
        //第一次安装,在同意了隐私协议后开始初始化uemng
        initUmengSdk()
    }

    fun initUmengSdk() {
        UMConfigure.setProcessEvent(true)
        //普通页面设置为手动开始统计NORMAL;Activity自动统计AUTO
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //初始化U盟
        UMConfigure.init(
            applicationContext,
            umAppKey, PackageUtils.getMetaData(this, "UMENG_CHANNEL_VALUE"),
            UMConfigure.DEVICE_TYPE_PHONE, ""
        )
    }

    /**
     * 打开客服:按配置通过网页或微信客服打开,打开失败时返回false
     */
    open fun openWXCustomerService(): Boolean {
        // Read once so every branch uses the same config object even if the subclass computes the
        // property on each access.
        val config = customServiceConfig
        if (config.byWebView) {
            // When byWebView is true and the URL is empty, it returns false and does not fall back
            // to WeChat.
            if (config.webViewUrl.isNotEmpty()) {
                // 如果是webview则调用
                WebViewActivity.launch(instance, config.webViewUrl, "在线客服", null)
                return true
            }
            return false
        }
        //微信版本支持客服会话时才发起请求
        val wxApi = WXAPIFactory.createWXAPI(this, config.wxAppId, false)
        // Clients reporting a lower supported API level get false, and no request is sent.
        if (wxApi.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            val req = WXOpenCustomerServiceChat.Req().apply {
                corpId = config.wxCorpId
                url =
                    config.wxUrl
            }
            // The result is sendReq's return value, so true means the request was handed to
            // WeChat, not that a chat opened.
            return wxApi.sendReq(req)
        }
        return false
    }

    /**
     * eventParams defaults to null and is forwarded unchanged.
     */
    fun addStatisticsEventLog(eventName: String, eventParams: String? = null) {
        MobclickAgent.onEvent(this, eventName, eventParams)
    }

    fun checkUpdate(activity: Activity? = null) {
        // From onCreate this runs with a null activity; callers with a screen can pass it in.
        MyUpdateHelper.checkUpdate(activity)
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Static handles to the app and its managers, set in onCreate and valid only after it has
         * run.
         */
        lateinit var instance: MyAppFramework
        lateinit var baseApiManager: ManagerApiServices
        lateinit var baseConfigManager: ManagerAppConfig

        @SuppressLint("StaticFieldLeak")
        lateinit var baseLocationManager: ManagerLocation

        @SuppressLint("StaticFieldLeak")
        lateinit var baseLoginManager: ManagerLogin
    }
}
