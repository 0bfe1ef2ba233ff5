/*
 * Shows a centered popup with an optional title and message, an editable text field, and cancel
 * and confirm actions. The caller's listener decides whether the popup closes. It returns true to
 * close it now, or it can keep the popup open and close it later through the dismiss function it
 * receives. Cancel reports false with empty text; confirm reports true with the field's current
 * contents.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import cn.torvorio.library_framework_xg.R

class DialogTextInput(
    context: Context,
    private val title: String? = null,
    private val message: String? = null,
    private val messageColor: Int,
    private val inputTextColor: Int,
    private val hint: String? = null,
    private val inputText: String? = null,
    private val cursorColor: Int,
    private val onConfirmInputListener: (isPositive: Boolean, text: String, dismiss: () -> Unit) -> Boolean,
) :
    CenterPopupView(context) {

    override fun onCreate() {
        // The confirm label reuses the input text colour.
        findViewById<EditText>(R.id.input_et).setTextColor(inputTextColor)
        findViewById<TextView>(R.id.confirm_tv).setTextColor(inputTextColor)
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.input_title_tv).apply {
                text = title
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.input_title_tv).visibility = View.GONE
        }
        // The message view is made visible only when message has text; otherwise its visibility
        // stays as the layout declares.
        findViewById<TextView>(R.id.input_message_tv).apply {
            text = message
            if (!message.isNullOrEmpty()) {
                visibility = View.VISIBLE
            }
            setTextColor(messageColor)
        }
        val inputEt = findViewById<EditText>(R.id.input_et).apply {
            setHint(this@DialogTextInput.hint)
            setText(inputText)
            // Places the cursor after any preset text, so "abc" puts it at position 3; with no
            // preset text it sits at 0.
            setSelection(inputText?.length ?: 0)
            // The cursor drawable is applied only when the value is positive and the API level is
            // 29 or higher, where setTextCursorDrawable exists.
            if (cursorColor > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextCursorDrawable(cursorColor)
            }
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            // Cancel passes a no-op dismiss, so only a true return can close the popup here.
            if (onConfirmInputListener.invoke(false, "") {}) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            // The listener can hold on to this dismiss function and close the popup later, even
            // after returning false. Errors from dismiss are ignored on both paths.
            val confirmed = onConfirmInputListener.invoke(true, inputEt.text.toString()) {
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            }
            if (confirmed) {
                try {
                    dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_input
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }
}
