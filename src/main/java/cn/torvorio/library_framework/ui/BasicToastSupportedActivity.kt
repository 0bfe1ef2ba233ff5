/*
 * Toast helpers that switch to the UI thread and pass the text to the app-wide MyBaseApp instance;
 * the resource overload resolves the string first.
 */
package cn.torvorio.library_framework.ui

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import cn.torvorio.library_framework.app.MyBaseApp

/**
 * 在activity中提供发送Toast操作能力的基类
 */
open class BasicToastSupportedActivity : AppCompatActivity() {
    /**
     * Does not switch threads itself; showToast handles that.
     */
    fun showToastNow(content: String, duration: Int) {

        MyBaseApp.myBaseInstance.showToast(content, duration)
    }

    fun showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {

        val msg = getString(resId)
        showToast(msg, duration)
    }

    fun showToast(toast: String, duration: Int = Toast.LENGTH_SHORT) {
        runOnUiThread {
            showToastNow(toast, duration)
        }
    }
}
