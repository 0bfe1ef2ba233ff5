/*
 * Builds the string map from the app singleton and Build. Every value is non-null: a missing
 * channel meta-data entry, brand or model becomes an empty string, and osVersion is the numeric
 * API level, such as "34".
 */
package cn.torvorio.library_framework_xg.utils

import android.os.Build
import cn.torvorio.library_framework.app.MyBaseApp
import cn.torvorio.library_utils.utils.PackageUtils

object AppInfoCollector {
    /**
     * The app and device facts sent as query parameters with each framework call; the back-end
     * reads versionCode for the update check.
     */
    fun collectAppInfo(): Map<String, String> {
        // MyBaseApp.myBaseInstance must already be set when this runs.
        val app = MyBaseApp.myBaseInstance
        return mapOf(
            "packageName" to app.packageName,
            "versionCode" to PackageUtils.getCurrentVersionCode(app).toString(),
            "channel" to PackageUtils.getMetaData(app, "UMENG_CHANNEL_VALUE").orEmpty(),
            "brand" to Build.BRAND.orEmpty(),
            "model" to Build.MODEL.orEmpty(),
            "osVersion" to Build.VERSION.SDK_INT.toString()
        )
    }
}
