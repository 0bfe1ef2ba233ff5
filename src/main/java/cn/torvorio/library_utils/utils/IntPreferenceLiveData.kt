/*
 * Int preference as LiveData; the base class calls readValue when it becomes active and again
 * after each change to its key.
 */
package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

class IntPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: Int
) : PreferenceLiveData<Int>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: Int) = readInt(key, defaultValue)

    /**
     * getInt throws if the key holds a non-int value.
     */
    fun readInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }
}
