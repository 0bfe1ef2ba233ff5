/*
 * Shows a centered popup that lists titled text sections and reports the user's choice through a
 * single callback. When onCreate runs, it fills in the title, wires both buttons and builds a
 * vertical pair of TextViews for each content entry inside the container. Cancel passes false and
 * confirm passes true, each after the popup is dismissed. The popup's height is capped at half the
 * screen.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.torvorio.library_framework_xg.databinding.DialogMultipleContentsBinding
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import cn.torvorio.library_framework_xg.R

class DialogMultipleContents(
    context: Context,
    private val title: String? = null,
    private val confirmColor: Int,
    private val contentColor: Int,
    private val content: List<Pair<String, String>>,
    private val minHeight: Float? = null,
    private val onActionListener: (result: Boolean) -> Unit,
) : CenterPopupView(context) {
    /**
     * Bound in onCreate from the popup's inflated content view, so it must not be read before
     * onCreate runs.
     */
    private lateinit var binding: DialogMultipleContentsBinding

    override fun onCreate() {
        binding = DialogMultipleContentsBinding.bind(contentView)
        if (!title.isNullOrEmpty()) {
            binding.titleTv.text = title
            binding.titleTv.visibility = View.VISIBLE
        } else {
            binding.titleTv.visibility = View.GONE
        }
        binding.apply {
            // Both buttons dismiss first and then report the result, so the listener runs while
            // the popup is already closing.
            btnCancel.setOnClickListener {
                dismiss()
                onActionListener.invoke(false)
            }
            btnConfirm.setOnClickListener {
                dismiss()
                onActionListener.invoke(true)
            }
            btnConfirm.setTextColor(confirmColor)
            // Clearing the container first drops any children the layout already holds, so only
            // the sections built below appear.
            contentContainer.removeAllViews()
        }
        // Each pair becomes a heading in confirmColor above a body in contentColor. For example,
        // two pairs give two stacked blocks, each ending with 10dp of bottom padding. An empty
        // list leaves the container empty.
        content.forEach {
            val titleTv = TextView(context).apply {
                text = it.first
                setTextColor(confirmColor)
            }
            val contentTv = TextView(context).apply {
                text = it.second
                setTextColor(contentColor)
                setPadding(0, 0, 0, ScreenUtils.dpToPx(context, 10f))
            }
            val linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(titleTv)
                addView(contentTv)
            }
            binding.contentContainer.addView(linearLayout)
        }
        // minHeight is given in dp and converted to pixels here; null leaves the layout's own
        // minimum in place.
        minHeight?.also {
            findViewById<LinearLayout>(R.id.content_container).minimumHeight = ScreenUtils.dpToPx(context, it)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_multiple_contents
    }

    /**
     * This is half the screen height in pixels: a 2400 px screen gives 1200, and taller content
     * must fit within that cap.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) / 2)
    }
}
