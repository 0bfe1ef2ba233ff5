/*
 * Shows a centered popup with a title, a message and one OK view that only dismisses it. The
 * constructor stores the texts, and onCreate puts them into the views and binds the OK view. The
 * popup's height is limited to half the screen.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.torvorio.library_utils.utils.ScreenUtils
import cn.torvorio.library_framework_xg.R
import com.lxj.xpopup.core.CenterPopupView

class TipDialog : CenterPopupView {
    constructor(context: Context?) : super(context)

    /**
     * Stored here and set on the views in onCreate(). The one-argument constructor leaves both null,
     * which gives empty text.
     */
    constructor(context: Context, title: String, content: String) : super(context) {
        tipTitle = title
        tipContent = content
    }

    override fun getImplLayoutId() = R.layout.dialog_tip

    private var tipTitle: String? = null
    private var tipContent: String? = null

    private fun onOkClicked(view: View) {
        dismiss()
    }

    override fun onCreate() {
        // Tapping OK only dismisses the popup; no callback reports the tap to the caller.
        findViewById<View>(R.id.tip_ok_tv).setOnClickListener { onOkClicked(it) }
        findViewById<TextView>(R.id.tip_title_tv).text = tipTitle
        findViewById<TextView>(R.id.tip_content_tv).text = tipContent
    }

    /**
     * The cap is the screen height divided by two using integer division.
     */
    override fun getMaxHeight() = ScreenUtils.getScreenHeight(context) / 2
}
