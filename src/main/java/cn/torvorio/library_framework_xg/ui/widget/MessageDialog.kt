/*
 * Builds a confirm popup on ConfirmPopupView whose look is set through nullable style fields,
 * where null keeps the layout's own value. The overridden setters keep a copy of the title,
 * content, hint, button texts and listeners, and then pass them on to super. onCreate runs super
 * first, then caches the view references and calls applyStyles. applyStyles binds the texts and
 * click handlers before applying each non-null style. Style fields set after onCreate take effect
 * only if applyStyles is called again.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.torvorio.library_utils.utils.ScreenUtils
import androidx.appcompat.content.res.AppCompatResources
import com.lxj.xpopup.R
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

open class MessageDialog(context: Context): ConfirmPopupView(context, 0) {

    var titleColor: Int? = null
    /**
     * These defaults are not null, so the title is resized to 16 sp and the content to 14 sp
     * unless a caller sets these fields to null.
     */
    var titleSizeSp: Float? = 16f
    var titleTextBold: Boolean? = null

    var contentColor: Int? = null
    var contentSizeSp: Float? = 14f
    var contentTextBold: Boolean? = null
    var contentGravity: Int? = null
    var contentLayoutGravity: Int? = null

    var confirmButtonColor: Int? = null
    var confirmButtonSizeSp: Float? = null
    var confirmButtonTextBold: Boolean? = null

    var cancelButtonColor: Int? = null
    var cancelButtonSizeSp: Float? = null
    var cancelButtonTextBold: Boolean? = null

    /**
     * These are filled by setListener and called by the click handlers that bindButtonsAndTexts
     * binds to the two buttons.
     */
    var cancelListener: OnCancelListener? = null
    var confirmListener: OnConfirmListener? = null
    
    /**
     * A null or 0 resource id clears the title's compound drawables. A null padding counts as 0
     * dp.
     */
    var titleIconResId: Int? = null
    var titleIconPaddingDp: Int? = null

    /**
     * These stay null until onCreate assigns them, so bindButtonsAndTexts skips them through safe
     * calls if it runs earlier.
     */
    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var tv_cancel: TextView? = null
    var tv_confirm: TextView? = null
    var et_input: EditText? = null

    /**
     * These are written by the setter overrides and read back by bindButtonsAndTexts, which writes
     * them onto the views.
     */
    var title: CharSequence? = null
    var content: CharSequence? = null
    var hint: CharSequence? = null
    var cancelText: CharSequence? = null
    var confirmText: CharSequence? = null

    var divider1: View? = null
    var divider2: View? = null

    /**
     * A view holds a single click listener, so these handlers replace whatever super bound.
     * Neither handler calls dismiss(); only the listener decides what happens next.
     */
    private fun onConfirmClicked(view: View) {
        confirmListener?.onConfirm()
    }

    private fun onCancelClicked(view: View) {
        cancelListener?.onCancel()
    }

    /**
     * super.onCreate runs first, so the text and styles set below land on top of the base class's
     * own setup.
     */
    override fun onCreate() {
        super.onCreate()
        tv_title = findViewById(R.id.tv_title)
        tv_content = findViewById(R.id.tv_content)
        tv_cancel = findViewById(R.id.tv_cancel)
        tv_confirm = findViewById(R.id.tv_confirm)
        // LinkMovementMethod lets clickable spans inside the content text respond to taps.
        tv_content?.movementMethod = LinkMovementMethod.getInstance()
        et_input = findViewById(R.id.et_input)
        divider1 = findViewById(R.id.xpopup_divider1)
        divider2 = findViewById(R.id.xpopup_divider2)

        applyStyles()
    }

    /**
     * Like the other setter overrides, this returns super's result, so calls can still be chained
     * as ConfirmPopupView calls.
     */
    override fun setCancelText(cancelText: CharSequence?): ConfirmPopupView {
        this.cancelText = cancelText
        return super.setCancelText(cancelText)
    }

    override fun setConfirmText(confirmText: CharSequence?): ConfirmPopupView {
        this.confirmText = confirmText
        return super.setConfirmText(confirmText)
    }

    override fun setListener(confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?): ConfirmPopupView {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return super.setListener(confirmListener, cancelListener)
    }

    override fun setTitleContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?): ConfirmPopupView {
        this.title = title
        this.content = content
        this.hint = hint
        return super.setTitleContent(title, content, hint)
    }

    /**
     * This can be called again after fields change, because it rebinds the texts and reapplies
     * every non-null style.
     */
    fun applyStyles() {
        bindButtonsAndTexts()

        titleColor?.let { titleTextView?.setTextColor(it) }
        // Sizes are in sp, so they follow the user's font scale.
        titleSizeSp?.let { titleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        titleTextBold?.let { titleTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        contentColor?.let { contentTextView?.setTextColor(it) }
        contentSizeSp?.let { contentTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        contentTextBold?.let { contentTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }
        contentGravity?.let { contentTextView?.gravity = it }
        if (contentLayoutGravity != null) {
            // The cast with as throws a ClassCastException if the content view's layout params are
            // not LinearLayout.LayoutParams.
            val lp = contentTextView?.layoutParams as LinearLayout.LayoutParams?
            // 本实现：如果 contentLayoutGravity != null，就居中（CENTER_HORIZONTAL）
            lp?.gravity = Gravity.CENTER_HORIZONTAL
            // 并把切内容宽度改为 wrap_content（不要用 MATCH_PARENT）
            if (lp != null) lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        confirmButtonColor?.let { confirmTextView?.setTextColor(it) }
        confirmButtonSizeSp?.let { confirmTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        confirmButtonTextBold?.let { confirmTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        cancelButtonColor?.let { cancelTextView?.setTextColor(it) }
        cancelButtonSizeSp?.let { cancelTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        cancelButtonTextBold?.let { cancelTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        // Both null and 0 mean no icon and go to the else branch.
        if (titleIconResId != null && titleIconResId != 0) {
            val drawable = AppCompatResources.getDrawable(context, titleIconResId!!)
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so without this step the
                // icon would be drawn at zero size. A drawable with a 24×24 minimum size gets
                // bounds (0, 0, 24, 24).
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                titleTextView?.let {
                    it.compoundDrawablePadding = ScreenUtils.dpToPx(context,
                        titleIconPaddingDp?.toFloat() ?: 0f
                    )
                }
            }
            // The icon goes in the top slot, above the title text. If the drawable lookup returned
            // null, this call clears that slot instead.
            titleTextView?.setCompoundDrawables(null, drawable, null, null)
        } else {
            titleTextView?.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "". So an empty title or content hides its view
     * with GONE, while an empty button text leaves the layout's default label in place.
     */
    fun bindButtonsAndTexts() {
        confirmTextView?.setOnClickListener { onConfirmClicked(it) }
        cancelTextView?.setOnClickListener { onCancelClicked(it) }

        if (!TextUtils.isEmpty(title)) {
            tv_title?.text = title
            tv_title?.visibility = View.VISIBLE
        } else {
            tv_title?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(content)) {
            tv_content?.text = content
            tv_content?.visibility = View.VISIBLE
        } else {
            tv_content?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(cancelText)) tv_cancel?.text = cancelText
        if (!TextUtils.isEmpty(confirmText)) tv_confirm?.text = confirmText

        // The cancel button and divider xpopup_divider2 are hidden or shown together. Both branches set
        // visibility, so a repeat call follows the current isHideCancel.
        if (isHideCancel) {
            cancelTextView?.visibility = View.GONE
            findViewById<View>(R.id.xpopup_divider2)?.visibility = View.GONE
        } else {
            cancelTextView?.visibility = View.VISIBLE
            findViewById<View>(R.id.xpopup_divider2)?.visibility = View.VISIBLE
        }
    }
}
