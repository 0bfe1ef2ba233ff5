/*
 * String preference as LiveData; a null result from getString falls back to defaultValue, so value
 * is never null.
 */
package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

class StringPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: String
) : PreferenceLiveData<String>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: String): String {
        return prefs.getString(key, defaultValue) ?: defaultValue
    }
}
