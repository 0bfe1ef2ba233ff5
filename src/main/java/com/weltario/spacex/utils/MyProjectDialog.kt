/*
 * Opens the app's popups through XPopup. Three methods wrap custom dialog classes, and
 * showFolderPicker builds a bottom list from a list of folders. Each call shows its popup at once
 * and reports the user's choice only through the lambda it receives; nothing is returned or kept.
 */
package com.weltario.spacex.utils

import android.content.Context
import android.graphics.drawable.Drawable
import app.dialog.AppMenuDialog
import app.dialog.ExportDataDialog
import app.dialog.IconSelectDialog
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.lxj.xpopup.XPopup

/**
 * Each method takes a fresh builder, clears both dismiss flags on builder.popupInfo and hands that
 * same builder.popupInfo to its dialog.
 */
object MyProjectDialog {

    fun showMenu(
        context: Context,
        appName: String,
        drawable: Drawable?,
        isToolApp: Boolean,
        onMenuClicked: (menuIndex: Int, menuName: String, appName: String?) -> Unit
    ) {
        val builder = XPopup.Builder(context)
        // 弹窗不可取消
        builder.popupInfo.isDismissOnTouchOutside = false
        builder.popupInfo.isDismissOnBackPressed = false
        val dialog = AppMenuDialog(context, appName, drawable, isToolApp, onMenuClicked)
        // Assigned before show() so that the dialog is shown with the flags set above.
        dialog.popupInfo = builder.popupInfo
        dialog.show()
    }

    fun showExportDialog(context: Context, onExportClicked: (isOriginal: Boolean) -> Unit) {
        val builder = XPopup.Builder(context)
        // 弹窗不可取消
        builder.popupInfo.isDismissOnTouchOutside = false
        builder.popupInfo.isDismissOnBackPressed = false
        val dialog = ExportDataDialog(context, onExportClicked)
        dialog.popupInfo = builder.popupInfo
        dialog.show()
    }

    /**
     * selectedIconResId is handed to IconSelectDialog as the current choice, and the new choice
     * comes back through onIconSelected.
     */
    fun showIconPicker(
        context: Context,
        selectedIconResId: Int,
        onIconSelected: (iconResId: Int) -> Unit
    ) {
        val builder = XPopup.Builder(context)
        // 弹窗不可取消
        builder.popupInfo.isDismissOnTouchOutside = false
        builder.popupInfo.isDismissOnBackPressed = false
        val dialog = IconSelectDialog(context, selectedIconResId, onIconSelected)
        dialog.popupInfo = builder.popupInfo
        dialog.show()
    }

    fun showFolderPicker(
        context: Context,
        folders: List<PrivateDataItem>,
        onFolderSelected: (PrivateDataItem) -> Unit
    ) {
        // Types -1 and -2 get fixed labels for default pictures and default videos instead of
        // their names. map keeps the order, so a list position is also an index into folders.
        val folderNames = folders.map {
            when (it.type) {
                -1 -> "默认图片"
                -2 -> "默认视频"
                else -> it.name
            }
        }
        val builder = XPopup.Builder(context)
        // 弹窗不可取消
        builder.popupInfo.isDismissOnTouchOutside = false
        builder.popupInfo.isDismissOnBackPressed = false
        // The list is built with no icons and -1 as the checked position, so no row starts marked.
        // The chosen position is mapped back to folders[index], and the text argument is ignored.
        builder
            .asBottomList("请选择一个目标文件夹",
                folderNames.toTypedArray(), null,
                -1) { index, _ ->
                    onFolderSelected(folders[index])
                }.show()
    }

}
