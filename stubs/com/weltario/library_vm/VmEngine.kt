// Stand-in for the virtual-app engine behind MyVmManager: keeps the clones (package, user id, running, location) in the app's preferences, clearing a clone's data stops it; launching opens the host app's launch intent through BridgeActivity.
package com.weltario.library_vm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class VmEngine {
    class Clone(val packageName: String, val userId: Int, var running: Boolean = false,
                var latitude: Double = -1.0, var longitude: Double = -1.0, var altitude: Double = 0.0)

    private var context: Context? = null
    private var initialized = false
    private var onReady: (() -> Unit)? = null

    private fun prefs() = context!!.getSharedPreferences("vm_engine", Context.MODE_PRIVATE)

    @Synchronized
    private fun clones(): MutableList<Clone> =
        Gson().fromJson(prefs().getString("clones", "[]"), object : TypeToken<MutableList<Clone>>() {}.type)

    @Synchronized
    private fun edit(change: (MutableList<Clone>) -> Boolean): Boolean {
        val list = clones()
        val changed = change(list)
        if (changed) prefs().edit().putString("clones", Gson().toJson(list)).apply()
        return changed
    }

    private fun editClone(packageName: String, userId: Int, change: (Clone) -> Unit) = edit { list ->
        list.find { it.packageName == packageName && it.userId == userId }?.let(change) != null
    }

    fun initialize(application: Application) {
        context = application
        initialized = true
        onReady?.invoke()
        onReady = null
    }

    fun attachContext(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun setOnReadyCallback(onReady: () -> Unit) {
        if (initialized) onReady() else this.onReady = onReady
    }

    fun getInstalledApps(): List<MyInstalledAppInfo> = clones().map { MyInstalledAppInfo(it.packageName, userId = it.userId) }

    fun isInstalled(packageName: String, userId: Int) = clones().any { it.packageName == packageName && it.userId == userId }

    fun getAppInfo(packageName: String): MyInstalledAppInfo =
        getInstalledApps().firstOrNull { it.packageName == packageName } ?: MyInstalledAppInfo(packageName)

    /** apkPath is an apk file or the package name of an app installed on the host; each clone gets the next free user id. */
    suspend fun installApp(apkPath: String, packageName: String, isAddSplits: Boolean, onStart: (Long, Boolean) -> Unit,
                           onProgress: (Long, Int) -> Unit, onFinish: (Long, MyInstallAppResult) -> Unit) {
        val installId = System.currentTimeMillis()
        onStart(installId, true)
        val pm = context!!.packageManager
        val source = apkPath.ifEmpty { packageName }
        val pkg = if (File(source).isFile) pm.getPackageArchiveInfo(source, 0)?.packageName
            else try { pm.getPackageInfo(source, 0).packageName } catch (e: Exception) { null }
        val flag = if (isAddSplits) InstallFlag.FLAG_IS_SPLIT_PACKAGE else InstallFlag.FLAG_NOTHING
        if (pkg == null) {
            onFinish(installId, MyInstallAppResult(source, InstallStatus.STATUS_FAILURE_INVALID, flag, -1))
            return
        }
        var userId = 0
        edit { list ->
            userId = (list.filter { it.packageName == pkg }.maxOfOrNull { it.userId } ?: -1) + 1
            list.add(Clone(pkg, userId))
        }
        onProgress(installId, 100)
        onFinish(installId, MyInstallAppResult(pkg, InstallStatus.STATUS_SUCCESS, flag, userId))
    }

    suspend fun uninstallApp(packageName: String, userId: Int, callback: (Boolean) -> Unit) {
        callback(edit { list -> list.removeAll { it.packageName == packageName && it.userId == userId } })
    }

    /** Starts BridgeActivity by name, which forwards the host app's launch intent. */
    fun launchApp(packageName: String, userId: Int): Boolean {
        val ctx = context ?: return false
        if (!isInstalled(packageName, userId)) return false
        val launch = ctx.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        ctx.startActivity(Intent().setClassName(ctx, "com.elrozo.virtual.client.stub.BridgeActivity")
            .putExtra("_VA_|_intent_", launch).putExtra("_VA_|_bundle_", null as Bundle?)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return editClone(packageName, userId) { it.running = true }
    }

    fun stopApp(packageName: String, userId: Int) {
        editClone(packageName, userId) { it.running = false }
    }

    /** A clone here holds no data of its own: clearing stops it. */
    fun clearAppData(packageName: String, userId: Int): Boolean = editClone(packageName, userId) { it.running = false }

    fun isRunning(packageName: String, userId: Int) =
        clones().any { it.packageName == packageName && it.userId == userId && it.running }

    fun killAllApps() {
        edit { list -> list.onEach { it.running = false }.isNotEmpty() }
    }

    fun setLocation(packageName: String, userId: Int, latitude: Double, longitude: Double, altitude: Double) {
        editClone(packageName, userId) { it.latitude = latitude; it.longitude = longitude; it.altitude = altitude }
    }
}
