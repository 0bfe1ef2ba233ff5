/*
 * Base Application that, on creation, stores itself as the shared instance and builds four
 * framework managers from configs that subclasses supply, keeping each in a companion lateinit
 * field. The steps run in a fixed order: instance, app config, API services, location, login, then
 * the connectivity broadcast receiver. ManagerLogin.init adds itself as a network listener before
 * the receiver is registered. It also starts a login attempt at that point. Reading any companion
 * field before onCreate has run throws UninitializedPropertyAccessException.
 */
package cn.torvorio.library_framework.app

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.widget.Toast
import cn.torvorio.library_framework.manager.ManagerApiServices
import cn.torvorio.library_framework.manager.ManagerAppConfig
import cn.torvorio.library_framework.manager.ManagerLocation
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework.receiver.MyNetworkChangeReceiver
import cn.torvorio.library_utils.app.MyBasicApp
import provider.ProviderInterfaceApi
import config.AppConfig
import provider.LocationProvider
import config.LoginProvider

/**
 * 项目主Application基类
 */
@SuppressLint("StaticFieldLeak")
public abstract class MyBaseApp : MyBasicApp() {

    /**
     * These fields are global for the process and are set only by onCreate, so code that runs
     * before Application creation must not read them.
     */
    companion object {
        lateinit var myBaseConfigManager: ManagerAppConfig

        lateinit var myBaseApiServicesManager: ManagerApiServices

        lateinit var myBaseLocationManager: ManagerLocation

        lateinit var myBaseLoginManager: ManagerLogin

        /**
         * 当前应用的唯一实例
         */
        lateinit var myBaseInstance: MyBaseApp
    }

    override fun onCreate() {
        super.onCreate()
        myBaseInstance = this

        myBaseConfigManager = ManagerAppConfig.getInstance().init(
            this,
            createAppConfig()
        )

        myBaseApiServicesManager = ManagerApiServices.getInstance().init(createApiConfig())

        myBaseLocationManager = ManagerLocation.getInstance().init(this, createLocationConfig())

        // Login comes last among the managers; its init starts an automatic SYSTEM_START login
        // right away.
        myBaseLoginManager = ManagerLogin.getInstance().init(this, createLoginConfig())

        // Registered dynamically with a CONNECTIVITY_ACTION filter; the receiver is never
        // unregistered here.
        registerReceiver(
            MyNetworkChangeReceiver(),
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    /**
     * 设置应用配置
     */
    protected open fun createAppConfig(): AppConfig? {
        // Returning null passes no app config to ManagerAppConfig.
        return null
    }

    /**
     * 创建API请求配置
     */
    protected abstract fun createApiConfig(): ProviderInterfaceApi?

    /**
     * 创建定位配置
     */
    protected open fun createLocationConfig(): LocationProvider? {
        return null
    }

    /**
     * A null provider is allowed; ManagerLogin then reports the user as logged in and forwards
     * nothing.
     */
    protected abstract fun createLoginConfig(): LoginProvider?

    public open fun showToast(content: String, duration: Int) {
        Toast.makeText(this, content, duration).show()
    }

}
