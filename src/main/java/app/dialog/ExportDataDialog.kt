/*
 * Shows a centered confirmation popup for exporting data with a delete checkbox. Confirm closes
 * the popup and then passes the checkbox state to the callback as a Boolean. Cancel only closes
 * it.
 */
package app.dialog

import android.content.Context
import android.view.View
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.weltario.spacex.R
import com.weltario.spacex.databinding.DialogExportDataBinding

class ExportDataDialog(
    context: Context
) : CenterPopupView(context) {

    private var onExportClicked :((Boolean)->Unit)?= null

    private lateinit var binding: DialogExportDataBinding

    /**
     * With the one-argument primary constructor the callback stays null, so confirm just closes
     * the popup.
     */
    constructor(context: Context, onExportClicked: (Boolean)->Unit) : this(context) {
        this.onExportClicked = onExportClicked
    }

    override fun onCreate() {
        binding = DialogExportDataBinding.bind(popupImplView)

        binding.tvBtnCancel.setOnClickListener { onCancelClicked(it) }
        binding.tvBtnConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        dismiss()
        // The checkbox is read after dismiss, so the binding must still be valid at this point.
        onExportClicked?.invoke(binding.cbDelete.isChecked)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_export_data
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenHeight(context) / 2
    }
}
