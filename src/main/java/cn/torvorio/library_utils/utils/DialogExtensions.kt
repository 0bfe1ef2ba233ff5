/*
 * Two extension functions hand a dialog and the context it belongs to to DialogLifecycleBinder:
 * one for AppCompatDialog and one for the framework AlertDialog. Both find that context the same
 * way.
 */
package cn.torvorio.library_utils.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatDialog

/**
 * Binds only when the dialog was built on an Activity: a dialog's own context wraps the context it
 * was built with in one or more theme wrappers, which are unwrapped down to the Activity.
 */
fun AppCompatDialog.bindAppCompatDialog() {
    // The sequence follows baseContext links and stops at the first context that is not a
    // ContextWrapper. If no Activity is on the chain, the dialog's own context is passed instead.
    DialogLifecycleBinder.attachAppCompatDialog(this, generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } ?: context)
}

fun AlertDialog.bindAlertDialog() {
    DialogLifecycleBinder.attachAlertDialog(this, generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } ?: context)
}
