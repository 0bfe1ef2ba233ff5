/*
 * Keeps two in-memory lists, installed apps and placeholders for installs still running, and
 * publishes their merge to a StateFlow that the UI reads through getAppList. Each publish
 * concatenates both lists, sorts them by installTime, numbers the items that share a package and
 * emits a new list. installApp adds a placeholder when the install starts. When it completes, it
 * waits two seconds, removes that placeholder on the main thread, shows a toast for the status and
 * reloads the installed list once no installs remain. Uninstall and rename apply the same reload
 * rule, while launch, clear-data and stop only act through MyAppsManager and report by toast.
 */
package com.weltario.spacex.ui.activity.main.index

import android.content.Context
import android.content.pm.PackageManager
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.library_vm.InstallStatus
import com.weltario.library_vm.MyInstalledAppInfo
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.manager.MyAppsManager
import com.weltario.spacex.repository.bean.AppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class IndexViewModel : BaseViewModel() {
    /**
     * Starts empty, so collectors see an empty list until the first publish; only this class
     * writes to it, and callers get the read-only view.
     */
    private val appListFlow = MutableStateFlow( emptyList<AppItem>())
    private val appList = appListFlow.asStateFlow()

    /**
     * installedApps is replaced whole on each reload, while installingApps gains and loses single
     * placeholders whose installTime holds the installId from the install callbacks.
     */
    private val installedApps = mutableListOf<AppItem>()//已安装应用列表
    private val installingApps = mutableListOf<AppItem>()//安装中的应用列表

    fun getAppList(): StateFlow<List<AppItem>> = appList

    /**
     * 安装App
     */
    fun installApp(context: Context, packageName: String, onInstallSucceed: () -> Unit) {
        //使用协程调用suspend函数
        launch(Dispatchers.IO) {
            try {
                // The same packageName string is passed as the APK path and later used for the
                // PackageManager label lookup in onStart.
                MyAppsManager.getInstance().installApp(
                    apkPath = packageName,
                    onStart = { installId, _ -> //通过installId标识不同的App
                        val info = context.packageManager.getApplicationInfo(packageName, 0)
                        val appName: String = info.loadLabel(context.packageManager).toString()
                        addInstallingApp(
                            AppItem(
                                packageName = packageName,
                                status = 1,
                                appCountNum = 1,
                                originalNme = appName,
                                showName = appName,
                                installTime = installId,
                                appInfo = info,
                                installedAppInfo = MyInstalledAppInfo(
                                    packageName = packageName,
                                )
                            )
                        )
                    },
                    onProgress = { _, _ -> },
                    onComplete = { installId, installAppResult ->
                        launch(Dispatchers.IO) {
                            // The caller's callback (on success only) and the toast run two seconds
                            // after the install finishes, on the main thread.
                            delay(2000)
                            withContext(Dispatchers.Main) {
                                // The success callback fires before the placeholder is removed and
                                // before the toast.
                                if (installAppResult.status == InstallStatus.STATUS_SUCCESS) onInstallSucceed.invoke()//安装成功回调
                                // Matching on installId rather than package name keeps two
                                // installs of the same package apart.
                                installingApps.removeIf { it.installTime == installId }
                                when (installAppResult.status) {
                                    InstallStatus.STATUS_SUCCESS -> showToast("安装成功")//成功
                                    // These statuses share one failure toast and INVALID gets its
                                    // own; any other status shows no toast but still gets the
                                    // removal and reload check.
                                    InstallStatus.STATUS_FAILURE_BLOCKED,
                                    InstallStatus.STATUS_FAILURE_ABORTED,
                                    InstallStatus.STATUS_FAILURE_CONFLICT,//冲突
                                    InstallStatus.STATUS_FAILURE_STORAGE,//存储失败
                                    InstallStatus.STATUS_FAILURE_INCOMPATIBLE,//不兼容
                                    InstallStatus.STATUS_FAILURE_NO_BASE_APK,//无基础包
                                    InstallStatus.STATUS_FAILURE_UNKNOWN -> showToast("安装失败")//安装失败

                                    InstallStatus.STATUS_FAILURE_INVALID -> showToast("解析失败")//解析失败

                                    else -> {}
                                }
                                // With two installs running, the first completion only removes its
                                // placeholder, and the list is reloaded after the second.
                                if (installingApps.isEmpty()) {
                                    loadAllInstalledApps()
                                }
                            }
                        }
                    },
                )
            } catch (e: PackageManager.NameNotFoundException) {
                // Only a missing package name is caught here; the toast reports it as a failed
                // install.
                e.printStackTrace()
                showToast("安装失败")
            }
        }
    }


    /**
     * 加载所有已安装的App
     */
    fun loadAllInstalledApps() {
        launch(Dispatchers.IO) {
            // The manager result replaces the old contents entirely, then the merge is published.
            val apps = MyAppsManager.getInstance().getAppList()
            installedApps.clear()
            installedApps.addAll(apps)
            publishApps()
        }
    }

    /**
     * 添加安装中的应用
     */
    fun addInstallingApp(app: AppItem) {
        // The placeholder is added on the caller's thread, and the publish runs on IO.
        installingApps.add(app)
        launch(Dispatchers.IO) {
            publishApps()
        }
    }

    //通知列表更新
    private suspend fun publishApps() {
        // A fresh list is built each time, so the backing lists themselves are never emitted.
        val apps = mutableListOf<AppItem>()
        apps.addAll(installedApps)
        apps.addAll(installingApps)
        if (apps.size > 1) {
            // sortBy is stable and ascending, so items with equal installTime keep their
            // installed-then-installing order.
            apps.sortBy { it.installTime }//按安装时间排序
        }
        //应用数量
        val appByPkg = apps.groupingBy { it.packageName }.eachCount().filter { it.value > 1 }
        for ((pkg, counts) in appByPkg) {
            var index = 0
            apps.forEach {
                if (it.packageName == pkg) {
                    index++
                    it.appCountNum = index
                }
            }
        }
        appListFlow.emit(apps)
    }

    /**
     * 删除APP
     */
    fun uninstallApp(context: Context, packageName: String, userId: Int) {
        launch(Dispatchers.IO) {
            // The result arrives in a callback; the list is refreshed only on success.
            MyAppsManager.getInstance().uninstallApp(packageName, userId) { success ->
                if (success) {
                    showToast("应用已卸载")
                    // The stored config is removed only when the uninstall reports success.
                    MyApp.managerConfig.removeAppConfig(packageName, userId)
                    // The same rule as after an install: no reload while any placeholder is
                    // pending.
                    if (installingApps.isEmpty()) {
                        loadAllInstalledApps()
                    }
                } else {
                    showToast("卸载失败")
                }
            }
        }
    }

    /**
     * 启动App
     */
    fun launchApp(context: Context, packageName: String, userId: Int) {
        // Only a false return from startApp produces a toast; a successful start stays silent.
        if (!MyAppsManager.getInstance().startApp(packageName, userId)) {
            showToast("启动失败")
        }
    }

    /**
     * 清除App数据
     */
    fun clearAppData(context: Context, packageName: String, userId: Int) {
        showToast(if (!MyAppsManager.getInstance().clearAppData(packageName, userId)) "数据清除失败" else "数据已清除")
    }

    /**
     * 杀死App
     */
    fun stopApp(context: Context, packageName: String, userId: Int) {
        // The stop result is not checked, so the toast always follows.
        MyAppsManager.getInstance().stopApp(packageName, userId)
        showToast("已停止")
    }

    /**
     * 重命名App
     */
    fun renameApp(context: Context, packageName: String, userId: Int, newName: String) {
        // The new name goes into the stored per-user config and appears in the list only after a
        // reload, which is skipped while installs are pending.
        val config = MyApp.managerConfig.getAppConfig(packageName, userId)
        config.showName = newName
        MyApp.managerConfig.saveAppConfig(packageName, userId, config)
        if(installingApps.isEmpty()){
            loadAllInstalledApps()
        }
    }


}
