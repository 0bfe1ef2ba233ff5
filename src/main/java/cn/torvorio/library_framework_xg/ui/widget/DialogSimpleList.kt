/*
 * Shows a centered, closable popup with a title and one inflated row for each string in content.
 * Rows use item_simple_list and are added to content_container in list order. An empty list leaves
 * only the title and the close control.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import cn.torvorio.library_framework_xg.R

class DialogSimpleList(
    context: Context,
    val title: String,
    val content: List<String>,
    private val maxHeight: Float? = null,
) : CenterPopupView(context) {

    override fun onCreate() {
        findViewById<View>(R.id.list_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.list_title_tv).text = title
        // Existing children are removed first so that only the given strings appear.
        findViewById<LinearLayout>(R.id.content_container).removeAllViews()
        content.forEach {
            // With a null parent, the row's root layout attributes are not applied; addView gives
            // it the container's default layout params.
            val view = LayoutInflater.from(context).inflate(R.layout.item_simple_list, null)
            view.findViewById<TextView>(R.id.item_text_tv).text = it
            findViewById<LinearLayout>(R.id.content_container).addView(view)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_simple_list

    /**
     * Caps the popup at maxHeight (dp), or at half the screen height when none is given.
     */
    override fun getMaxHeight(): Int {
        return maxHeight?.let { ScreenUtils.dpToPx(context, it) } ?: (ScreenUtils.getScreenHeight(context) / 2)
    }
}
