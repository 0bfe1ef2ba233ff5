package cn.torvorio.library_utils.utils

import android.content.SharedPreferences

/**
 * 转换成LiveData对象
 * 获取boolean值会自动监听
 *
 * @param key String                key
 * @param defValue Boolean          默认值
 * @return PreferenceLiveData<Boolean>  PreferenceLiveData<Boolean>对象
 */
fun SharedPreferences.asBooleanLiveData(key: String, defValue: Boolean): PreferenceLiveData<Boolean> {
    // Each call builds a new instance, so two calls for the same key give two separate LiveData
    // objects over one preference. defValue stands in while the key is absent.
    return BooleanPrefLiveData(this, key, defValue)
}

/**
 * 转换成LiveData对象
 * 获取float值会自动监听
 *
 * @param key String                key
 * @param defValue Float            默认值
 * @return PreferenceLiveData<Float>  PreferenceLiveData<Float>对象
 */
fun SharedPreferences.asFloatLiveData(key: String, defValue: Float): PreferenceLiveData<Float> {
    // Same rule as the other builders: a fresh object on every call. Reading a key that holds a
    // non-float value fails inside SharedPreferences.
    return FloatPrefLiveData(this, key, defValue)
}

/**
 * 转换成LiveData对象
 * 获取int值会自动监听
 *
 * @param key String                key
 * @param defValue Int              默认值
 * @return PreferenceLiveData<Int>  PreferenceLiveData<Int>对象
 */
fun SharedPreferences.asIntLiveData(key: String, defValue: Int): PreferenceLiveData<Int> {
    return IntPreferenceLiveData(this, key, defValue)
}

/**
 * 转换成LiveData对象
 * 获取long值会自动监听
 *
 * @param key String                key
 * @param defValue Long             默认值
 */
fun SharedPreferences.asLongLiveData(key: String, defValue: Long): PreferenceLiveData<Long> {
    return LongPreferenceLiveData(this, key, defValue)
}

/**
 * 转换成LiveData对象
 * 获取String值会自动监听
 *
 * @param key String                key
 * @param defValue String           默认值
 */
fun SharedPreferences.asStringLiveData(key: String, defValue: String): PreferenceLiveData<String> {
    return StringPreferenceLiveData(this, key, defValue)
}

/**
 * 转换成LiveData对象
 * 获取String Set值会自动监听
 *
 * @param key String                key
 * @param defValue Set<String>      默认值
 */
fun SharedPreferences.asStringSetLiveData(
    key: String, defValue: Set<String>
): PreferenceLiveData<Set<String>> {
    // The Set passed as defValue is handed on as-is, not copied here.
    return StringSetPreferenceLiveData(this, key, defValue)
}
