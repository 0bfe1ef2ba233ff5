/*
 * Hosts a row of four clickable buttons (export, move, rename, delete) inflated from a layout, and
 * turns each click into a call on one optional listener. The constructors only pass through to
 * LinearLayout. init inflates the children into this view and binds them. onFinishInflate then
 * wires the clicks, which go through the companion's static handlers to the listener. The show
 * methods and setCanRename only change the visibility of buttons and the spacers between them, so
 * callers choose which actions appear.
 */
package com.weltario.spacex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.weltario.spacex.R
import com.weltario.spacex.databinding.WidgetPrivateDateActionButtonsBinding

class WidgetPrivateDataActionButtons : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    )

    /**
     * Callbacks for the four buttons, one method per button, each called with no arguments when
     * its button is clicked.
     */
    interface OnActionButtonClickListener {
        fun onExportClick()
        fun onMoveClick()
        fun onRenameClick()
        fun onDeleteClick()
    }

    private var binding: WidgetPrivateDateActionButtonsBinding
    /**
     * Null until setOnActionButtonClickListener runs, so clicks before then are dropped by the
     * safe calls in the handlers. Setting it again replaces the earlier listener.
     */
    private var actionButtonListener: OnActionButtonClickListener? = null
    fun setOnActionButtonClickListener(listener: OnActionButtonClickListener) {
        this.actionButtonListener = listener
    }


    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.widget_private_date_action_buttons, this, true)
        // Binding to this view works only because the layout was attached to it with attachToRoot
        // true just above, so these two steps must keep this order.
        binding = WidgetPrivateDateActionButtonsBinding.bind(this)
    }


    /**
     * Click wiring is done here, not in init, so the listeners are set when the framework calls
     * onFinishInflate after this view is inflated from XML.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.cvBtnExport.setOnClickListener { handleExportClick(this, it) }
        binding.cvBtnMove.setOnClickListener { handleMoveClick(this, it) }
        binding.cvBtnRename.setOnClickListener { handleRenameClick(this, it) }
        binding.cvBtnDelete.setOnClickListener { handleDeleteClick(this, it) }
    }

    fun setCanRename(canRename: Boolean) {
        // spaceC is hidden together with the rename button so that no gap is left where the button
        // was.
        val visibility = if (canRename) View.VISIBLE else GONE
        binding.cvBtnRename.visibility = visibility
        binding.spaceC.visibility = visibility
    }

    /**
     * Undoes showRenameAndDeleteOnly by making all four buttons visible again, along with spaceA
     * and spaceB.
     */
    fun showAllButtons() {
        binding.cvBtnExport.visibility = VISIBLE
        binding.spaceA.visibility = VISIBLE
        binding.cvBtnMove.visibility = VISIBLE
        binding.spaceB.visibility = VISIBLE
        binding.cvBtnRename.visibility = VISIBLE
        binding.cvBtnDelete.visibility = VISIBLE
    }

    /**
     * Hides export and move together with spaceA and spaceB, leaving rename and delete shown.
     */
    fun showRenameAndDeleteOnly() {
        binding.cvBtnExport.visibility = GONE
        binding.spaceA.visibility = GONE
        binding.cvBtnMove.visibility = GONE
        binding.spaceB.visibility = GONE
        binding.cvBtnRename.visibility = VISIBLE
        binding.cvBtnDelete.visibility = VISIBLE
    }

    companion object {
        /**
         * Each handler takes the widget explicitly and ignores view. It forwards to that
         * instance's listener if one is set.
         */
        @JvmStatic
        fun handleExportClick(instance: WidgetPrivateDataActionButtons, view: View?) {
            instance.actionButtonListener?.onExportClick()
        }

        @JvmStatic
        fun handleMoveClick(instance: WidgetPrivateDataActionButtons, view: View?) {
            instance.actionButtonListener?.onMoveClick()
        }

        @JvmStatic
        fun handleRenameClick(instance: WidgetPrivateDataActionButtons, view: View?) {
            instance.actionButtonListener?.onRenameClick()
        }

        @JvmStatic
        fun handleDeleteClick(instance: WidgetPrivateDataActionButtons, view: View?) {
            instance.actionButtonListener?.onDeleteClick()
        }
    }
}
