package cn.torvorio.library_utils.utils

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog

/**
 * Binds only when the dialog's own context is an Activity.
 */
fun AppCompatDialog.bindAppCompatDialog() {
    DialogLifecycleBinder.attachAppCompatDialog(this, context)
}

fun AlertDialog.bindAlertDialog() {
    DialogLifecycleBinder.attachAlertDialog(this, context)
}
