package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

/**
 * SharedPreferences值变化监听
 * float
 *
 * @constructor
 *
 * @param sharedPrefs SharedPreferences        SharedPreferences对象
 * @param key String                key
 * @param defValue Float            默认值
 */
class FloatPrefLiveData(
    sharedPrefs: SharedPreferences, key: String, defValue: Float
) : PreferenceLiveData<Float>(sharedPrefs, key, defValue) {

    /**
     * 读取值
     *
     * @param key String                key
     * @param defValue Float          默认值
     * @return Float                  值
     */
    override fun readValue(key: String, defValue: Float): Float {
        // Returns defValue when the key is absent. An int or other type stored under the key is
        // not converted, and getFloat throws ClassCastException.
        return prefs.getFloat(key, defValue)
    }
}
