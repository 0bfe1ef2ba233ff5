/*
 * String set preference as LiveData, where a null result falls back to defaultValue.
 */
package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

class StringSetPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: Set<String>
) : PreferenceLiveData<Set<String>>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: Set<String>): Set<String> {
        // toSet copies the returned set, which SharedPreferences forbids callers to modify.
        return prefs.getStringSet(key, defaultValue)?.toSet() ?: defaultValue
    }
}
