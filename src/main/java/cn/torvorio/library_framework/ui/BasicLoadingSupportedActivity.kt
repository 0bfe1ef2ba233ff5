/*
 * Shows one reusable ProgressDialog per activity, with an optional hook when the user cancels and
 * an automatic timeout. showLoading works on the UI thread: it creates or reuses the dialog, shows
 * it, then starts a lifecycle-scoped coroutine that checks it every 100 ms and dismisses it when
 * time runs out. The dismiss listener clears the field and cancels that coroutine; dismissLoading
 * and onDestroy close the dialog directly.
 */
package cn.torvorio.library_framework.ui

import android.app.ProgressDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 在activity中提供进度条操作的基类
 */
open class BasicLoadingSupportedActivity : BasicToastSupportedActivity() {
    /**
     * Set back to null by the dismiss listener and by dismissLoading, so the next showLoading
     * builds a new dialog.
     */
    open var progressDialog: ProgressDialog? = null
    /**
     * The timeout watcher of the latest showLoading; a later call cancels it.
     */
    private var job: Job? = null
    open fun dismissLoading() {
        try {
            // Posted to the UI thread, so it can be called from any thread; the dismiss also fires
            // the listener set in showLoading.
            runOnUiThread {
                this.progressDialog?.dismiss()
                this.progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 弹出进度条弹窗
     * @param msg 进度条弹窗的提示信息
     * @param isCancelable 进度条弹窗是否能被用户手动关闭退出
     * @param maxBlockingTimeMillisecond 最大阻塞持续时间，防止出现问题，如果持续时间过长进度条自动取消，默认为30s即30000ms
     * @param onInterruptCallback 用户取消弹窗时的回调，参数为可用于手动关闭弹窗的回调；如果为空则直接关闭进度条，返回true表示关闭，false表示不关闭
     * @param onDismissCallback 弹窗关闭时的回调
     */
    open fun showLoading(
        msg: String,
        isCancelable: Boolean = true,
        maxBlockingTimeMillisecond: Long = 30000L,
        onInterruptCallback: ((stopWaitingCallback: () -> Unit) -> Boolean)? = null,
        onDismissCallback: (() -> Unit)? = null,
    ) {
        runOnUiThread {
            // A finishing activity gets no dialog, and the call then does nothing.
            if (!isFinishing) {
                if (this.progressDialog == null) {
                    this.progressDialog = ProgressDialog(this)
                }
                this.progressDialog?.let {
                    // A reused dialog keeps only this call's deadline; dismissing cancels the
                    // watcher assigned after show().
                    job?.cancel()
                    it.setOnDismissListener { dialogInterface ->
                        onDismissCallback?.invoke()
                        progressDialog = null
                        job?.cancel()
                    }
                    it.setMessage(msg)
                    if (isCancelable) {
                        it.setCancelable(true)
                        // If onInterruptCallback is null, a user cancel closes the dialog.
                        // Otherwise the callback gets a lambda that dismisses it, and a true
                        // return also dismisses it.
                        it.setOnCancelListener { dialogInterface ->
                            try {

                                if (onInterruptCallback == null || onInterruptCallback.invoke { dialogInterface.dismiss() })
                                    dialogInterface.dismiss()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        it.setCancelable(false)
                    }
                    it.show()
                    // With the default 30000 ms, the loop checks isShowing every 100 ms. If the
                    // dialog closes after 2 s, the loop ends early; otherwise, after about 300
                    // checks, withTimeoutOrNull returns null and finally closes the dialog.
                    job = lifecycleScope.launch {
                        try {
                            withTimeoutOrNull(maxBlockingTimeMillisecond) {
                                while (isActive && it.isShowing) {
                                    delay(100)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // finally runs however the wait ends, and the dismiss is sent to the
                            // main dispatcher because the dialog belongs to the UI thread.
                            withContext(Dispatchers.Main) {
                                if (it.isShowing)
                                    it.dismiss()
                            }
                        }

                    }

                }

            }// end not finishing

        }
    }

    public override fun onDestroy() {
        // Closes the dialog before the activity's window goes away.
        dismissLoading()
        super.onDestroy()
    }
}
