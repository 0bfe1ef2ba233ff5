/*
 * Shows a bottom sheet for one app with its name, icon, an inline rename field and four action
 * rows, and reports every choice through the single onMenuClicked callback as an index, a label
 * string and, for rename only, the new name. The name field starts read-only. The rename button
 * makes it editable and opens the keyboard, and the IME Done action locks it again. The action
 * rows report indexes 0 to 3 and close the sheet, while rename reports -1 and leaves the sheet
 * open.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.get
import cn.torvorio.library_utils.utils.KeyboardUtils
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.core.BottomPopupView
import com.weltario.spacex.R
import com.weltario.spacex.databinding.DialogAppMenuBinding

/**
 * enabled only decides whether the mask view is shown. The third callback argument is null for
 * every menu action and non-null only for index -1.
 */
class AppMenuDialog(
    context: Context,
    private val appName: String,
    private val appIcon: Drawable?,
    private val enabled : Boolean,
    private val onMenuClicked : (Int,menuType:String,newName:String?)->Unit
) : BottomPopupView(context) {

    private lateinit var binding: DialogAppMenuBinding


    override fun onCreate() {
        // Binds to the first child of bottomPopupContainer, which must be the view inflated from
        // getImplLayoutId. The binding is lateinit, so nothing that reads it may run before
        // onCreate.
        binding = DialogAppMenuBinding.bind(bottomPopupContainer[0])

        binding.btnClose.setOnClickListener { onCloseClicked(it) }
        binding.etAppName.setText(appName)
        // TYPE_NULL keeps the soft keyboard from editing the name until rename switches the input
        // type.
        binding.etAppName.inputType= InputType.TYPE_NULL
        if(appIcon!=null){
            binding.ivIcon.setImageDrawable(appIcon)
        }

        binding.btnRename.setOnClickListener { onRenameClicked(it) }

        // The mask is visible when enabled is true and removed from layout when it is false.
        binding.tvEnabledMask.visibility = if(enabled) View.VISIBLE else View.GONE
        binding.menuBtnLocationProtect.setOnClickListener { onLocationProtectClicked(it) }
        binding.menuBtnCleanData.setOnClickListener { onCleanDataClicked(it) }
        binding.menuBtnStop.setOnClickListener { onStopClicked(it) }
        binding.menuBtnUninstall.setOnClickListener { onUninstallClicked(it) }
    }

    /**
     * Hides a keyboard that a rename may have left open. Any exception is swallowed so dismissal
     * continues, including the one lateinit throws if onCreate never ran.
     */
    override fun onDismiss() {
        try {
            KeyboardUtils.hideKeyboard(binding.etAppName)
        }catch (e:Exception){

        }

    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onRenameClicked(view: View) {
        // The name is captured at click time and compared on Done. A second rename click replaces
        // the listener with a fresh capture.
        val oldName = binding.etAppName.text.toString()
        // 编辑框的编辑模式
        binding.etAppName.isFocusable = true;
        binding.etAppName.isFocusableInTouchMode = true;
        binding.etAppName.inputType= InputType.TYPE_CLASS_TEXT;
        binding.etAppName.setSingleLine()
        binding.etAppName.selectAll()
        binding.etAppName.imeOptions = EditorInfo.IME_ACTION_DONE
        // 设置监听事件
        binding.etAppName.setOnEditorActionListener { view, actionId, event ->
            onRenameEditorAction(view,oldName,actionId, event)
        }

        KeyboardUtils.showKeyboard(binding.etAppName)
    }

    /**
     * Returns true only for Done, which consumes that action. Other actions return false so
     * default IME handling continues. If "Maps" becomes "Maps 2", the callback gets (-1, label,
     * "Maps 2"). If the text is unchanged, no callback fires.
     */
    private fun onRenameEditorAction(view: TextView,oldName:String,actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 设置不可编辑模式
            binding.etAppName.inputType= InputType.TYPE_NULL;
            // 取消焦点
            binding.etAppName.isFocusable = false;
            binding.etAppName.isFocusableInTouchMode = false;
            KeyboardUtils.hideKeyboard(view);
            val newName = binding.etAppName.text.toString()
            if(newName!=oldName) {
                onMenuClicked(-1, "重命名", newName)
            }
            return true;
        }
        return false
    }
    /**
     * The callback runs before dismiss, so the caller acts while the sheet is still showing.
     */
    private fun onLocationProtectClicked(view: View) {
        onMenuClicked(0, "定位保护",null)
        dismiss()
    }

    private fun onCleanDataClicked(view: View) {
        onMenuClicked(1, "清除数据",null)
        dismiss()
    }

    private fun onStopClicked(view: View) {
        onMenuClicked(2, "停止运行",null)
        dismiss()
    }

    private fun onUninstallClicked(view: View) {
        onMenuClicked(3, "卸载应用",null)
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_app_menu
    }

    override fun getMaxHeight(): Int {

        // Caps the sheet at half the screen height, for example 1200 px on a 2400 px screen.
        return ScreenUtils.getScreenHeight(context) / 2
    }
}
