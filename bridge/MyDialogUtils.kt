// Temporary stand-in for the screens work's MyDialogUtils (build-res.sh skips it once the real one is linked): shows no dialog.
package cn.torvorio.library_framework_xg.utils

import android.app.Activity

object MyDialogUtils {
    fun showUpdateDialog(
        activity: Activity, downloadUrl: String?, updateType: Int, versionName: String, versionDesc: String,
        passVersion: Int, passDate: String, apkSize: Long, neutralText: String, cancelText: String, auth: String,
        failAuthTip: String, forceTip: String, updateTip: String, callback: (Boolean) -> Unit
    ) {
    }
}
