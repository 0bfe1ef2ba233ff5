/*
 * Stores app settings and per-clone configuration in a single shared instance. The last login user
 * is kept through MyBaseApp.myBaseConfigManager, and every other value through
 * MyApp.getAppConfigManager() under a fixed key, with a default returned when the key is absent.
 * Each clone's MyAppConfig is stored as Gson JSON under a key built from its package name and user
 * id.
 */
package com.weltario.spacex.manager

import android.content.Context
import cn.torvorio.library_framework.app.MyBaseApp
import com.google.gson.Gson
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.repository.bean.LoginUser
import com.weltario.spacex.repository.bean.MyAppConfig

class ConfigManager private constructor() {

    companion object {
        private var instance: ConfigManager? = null
        const val DEBUG = false

        fun getInstance(): ConfigManager {

            // The first check skips the lock once the instance exists. The second check, inside
            // synchronized, stops two threads that both saw null from creating two managers.
            return instance ?: synchronized(this) {
                instance ?: ConfigManager().also { instance = it }
            }
        }
    }

    fun attachContext(context: Context): ConfigManager {
        return this
    }

    fun getLastLoginUser(): LoginUser? {
        // Any exception from the lookup or the cast becomes null, so a failed read looks the same
        // to callers as no saved user.
        return try {
            MyBaseApp.myBaseConfigManager.getObject("lastLoginUser", LoginUser::class.java) as LoginUser?
        } catch (e: Exception) {
            null
        }
    }

    fun setLastLoginUser(user: LoginUser?) {
        // Null deletes the key instead of storing a null object, so the next read takes the
        // absent-key path and returns null.
        if (user == null) {
            MyBaseApp.myBaseConfigManager.remove("lastLoginUser")
        } else {
            MyBaseApp.myBaseConfigManager.putObject("lastLoginUser", user)
        }
    }

    fun getStartPassword(): String {
        return MyApp.getAppConfigManager().get("startPassword", "") as String
    }

    fun setStartPassword(password: String) {
        MyApp.getAppConfigManager().putString("startPassword", password)
    }

    fun isHidePasswordHint(): Boolean {
        return MyApp.getAppConfigManager().get("isHidePasswordHint", false) as Boolean
    }

    fun setHidePasswordHint(hide: Boolean) {
        MyApp.getAppConfigManager().putBoolean("isHidePasswordHint", hide)
    }

    fun isShownLongPressMenuHint(): Boolean {
        return MyApp.getAppConfigManager().get("isShownLongPressMenuHint", false) as Boolean
    }

    fun setShownLongPressMenuHint(shown: Boolean) {
        MyApp.getAppConfigManager().putBoolean("isShownLongPressMenuHint", shown)
    }

    fun isNoWarningWhenImportData(): Boolean {
        return MyApp.getAppConfigManager().get("isNoWarningWhenImportData", false) as Boolean
    }

    fun setNoWarningWhenImportData(noWarning: Boolean) {
        MyApp.getAppConfigManager().putBoolean("isNoWarningWhenImportData", noWarning)
    }


    fun getIconId(): Int  {
        return MyApp.getAppConfigManager().get("iconIdFrom1", 0) as Int
    }

    fun setIconIdFrom1(iconId: Int) {
        MyApp.getAppConfigManager().putInt("iconIdFrom1", iconId)
    }

    fun getAppConfig(packageName: String, userId: Int): MyAppConfig {
        // For example, package com.example.app with userId 0 reads the key
        // appConfig_com.example.app_0. A missing or non-string value becomes null through as?.
        val config = MyApp.getAppConfigManager().get("appConfig_${packageName}_${userId}", "") as? String
        return if (config.isNullOrEmpty()) {
            MyAppConfig()
        } else {
            Gson().fromJson(config, MyAppConfig::class.java)
        }
    }

    fun saveAppConfig(packageName: String, userId: Int, config: MyAppConfig) {
        // The whole object is serialized and replaces the stored JSON, so changing one field means
        // reading it through getAppConfig first.
        val json = Gson().toJson(config)
        MyApp.getAppConfigManager().putString("appConfig_${packageName}_${userId}", json)
    }

    fun removeAppConfig(packageName: String, userId: Int) {
        MyApp.getAppConfigManager().remove("appConfig_${packageName}_${userId}")
    }
}
