/*
 * Shows and dismisses a blocking ProgressDialog for a fragment. If the host activity is a
 * BasicLoadingSupportedActivity, both operations go to it; otherwise the fragment manages the
 * dialog in progressDialog on the UI thread. showLoading reuses or creates the dialog, sets
 * dismiss and cancel listeners, shows it, and starts a lifecycleScope coroutine that dismisses it
 * once maxBlockingTimeMillisecond has passed. The dismiss listener runs the caller's callback,
 * clears progressDialog and cancels that coroutine, so progressDialog and loadingJob are state
 * shared across calls. onDestroy dismisses any open dialog.
 */
package cn.torvorio.library_framework.ui

import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

open class BasicLoadingSupportedFragment : BasicToastSupportedFragment() {

    /**
     * Set only on the path without a loading-aware activity. Null means a later showLoading
     * creates a new dialog; the dismiss listener and dismissDialogSafely reset it.
     */
    open var progressDialog: ProgressDialog? = null

    /**
     * The timeout watcher of the latest showLoading; a later call cancels it.
     */
    private var loadingJob: Job? = null

    /**
     * maxBlockingTimeMillisecond defaults to 30,000 ms. On the local path, onInterruptCallback is
     * used only when isCancelable is true. It receives an action that dismisses the dialog and
     * returns whether to dismiss at once.
     */
    open fun showLoading(
        msg: String,
        isCancelable: Boolean = true,
        maxBlockingTimeMillisecond: Long = 1000 * 30,
        onInterruptCallback: ((doDismiss: () -> Unit) -> Boolean)? = null,
        onDismissCallback: (() -> Unit)? = null
    ) {
        // A detached fragment has no activity, so the call is silently dropped.
        activity?.let { activity ->
            if (activity is BasicLoadingSupportedActivity) {
                activity.showLoading(
                    msg = msg,
                    isCancelable = isCancelable,
                    maxBlockingTimeMillisecond = maxBlockingTimeMillisecond,
                    onInterruptCallback = onInterruptCallback,
                    onDismissCallback = onDismissCallback
                )
            } else {
                // The dialog is created and shown on the main thread, so showLoading may be called
                // from any thread.
                activity.runOnUiThread {
                    showDialogOnUi(
                        activity,
                        this,
                        msg,
                        isCancelable,
                        onDismissCallback,
                        onInterruptCallback,
                        maxBlockingTimeMillisecond
                    )
                }
            }
        }
    }

    open fun dismissLoading() {
        try {
            activity?.let { activity ->
                if (activity is BasicLoadingSupportedActivity) {
                    activity.dismissLoading()
                } else {
                    activity.runOnUiThread {
                        dismissDialogSafely(this)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closes the dialog before the fragment goes away, so it does not outlive the screen that
        // opened it.
        dismissLoading()
        super.onDestroy()
    }

    companion object {

        private fun dismissDialogSafely(fragment: BasicLoadingSupportedFragment) {
            try {
                fragment.progressDialog?.dismiss()
                fragment.progressDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun showDialogOnUi(
            activity: FragmentActivity,
            fragment: BasicLoadingSupportedFragment,
            msg: String,
            isCancelable: Boolean,
            onDismissCallback: (() -> Unit)?,
            onInterruptCallback: ((doDismiss: () -> Unit) -> Boolean)?,
            maxBlockingTimeMillisecond: Long
        ) {
            // A finishing activity should not get a new window, so the request is dropped and no
            // dialog or timeout job is created.
            if (activity.isFinishing) return

            // Reusing the dialog means repeated calls update one dialog's message instead of
            // stacking several dialogs.
            if (fragment.progressDialog == null) {
                fragment.progressDialog = ProgressDialog(activity)
            }
            fragment.progressDialog?.apply {
                // A reused dialog keeps only this call's deadline. The dismiss listener captures
                // this variable, not its value, so it sees the job assigned after show().
                fragment.loadingJob?.cancel()
                var cancelJob: Job? = null
                setOnDismissListener {
                    onLoadingDismissed(onDismissCallback, fragment, cancelJob, it)
                }
                setMessage(msg)
                // Only a cancelable dialog reacts to back press or an outside touch. That cancel
                // goes to onLoadingCancelled, which decides whether the dialog actually closes.
                if (isCancelable) {
                    setCancelable(true)
                    setOnCancelListener {
                        onLoadingCancelled(onInterruptCallback, it)
                    }
                } else {
                    setCancelable(false)
                }
                show()
                // Dismisses the dialog automatically once the maximum blocking time has passed
                cancelJob = fragment.lifecycleScope.launch {
                    try {
                        // withTimeoutOrNull returns null on timeout instead of throwing. The loop
                        // also ends early once the dialog closes elsewhere, so with 30,000 ms it
                        // checks isShowing at most about 300 times.
                        withTimeoutOrNull(maxBlockingTimeMillisecond) {
                            while (isActive && isShowing) {
                                delay(100L)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The finally block runs on timeout as well as on an early exit. The
                        // isShowing check avoids dismissing a dialog that has already closed.
                        withContext(Dispatchers.Main) {
                            if (isShowing) {
                                dismiss()
                            }
                        }
                    }
                }
                // Kept so the next showLoading can cancel this deadline before setting its own.
                fragment.loadingJob = cancelJob
            }
        }

        private fun onLoadingDismissed(
            onDismissCallback: (() -> Unit)?,
            fragment: BasicLoadingSupportedFragment,
            cancelJob: Job?,
            dialog: android.content.DialogInterface
        ) {
            // The caller's callback runs first. Clearing the field afterwards makes the next
            // showLoading build a fresh dialog, and cancelling stops the now-pointless timeout
            // poll.
            onDismissCallback?.invoke()
            fragment.progressDialog = null
            cancelJob?.cancel()
        }

        private fun onLoadingCancelled(
            onInterruptCallback: ((doDismiss: () -> Unit) -> Boolean)?,
            dialog: android.content.DialogInterface
        ) {
            try {
                // Without an interrupt callback, a cancel always closes the dialog.
                if (onInterruptCallback == null) {
                    dialog.dismiss()
                    return
                }
                val dismissDialogAction = DismissDialogAction(dialog)
                // True closes the dialog now. False keeps it open, and the callback may call the
                // passed action later to close it.
                val shouldDismiss = onInterruptCallback.invoke(dismissDialogAction)
                if (shouldDismiss) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Wraps the dialog as a plain function, so the interrupt callback can close it without
         * getting the dialog itself.
         */
        private class DismissDialogAction(
            private val dialog: android.content.DialogInterface
        ) : () -> Unit {
            override fun invoke() {
                dialog.dismiss()
            }
        }
    }
}
