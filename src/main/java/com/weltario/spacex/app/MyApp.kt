/*
 * Supplies the framework with every app-specific setting through overrides: the API base URL and
 * converters, the login provider, page contracts, settings, colours and keys. When the framework
 * calls onAppReady, the companion's lateinit managers are set from MyBaseApp and MyAppsManager is
 * started. Its whenReady callback then sets the volatile ready flag that isReady reports. The
 * companion also keeps splash bookkeeping flags for the current process and getter aliases for the
 * managers.
 */
package com.weltario.spacex.app

import api.BitmapConverterFactory
import cache.CacheConfig
import cn.torvorio.library_framework.app.MyBaseApp
import cn.torvorio.library_framework.manager.ManagerApiServices
import cn.torvorio.library_framework.manager.ManagerAppConfig
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.app.ApiLoginProvider
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.ui.activity.login.LoginContract
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordContract
import cn.torvorio.library_framework_xg.utils.DimensionProvider
import cn.torvorio.library_framework_xg.utils.SettingsSource
import cn.torvorio.library_utils.utils.PackageUtils
import com.weltario.spacex.R
import com.weltario.spacex.manager.ConfigManager
import com.weltario.spacex.manager.MyAppsManager
import com.weltario.spacex.repository.bean.LoginUser
import config.AppConfig
import provider.ProviderInterfaceApi
import request.AboutPageConfig
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The application: gives the framework this app's settings, publishes the managers that the
 * screens read, and starts the virtual-app engine; the splash waits until isReady().
 */
class MyApp : MyAppFramework() {

    companion object {
        /**
         * These are filled only in onAppReady; reading them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp
        lateinit var managerBaseConfig: ManagerAppConfig
        lateinit var managerLogin: ManagerLogin
        lateinit var apiManager: ManagerApiServices
        val loginManager get() = managerLogin
        val managerApi get() = apiManager
        /**
         * Looked up through ConfigManager.getInstance on every read, not stored.
         */
        val managerConfig: ConfigManager get() = ConfigManager.getInstance()

        /**
         * Volatile so a write from the whenReady callback is visible to any thread polling
         * isReady.
         */
        @Volatile
        private var ready = false

        /** True until the splash first moves on in this process; later launches skip the wait. */
        private var firstLaunch = true

        /** True while the splash is resumed. */
        private var splashResumed = false

        /** True when the splash was paused as it was about to move on: it does so on resume. */
        private var nextScreenPending = false

        fun isReady() = ready
        fun isFirstLaunch() = firstLaunch
        fun setFirstLaunch(value: Boolean) { firstLaunch = value }
        fun isSplashResumed() = splashResumed
        fun setSplashResumed(value: Boolean) { splashResumed = value }
        fun isNextScreenPending() = nextScreenPending
        fun setNextScreenPending(value: Boolean) { nextScreenPending = value }

        /**
         * getConfigManager and settings return the same ConfigManager; getAppConfigManager returns
         * the framework's config manager.
         */
        fun getConfigManager() = managerConfig
        fun settings() = managerConfig
        fun getAppConfigManager() = managerBaseConfig
    }

    /**
     * Set in createLoginConfig; loginUser needs that to have run first.
     */
    private lateinit var loginProvider: ApiLoginProvider

    override fun createApiConfig() = object : ProviderInterfaceApi {
        override fun baseUrl() = AppConfig.UrlConstants.baseUrl
        // Gson's factory accepts every type, so it is listed after the bitmap converter.
        override fun converterFactories() = listOf(BitmapConverterFactory(), GsonConverterFactory.create())
    }

    override fun createLoginConfig() =
        ApiLoginProvider("user/login", "user/info", LoginUser::class.java).also { loginProvider = it }

    override fun onAppReady() {
        instance = this
        managerBaseConfig = MyBaseApp.myBaseConfigManager
        managerLogin = MyBaseApp.myBaseLoginManager
        apiManager = MyBaseApp.myBaseApiServicesManager
        // init runs before initAppManager, both with this application. ready turns true only when
        // MyAppsManager calls back through whenReady.
        MyAppsManager.getInstance().init(this)
        MyAppsManager.getInstance().initAppManager(this)
        MyAppsManager.getInstance().whenReady { ready = true }
    }

    /** The logged-in user as the back-end gave it; null when logged out. */
    val loginUser: LoginUser? get() = loginProvider.getUserData() as LoginUser?

    val isLoggedIn get() = managerLogin.isLoggedIn()

    /** WeChat customer service, or its web page when so configured. */
    fun openCustomerService() = openWXCustomerService()

    override val aboutPageConfig = object : AboutPageConfig {
        // These getters read resources on each access instead of caching the values.
        override val checkUpdateTextColor get() = getColor(R.color.base_color)
        override val appLogo = R.mipmap.ic_launcher
        override val versionText get() = "V" + PackageUtils.getCurrentVersionName(this@MyApp)
        override val versionTextColor get() = getColor(R.color.style_color_font_black_normal)
        override val linkTextColor get() = getColor(R.color.base_color)
        // Page URLs are the base URL with a file name appended, so the base URL must end with a
        // path separator.
        override fun userAgreementUrl() = AppConfig.UrlConstants.baseUrl + "agreement.html"
        override fun privacyPolicyUrl() = AppConfig.UrlConstants.baseUrl + "privacy.html"
    }

    // The screens read these as resources: logo image, agreement check background, link and text
    // colour, cursor drawable and button background.
    override val loginPage = object : LoginContract {
        override fun getRegisterUrl() = "user/register"
        override fun getGraphicalCodeUrl() = "user/captcha"
        override fun getSmsCodeUrl() = "user/smsCode"
        override fun getLogoResId() = R.mipmap.ic_launcher
        override fun getAgreeCheckBackgroundResId() = android.R.drawable.checkbox_off_background
        override fun getTextColor() = getColor(R.color.base_color)
        override fun getCursorDrawableResId() = R.drawable.shape_cursor
        override fun getButtonBackgroundResId() = R.drawable.bg_btn_primary

        // Login is opened for a result from the screen that needs it, which goes on from there.
        override fun navigateToMain() {}
    }

    override val updatePasswordPage = object : UpdatePasswordContract {
        override fun getUrl() = "user/resetPassword"
        override fun getCursorDrawableResId() = R.drawable.shape_cursor
        override fun getTextColor() = getColor(R.color.style_color_font_black_normal)
        override fun getButtonBackgroundResId() = R.drawable.bg_btn_primary
    }

    override val settings = object : SettingsSource {
        // Only the check URL is given; every other update field keeps its default of null or 0.
        override val updateSetting = SettingsSource.UpdateSetting("app/checkUpdate")
        // The arguments are positional: the placeholder image is both the default placeholder and
        // the default error image, while errorPlaceholderRes and errorRes stay 0. showToast keeps
        // the interface's default.
        override val imageSetting = SettingsSource.ImageSetting(R.drawable.place_holder_image, R.drawable.place_holder_image)
    }

    /**
     * Empty objects take whatever defaults their interfaces declare; DimensionProvider declares
     * none.
     */
    override val userProfile = object : DimensionProvider {}
    override val cacheConfig = object : CacheConfig {}
    /**
     * Evaluated on each access, as are statusBarColor and appName.
     */
    override val themeColor get() = getColor(R.color.base_color)
    override val statusBarColor get() = getColor(R.color.base_color)
    override val appIconRes = R.mipmap.ic_launcher
    override val appName get() = getString(R.string.app_name)
    override val umAppKey = "YOUR_UMENG_APP_KEY"
    override val customServiceConfig = CustomServiceConfig("YOUR_WECHAT_CORP_ID", "YOUR_WECHAT_APP_ID", "")
}
