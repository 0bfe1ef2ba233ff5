package cn.torvorio.library_framework_xg

import android.os.Looper
import cache.CacheConfig
import cn.torvorio.library_framework_xg.app.ApiLoginProvider
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.utils.DimensionProvider
import cn.torvorio.library_framework_xg.utils.SettingsSource
import okhttp3.Interceptor
import org.robolectric.Shadows.shadowOf
import provider.ProviderInterfaceApi
import standin.BackendServer
import java.net.ConnectException

/** The framework as an app joins it, against the back-end stand-in; `offline` cuts the network. */
class FrameworkTestApp : MyAppFramework() {
    companion object {
        val server: BackendServer by lazy { BackendServer().start() }
        @Volatile var offline = false

        /** Runs the main looper until done() holds, while the back-end and IO threads work. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    override fun createApiConfig() = object : ProviderInterfaceApi {
        override fun baseUrl() = server.baseUrl
        override fun extraInterceptor() = Interceptor { if (offline) throw ConnectException("offline") else it.proceed(it.request()) }
    }

    override fun createLoginConfig() = ApiLoginProvider("user/login", "user/info", Map::class.java)

    override val settings = object : SettingsSource {
        override val updateSetting = SettingsSource.UpdateSetting("app/checkUpdate")
        override val imageSetting = SettingsSource.ImageSetting()
    }
    override val updatePasswordPage get() = TODO()
    override val loginPage get() = TODO()
    override val userProfile = object : DimensionProvider {}
    override val cacheConfig = object : CacheConfig {}
    override val requestConfig get() = TODO()
    override val themeColor = 0
    override val statusBarColor = 0
    override val appIconRes = 0
    override val appName = "spacex"
    override val customServiceConfig get() = TODO()
    override val umAppKey = "test"
    override fun onAppReady() {}
}
