/*
 * Routes a fragment's toasts to its host activity when that is a BasicToastSupportedActivity, and
 * otherwise to MyBaseApp.myBaseInstance on the UI thread. Both showToast overloads go through
 * showToastIfAttached, which drops the toast when the fragment has no activity.
 */
package cn.torvorio.library_framework.ui

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import cn.torvorio.library_framework.app.MyBaseApp

open class BasicToastSupportedFragment : Fragment() {

    fun showToastIfAttached(content: String, duration: Int) {
        activity?.let { activity ->
            if (activity is BasicToastSupportedActivity) {
                activity.showToast(content, duration)
            } else {
                // runOnUiThread runs the block at once on the main thread and posts it from any
                // other thread.
                activity.runOnUiThread {
                    showToastOnUi(content, duration)
                }
            }
        }
    }

    fun showToast(
        @StringRes resId: Int,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        // getString throws when the fragment has no context, unlike showToastIfAttached, which drops the
        // toast.
        val content = getString(resId)
        showToastIfAttached(content, duration)
    }

    fun showToast(toast: String, duration: Int = Toast.LENGTH_SHORT) {
        showToastIfAttached(toast, duration)
    }

    companion object {
        fun showToastOnUi(content: String, duration: Int) {
            MyBaseApp.myBaseInstance.showToast(content, duration)
        }
    }
}
