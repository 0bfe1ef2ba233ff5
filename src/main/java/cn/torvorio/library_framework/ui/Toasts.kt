/*
 * Posting to the main looper means the toast shows asynchronously, after the caller returns;
 * showToast always uses the short duration.
 */
package cn.torvorio.library_framework.ui

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cn.torvorio.library_framework.app.MyBaseApp

/**
 * Shows a toast through the app from any thread.
 */
fun showToastText(content: String, duration: Int = Toast.LENGTH_SHORT) {
    Handler(Looper.getMainLooper()).post { MyBaseApp.myBaseInstance.showToast(content, duration) }
}

fun showToast(content: String) = showToastText(content)
