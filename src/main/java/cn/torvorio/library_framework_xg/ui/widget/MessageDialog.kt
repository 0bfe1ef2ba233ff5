package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.torvorio.library_utils.utils.ScreenUtils
import m7.R
import q7.d_2
import r7.a_2
import r7.c_2

/**
 * A style property left null keeps the layout's value. Title and content sizes start at 16 and 14
 * sp, so they are always applied unless set to null.
 */
open class MessageDialog(context: Context): d_2(context, 0) {

    var titleColor: Int? = null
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

    var cancelListener: a_2? = null
    var confirmListener: c_2? = null
    
    var titleIconResId: Int? = null
    var titleIconPaddingDp: Int? = null

    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var tv_cancel: TextView? = null
    var tv_confirm: TextView? = null
    var et_input: EditText? = null

    var title: CharSequence? = null
    var content: CharSequence? = null
    var hint: CharSequence? = null
    var cancelText: CharSequence? = null
    var confirmText: CharSequence? = null

    var divider1: View? = null
    var divider2: View? = null

    private fun onConfirmClicked(view: View) {
        confirmListener?.a()
    }

    private fun onCancelClicked(view: View) {
        cancelListener?.onCancel()
    }

    /**
     * The views must be looked up before applyStyles, because bindButtonsAndTexts writes into
     * tv_title, tv_content and the buttons.
     */
    override fun K() {
        super.K()
        tv_title = findViewById(R.id.e6)
        tv_content = findViewById(R.id.a6)
        tv_cancel = findViewById(R.id.Y5)
        tv_confirm = findViewById(R.id.Z5)
        // Without LinkMovementMethod, clickable spans in the content would show but ignore taps.
        tv_content?.movementMethod = LinkMovementMethod.getInstance()
        et_input = findViewById(R.id.E1)
        divider1 = findViewById(R.id.u6)
        divider2 = findViewById(R.id.v6)

        applyStyles()
    }

    /**
     * Each of these overrides keeps its own copy of the values for bindButtonsAndTexts, then still
     * hands them to the superclass.
     */
    override fun X(cancelText: CharSequence?): d_2 {
        this.cancelText = cancelText
        return super.X(cancelText)
    }

    override fun Y(confirmText: CharSequence?): d_2 {
        this.confirmText = confirmText
        return super.Y(confirmText)
    }

    override fun Z(confirmListener: c_2?, cancelListener: a_2?): d_2 {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
        return super.Z(confirmListener, cancelListener)
    }

    override fun a0(title: CharSequence?, content: CharSequence?, hint: CharSequence?): d_2 {
        this.title = title
        this.content = content
        this.hint = hint
        return super.a0(title, content, hint)
    }

    fun applyStyles() {
        bindButtonsAndTexts()

        titleColor?.let { titleTextView?.setTextColor(it) }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the sizes follow the user's font scale.
        titleSizeSp?.let { titleTextView?.setTextSize(2, it) }
        titleTextBold?.let { titleTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        contentColor?.let { contentTextView?.setTextColor(it) }
        contentSizeSp?.let { contentTextView?.setTextSize(2, it) }
        contentTextBold?.let { contentTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }
        contentGravity?.let { contentTextView?.gravity = it }
        // Any non-null value gives the same result; the value itself is never read. The content
        // view's layout params must be LinearLayout params, or this cast throws.
        if (contentLayoutGravity != null) {
            val lp = contentTextView?.layoutParams as LinearLayout.LayoutParams?
            // 本实现：如果 contentLayoutGravity != null，就居中（CENTER_HORIZONTAL）
            lp?.gravity = Gravity.CENTER_HORIZONTAL
            // 并把切内容宽度改为 wrap_content（不要用 MATCH_PARENT）
            if (lp != null) lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        confirmButtonColor?.let { confirmTextView?.setTextColor(it) }
        confirmButtonSizeSp?.let { confirmTextView?.setTextSize(2, it) }
        confirmButtonTextBold?.let { confirmTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        cancelButtonColor?.let { cancelTextView?.setTextColor(it) }
        cancelButtonSizeSp?.let { cancelTextView?.setTextSize(2, it) }
        cancelButtonTextBold?.let { cancelTextView?.setTypeface(if (it) Typeface.DEFAULT_BOLD else Typeface.DEFAULT) }

        // A resource id of 0 counts as no icon and clears any drawable left from an earlier call.
        if (titleIconResId != null && titleIconResId != 0) {
            val drawable = g.a_2.b(context, titleIconResId!!)
            if (drawable != null) {
                // setCompoundDrawables does not size the drawable, so its bounds are set from its
                // minimum size first. A null padding becomes 0 dp.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                titleTextView?.let {
                    it.compoundDrawablePadding = ScreenUtils.dpToPx(context,
                        titleIconPaddingDp?.toFloat() ?: 0f
                    )
                }
            }
            // The icon sits above the title. If the lookup returns null, this still clears the top
            // drawable.
            titleTextView?.setCompoundDrawables(null, drawable, null, null)
        } else {
            titleTextView?.setCompoundDrawables(null, null, null, null)
        }
    }

    fun bindButtonsAndTexts() {
        confirmTextView?.setOnClickListener { onConfirmClicked(it) }
        cancelTextView?.setOnClickListener { onCancelClicked(it) }

        // TextUtils.isEmpty treats null and "" alike, so an empty title or content hides its view
        // instead of leaving a blank gap.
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

        // An empty button text keeps the label from the layout.
        if (!TextUtils.isEmpty(cancelText)) tv_cancel?.text = cancelText
        if (!TextUtils.isEmpty(confirmText)) tv_confirm?.text = confirmText

        // The cancel button and divider v6 are hidden or shown together. Both branches set
        // visibility, so a repeat call follows the current M.
        if (M) {
            cancelTextView?.visibility = View.GONE
            findViewById<View>(R.id.v6)?.visibility = View.GONE
        } else {
            cancelTextView?.visibility = View.VISIBLE
            findViewById<View>(R.id.v6)?.visibility = View.VISIBLE
        }
    }
}
