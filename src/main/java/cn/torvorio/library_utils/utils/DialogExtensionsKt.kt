package cn.torvorio.library_utils.utils

import android.app.AlertDialog
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatDialog

/**
 * Binds only when the dialog was built on an Activity: a dialog's own context is a theme wrapper
 * around the context it was built with.
 */
fun AppCompatDialog.bindAppCompatDialog() {
    DialogLifecycleBinder.attachAppCompatDialog(this, (context as? ContextWrapper)?.baseContext ?: context)
}

fun AlertDialog.bindAlertDialog() {
    DialogLifecycleBinder.attachAlertDialog(this, (context as? ContextWrapper)?.baseContext ?: context)
}
