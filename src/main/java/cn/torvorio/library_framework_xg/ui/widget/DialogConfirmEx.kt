/*
 * Exposes MessageDialog's properties as setter calls. The nullable Int setters let a caller clear
 * a setting, setContentColor treats 0 as no colour, and the two listener setters wrap Kotlin
 * lambdas in XPopup's OnConfirmListener and OnCancelListener.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * MessageDialog with the setters that MyDialogUtils' custom confirm dialog calls. Each one only
 * stores its value; applyStyles (run by onCreate, or called again on an open dialog) shows them.
 */
class DialogConfirmEx(context: Context) : MessageDialog(context) {

    /**
     * Reads and writes isHideCancel directly and keeps no state of its own.
     */
    var hideCancel: Boolean
        get() = isHideCancel
        set(value) {
            isHideCancel = value
        }

    // The JVM names differ from the inherited property setters that take the same types.
    @JvmName("setContentGravityOrNull")
    fun setContentGravity(gravity: Int?) {
        contentGravity = gravity
    }

    @JvmName("setContentLayoutGravityOrNull")
    fun setContentLayoutGravity(gravity: Int?) {
        contentLayoutGravity = gravity
    }

    @JvmName("setTitleIconResIdOrNull")
    fun setTitleIconResId(resId: Int?) {
        titleIconResId = resId
    }

    fun setTitleIconPaddingDp(dp: Int) {
        titleIconPaddingDp = dp
    }

    fun setTitleAndContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?) {
        setTitleContent(title, content, hint)
    }

    /** Callers pass 0 for "no colour given": the dialog's own text colour stays. */
    fun setContentColor(color: Int) {
        // Because 0 means none here, fully transparent black, whose int value is 0, cannot be set
        // as a content colour.
        contentColor = color.takeIf { it != 0 }
    }

    fun setConfirmButtonColor(color: Int) {
        confirmButtonColor = color
    }

    fun setConfirmListener(listener: () -> Unit) {
        // Each call replaces the listener set before; the lambda runs whenever the dialog invokes
        // the listener.
        confirmListener = OnConfirmListener(listener)
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = OnCancelListener(listener)
    }
}
