/*
 * Loads the user-installed apps in a coroutine on the IO dispatcher and returns them through a
 * callback on the main thread. After a one-second delay, this app's own package is dropped. Each
 * remaining app becomes an AppItem with its name, last update time and icon, and the list is
 * sorted newest first.
 */
package com.weltario.spacex.ui.activity.user_apps

import android.content.Context

import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import cn.torvorio.library_utils.utils.PackageUtils

import com.weltario.spacex.repository.bean.AppItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UserAppsViewModel : BaseViewModel() {

    fun loadUserApps(context: Context, onLoaded: (List<AppItem>) -> Unit) {
        launch(Dispatchers.IO) {
            delay(1000)
            val apps = PackageUtils.getInstalledApps(context, PackageUtils.FILTER_USER)
                .filterNot { it.packageName == context.packageName }
                .map {
                    // An app whose name cannot be read stays in the list with an empty name.
                    val appName = PackageUtils.getAppName(context, it.packageName) ?: ""
                    val packageInfo = context.packageManager.getPackageInfo(it.packageName, 0)
                    AppItem(
                        packageName = it.packageName,
                        originalNme = appName,
                        installTime = packageInfo.lastUpdateTime,
                        appInfo = it
                    ).apply {
                        icon = PackageUtils.getAppIcon(context, it.packageName)
                    }
                }
                .sortedByDescending {
                    it.installTime
                }
            withContext(Dispatchers.Main) {
                onLoaded(apps)
            }
        }
    }
}
