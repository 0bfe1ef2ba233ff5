package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

/**
 * SharedPreferences值变化监听
 * boolean
 *
 * @constructor
 *
 * @param sharedPrefs SharedPreferences        SharedPreferences对象
 * @param key String                key
 * @param defValue Boolean          默认值
 */
class BooleanPrefLiveData(
    sharedPrefs: SharedPreferences, key: String, defValue: Boolean
) : PreferenceLiveData<Boolean>(sharedPrefs, key, defValue) {

    /**
     * 读取值
     *
     * @param key String                key
     * @param defValue Boolean          默认值
     * @return Boolean                  值
     */
    override fun readValue(key: String, defValue: Boolean): Boolean {
        // Returns defValue when the key is absent. A value stored under the key with another type
        // makes getBoolean throw ClassCastException.
        return prefs.getBoolean(key, defValue)
    }
}
