/*
 * Exposes one SharedPreferences key as LiveData: while it has active observers, it reads the value
 * and listens for changes, setting value after each reading.
 */
package cn.torvorio.library_utils.utils

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PreferenceLiveData<T>(
    val prefs: SharedPreferences,
    val key: String,
    val defaultValue: T
) : LiveData<T>() {

    abstract fun readValue(key: String, defaultValue: T): T

    /**
     * Kept in a field because SharedPreferences does not hold listeners strongly.
     */
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        handlePreferenceChanged(prefs, key)
    }

    private fun handlePreferenceChanged(prefs: SharedPreferences, key: String?) {
        // A null key, as sent on clear() in newer Android versions, is ignored.
        if (key != null && key == this.key) {
            value = readValue(key, defaultValue)
        }
    }

    override fun onActive() {
        // Reading before registering catches changes made while the LiveData was inactive.
        value = readValue(key, defaultValue)
        prefs.registerOnSharedPreferenceChangeListener(changeListener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(changeListener)
    }
}
