/*
 * Closes a dialog when the Activity it was shown from is destroyed, by registering a callback
 * object on that Activity's own lifecycle. Activity.registerActivityLifecycleCallbacks exists only
 * from API 29 (Q), so on older devices, or when the context is not an Activity, attaching does
 * nothing. Each dismisser unregisters itself in onActivityDestroyed before dismissing, so one
 * registration acts at most once. The two dismisser classes behave the same and differ only in the
 * dialog type they hold.
 */
package cn.torvorio.library_utils.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog

/**
 * 在宿主Activity销毁时关闭Dialog
 */
object DialogLifecycleBinder {
    /**
     * Call once per dialog; calling twice registers two callbacks, and both will try to dismiss.
     */
    fun attachAlertDialog(dialog: AlertDialog, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context is Activity) {
                // The callback is tied to this Activity only, so other Activities being destroyed
                // do not close the dialog.
                context.registerActivityLifecycleCallbacks(AlertDialogDismisser(dialog))
            }
        }
    }

    fun attachAppCompatDialog(dialog: AppCompatDialog, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context is Activity) {
                context.registerActivityLifecycleCallbacks(AppCompatDialogDismisser(dialog))
            }
        }
    }

    /**
     * All callbacks except onActivityDestroyed are left empty on purpose.
     */
    private class AppCompatDialogDismisser(private val dialog: AppCompatDialog) :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        /**
         * Unregistering first drops the Activity's reference to this callback; dismiss errors are
         * swallowed so destruction goes on.
         */
        override fun onActivityDestroyed(activity: Activity) {
            activity.unregisterActivityLifecycleCallbacks(this)
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                // ignore
            }
        }

    }


    private class AlertDialogDismisser(private val dialog: AlertDialog) :
        Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        /**
         * Same steps as the AppCompat version: unregister, then dismiss and ignore any failure.
         */
        override fun onActivityDestroyed(activity: Activity) {
            activity.unregisterActivityLifecycleCallbacks(this)
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                // ignore
            }
        }

    }
}
