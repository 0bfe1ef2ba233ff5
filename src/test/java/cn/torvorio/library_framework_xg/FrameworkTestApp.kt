/*
 * Stands in for the app that MyAppFramework expects: it answers the framework's requests for API,
 * login, page and about settings, and every network-facing value points at one lazily started
 * BackendServer. The companion flags are read by the interceptor on each request, so a test that
 * sets one changes every later call until it sets it back. waitFor is how tests let asynchronous
 * results arrive.
 */
package cn.torvorio.library_framework_xg

import android.graphics.Color
import api.BitmapConverterFactory
import android.os.Looper
import cache.CacheConfig
import cn.torvorio.library_framework_xg.app.ApiLoginProvider
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.utils.DimensionProvider
import cn.torvorio.library_framework_xg.utils.SettingsSource
import cn.torvorio.library_framework_xg.ui.activity.login.LoginContract
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordContract
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.Shadows.shadowOf
import provider.ProviderInterfaceApi
import request.AboutPageConfig
import retrofit2.converter.gson.GsonConverterFactory
import standin.BackendServer
import java.net.ConnectException

/** The framework as an app joins it, against the back-end stand-in; `offline` cuts the network, `empty` answers 204 with no body. */
class FrameworkTestApp : MyAppFramework() {
    companion object {
        /**
         * Started on first access, such as the first baseUrl() call, and then shared by every test
         * that reaches it.
         */
        val server: BackendServer by lazy { BackendServer().start() }
        /**
         * Volatile because OkHttp threads read these flags while the test thread writes them.
         */
        @Volatile var offline = false
        @Volatile var empty = false

        /** Runs the main looper until done() holds, while the back-end and IO threads work. */
        fun waitFor(done: () -> Boolean) {
            // Gives a 30 000 ms budget; check throws IllegalStateException with "timed out" when
            // it runs out.
            val end = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // Idling runs callbacks posted to the main thread, and the 10 ms sleep gives the
                // back-end and IO threads time between checks.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    override fun createApiConfig() = object : ProviderInterfaceApi {
        override fun baseUrl() = server.baseUrl
        // Retrofit asks converters in list order, so BitmapConverterFactory must come before Gson,
        // which accepts any type.
        override fun converterFactories() = listOf(BitmapConverterFactory(), GsonConverterFactory.create())
        override fun extraInterceptor() = Interceptor {
            // Checked first, so offline wins when both flags are set.
            if (offline) throw ConnectException("offline")
            // The 204 reply is built here without calling proceed, so the request never reaches
            // the server.
            if (empty) okhttp3.Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(204).message("").body("".toResponseBody()).build()
            else it.proceed(it.request())
        }
    }

    override fun createLoginConfig() = ApiLoginProvider("user/login", "user/info", Map::class.java)

    override val settings = object : SettingsSource {
        override val updateSetting = SettingsSource.UpdateSetting("app/checkUpdate")
        override val imageSetting = SettingsSource.ImageSetting()
    }
    override val updatePasswordPage = object : UpdatePasswordContract {
        override fun getUrl() = "user/resetPassword"
        override fun getCursorDrawableResId() = R.drawable.bg_btn_primary
        override fun getButtonBackgroundResId() = R.drawable.bg_btn_primary
        override fun getTextColor() = Color.BLACK
    }
    override val loginPage = object : LoginContract {
        override fun getGraphicalCodeUrl() = "user/captcha"
        override fun getRegisterUrl() = "user/register"
        override fun getSmsCodeUrl() = "user/smsCode"
        override fun getLogoResId() = R.drawable.ic_pwd_visible
        override fun getTextColor() = Color.BLACK
        override fun getCursorDrawableResId() = R.drawable.bg_btn_primary
        override fun getButtonBackgroundResId() = R.drawable.bg_btn_primary
        override fun getAgreeCheckBackgroundResId() = R.drawable.bg_btn_primary
        override fun navigateToMain() {}
    }
    override val userProfile = object : DimensionProvider {}
    override val cacheConfig = object : CacheConfig {}
    override val aboutPageConfig = object : AboutPageConfig {
        override val checkUpdateTextColor = Color.BLUE
        override val appLogo = R.drawable.ic_pwd_visible
        override val versionText = "版本 1.0"
        override val versionTextColor = Color.GRAY
        override val linkTextColor = Color.BLUE
        override fun userAgreementUrl() = server.baseUrl + "agreement"
        override fun privacyPolicyUrl() = server.baseUrl + "privacy"
    }
    override val themeColor = 0
    override val statusBarColor = 0
    override val appIconRes = 0
    override val appName = "spacex"
    /**
     * A getter, so a new CustomServiceConfig is built from the current server.baseUrl on each
     * read.
     */
    override val customServiceConfig get() = CustomServiceConfig("", "", "", true, server.baseUrl + "service")
    override val umAppKey = "test"
    override fun onAppReady() {}
}
