/*
 * A process-wide store over one private SharedPreferences file. getInstance hands out the single
 * object, init must run before any read or write, and values go in as typed entries or as JSON
 * strings through Gson.
 */
package cn.torvorio.library_framework.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import config.AppConfig

/**
 * The app's persisted key-value settings: the privacy-agreed version, the last launched version,
 * plain values and objects stored as JSON.
 */
class ManagerAppConfig private constructor() {
    private lateinit var prefs: SharedPreferences

    companion object {
        private var instance: ManagerAppConfig? = null

        /**
         * Double-checked: the lock is taken only while no instance exists yet.
         */
        fun getInstance(): ManagerAppConfig =
            instance ?: synchronized(this) { instance ?: ManagerAppConfig().also { instance = it } }
    }

    fun init(context: Context, config: AppConfig?): ManagerAppConfig {
        // Every accessor goes through prefs, which is lateinit, so any use before init throws.
        prefs = context.getSharedPreferences("manager_app_config", Context.MODE_PRIVATE)
        return this
    }

    /**
     * The version code whose privacy policy the user agreed to; 0 until the first agreement.
     */
    var versionCode: Long
        get() = prefs.getLong("versionCode", 0L)
        set(value) = prefs.edit().putLong("versionCode", value).apply()

    /**
     * The version code of the previous launch; 0 on the first one.
     */
    var lastVersionCode: Long
        get() = prefs.getLong("lastVersionCode", 0L)
        set(value) = prefs.edit().putLong("lastVersionCode", value).apply()

    /**
     * Same value as versionCode. For the check that follows, agreed 5 with current 6 gives true,
     * while agreed 0, or agreed 6 with current 6, gives false.
     */
    fun agreedVersionCode(): Long = versionCode

    /**
     * True for an upgrade install: an agreement was given for another version. False on a first
     * install, which waits for the user's agreement.
     */
    fun isVersionChanged(currentVersionCode: Long): Boolean =
        versionCode != 0L && versionCode != currentVersionCode

    /**
     * Null when the key is absent; otherwise the stored string is parsed as cls.
     */
    fun getObject(key: String, cls: Class<*>): Any? =
        prefs.getString(key, null)?.let { Gson().fromJson(it, cls) }

    /**
     * Stored as a JSON string, so get(key, ...) returns that string, not the object.
     */
    fun putObject(key: String, obj: Any) {
        prefs.edit().putString(key, Gson().toJson(obj)).apply()
    }

    /**
     * The plain value stored under key, else default (whose type is the value's).
     */
    fun get(key: String, default: Any): Any = prefs.all[key] ?: default

    /**
     * Each put uses apply(): the new value is readable at once, while the disk write happens in
     * the background.
     */
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
