/*
 * Shows a centered popup with a description and a "never again" checkbox, and hands the checkbox
 * state to the caller on confirm. onCreate binds the layout, styles the views and wires the
 * buttons. The only output is the Boolean passed to onConfirmListener.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.view.View
import cn.torvorio.library_framework_xg.databinding.DialogNeverAgainBinding
import com.lxj.xpopup.core.CenterPopupView
import cn.torvorio.library_framework_xg.R

class DialogNeverAgain(
    context: Context,
    private val title: String? = null,
    private val desc: String,
    private val descColor: Int,
    private val confirmColor: Int,
    private val checkBackground: Int,
    private val onConfirmListener: (Boolean) -> Unit
) : CenterPopupView(context) {
    /**
     * Assigned in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: DialogNeverAgainBinding

    override fun onCreate() {
        binding = DialogNeverAgainBinding.bind(contentView)
        binding.cbNeverAgain.setBackgroundResource(checkBackground)
        binding.btnConfirm.setTextColor(confirmColor)
        if (!title.isNullOrEmpty()) {
            binding.titleTv.apply {
                text = title
                visibility = View.VISIBLE
            }
        } else {
            binding.titleTv.visibility = View.GONE
        }
        binding.descTv.apply {
            text = desc
            setTextColor(descColor)
        }
        // A tap on this button forwards a click to the checkbox, so the button toggles it just as
        // tapping the box itself does.
        binding.btnNeverAgain.setOnClickListener {
            binding.cbNeverAgain.performClick()
        }
        binding.btnConfirm.setOnClickListener {
            // The checkbox state is read and reported before dismissing, so the callback sees the
            // user's final choice. Any exception thrown by dismiss is swallowed.
            onConfirmListener.invoke(binding.cbNeverAgain.isChecked)
            try {
                dismiss()
            } catch (e: Exception) {
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_never_again
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }
}
