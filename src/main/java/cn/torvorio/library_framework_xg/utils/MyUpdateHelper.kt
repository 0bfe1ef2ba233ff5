/*
 * Asks a configured URL for app update info, then either prompts on an activity or publishes the
 * result. checkUpdate runs the request on the main dispatcher and stores a usable result in
 * latestUpdate. It then invokes the callback and, when given an activity, calls promptUpdate with
 * feedback on. promptUpdate reads that same latestUpdate to choose between a dialog and a toast.
 * With no activity, the result is emitted through updateFlow instead.
 */
package cn.torvorio.library_framework_xg.utils

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import api.AuthApiService
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.bean.AppCheckUpdateDTO
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

//自己api请求过程
object MyUpdateHelper {
    /**
     * Emitted only by checks made without an activity. As a StateFlow it keeps the last value, so
     * an equal repeated result does not reach collectors again.
     */
    private val mutableUpdateFlow = MutableStateFlow<AppCheckUpdateDTO?>(null)
    val updateFlow: StateFlow<AppCheckUpdateDTO?> = mutableUpdateFlow.asStateFlow()

    /**
     * Set only by a successful check whose download URL is not empty, and cleared when the update
     * dialog reports false. A failed check leaves any earlier value in place, and the callback and
     * prompt then see that value.
     */
    private var latestUpdate: AppCheckUpdateDTO? = null

    fun checkUpdate(
        activity: Activity? = null,
        onCheckResultCallback: ((AppCheckUpdateDTO?) -> Unit)? = null
    ) {
        // A lifecycle-owning activity ties the job to its lifecycle scope, so destroying the
        // activity cancels the check. Any other caller gets a fresh scope that this method never
        // cancels.
        val scope = if (activity is LifecycleOwner) {
            CoroutineScope(activity.lifecycle.coroutineScope.coroutineContext + Dispatchers.Main)
        } else {
            CoroutineScope(Dispatchers.Main)
        }
        scope.launch {
            try {
                val response =
                    MyAppFramework.baseApiManager.createService(AuthApiService::class.java).getAppCheckUpdate(
                        MyAppFramework.instance.settings.updateSetting.checkUpdateUrl,
                        emptyMap(),
                        AppInfoCollector.collectAppInfo(),
                        "{}"
                    )

                // The body is written back to JSON and reparsed with a TypeToken so the generic
                // BaseResultObject<AppCheckUpdateDTO> keeps its data type.
                val json = Gson().toJson(response.body())
                val type = object : TypeToken<BaseResultObject<AppCheckUpdateDTO>>() {}.type
                val result: BaseResultObject<AppCheckUpdateDTO> = Gson().fromJson(json, type)
                if (result.isSuccess() && result.data != null) {
                    val downloadUrl = result.data?.downloadUrl
                    if (!downloadUrl.isNullOrEmpty()) {
                        latestUpdate = result.data
                        // Without an activity to prompt on, the result is published through the flow
                        if (activity == null) {
                            mutableUpdateFlow.emit(result.data)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed request goes on like a failed check; cancellation (the activity is
                // gone) ends here.
                if (e is CancellationException) throw e
                e.printStackTrace()
            }
            // Reached after both success and a caught failure, so the callback fires unless the
            // job was cancelled.
            onCheckResultCallback?.invoke(latestUpdate)
            if (activity != null) {
                promptUpdate(activity, true)
            }
        }
    }

    fun promptUpdate(activity: Activity, showFeedback: Boolean? = false) {
        // Null covers both a failed check and a dialog that reported false. When feedback is
        // requested, both are shown as the check-failed toast.
        if (latestUpdate == null) {
            if (showFeedback == true) {
                activity.runOnUiThread { showCheckFailedToast() }
            }
            return
        }

        val info = latestUpdate!!
        if (info.isHaveNewVersion) {
            val service = MyAppFramework.instance.settings.updateSetting
            MyDialogUtils.showUpdateDialog(
                activity = activity,
                url = info.downloadUrl,
                updateType = info.updateType,
                versionName = info.versionName,
                desc = info.versionDesc,
                versionCode = info.versionCode,
                releaseTime = info.releaseDateString,
                size = info.versionSize,
                apkFile = service.apkFilePath,
                notificationIconResId = service.notificationIconResId,
                topImgResId = service.topImgResId,
                confirmButtonTextColor = service.confirmButtonTextColor,
                cancelButtonTextColor = service.cancelButtonTextColor,
                confirmButtonBackgroundResId = service.confirmButtonBackgroundResId
            ) {
                // False clears the stored result, so a later promptUpdate treats it as having no
                // update info.
                if (!it) {
                    latestUpdate = null
                }
            }
        } else {
            if (showFeedback == true) {
                activity.runOnUiThread { showAlreadyLatestToast() }
            }
        }
    }


    private fun showCheckFailedToast() {
        MyAppFramework.instance.settings.showToast(
            "检查更新失败，请稍后再试",
            Toast.LENGTH_SHORT
        )
    }

    private fun showAlreadyLatestToast() {
        MyAppFramework.instance.settings.showToast("已是最新版本", Toast.LENGTH_SHORT)
    }
}
