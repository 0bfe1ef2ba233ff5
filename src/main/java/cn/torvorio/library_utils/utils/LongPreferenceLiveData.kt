/*
 * Long preference as LiveData; the base class calls readValue when it becomes active and after
 * each change to its key.
 */
package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

class LongPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defValue: Long
) : PreferenceLiveData<Long>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: Long) = readLong(key, defaultValue)

    /**
     * getLong throws if the key holds a non-long value.
     */
    fun readLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }
}
