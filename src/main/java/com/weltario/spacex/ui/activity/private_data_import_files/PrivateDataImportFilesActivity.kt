/*
 * Lets the user pick media files from one phone folder and import them into a private folder.
 * start() packs the media type and the source and target folders into the intent, and onCreate
 * reads them back, closing the page if any folder name or path is empty. onCreate then sets up the
 * save button, the list adapter and a storage-permission request, and scanFolder() only runs once
 * that permission is granted. Saving sends the adapter's selection to the view model's importData,
 * and the per-file results decide the toast, the result code and whether the originals get
 * deleted.
 */
package com.weltario.spacex.ui.activity.private_data_import_files

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityPrivateDataImportFilesBinding
import com.weltario.spacex.ui.activity.media_preview.MediaPreviewActivity
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.utils.DataSourceUtils
import com.weltario.spacex.utils.PermissionUtils

/**
 * 隐私文件导入界面
 */
class PrivateDataImportFilesActivity : BaseActivity() {

    companion object {
        /**
         * 打开隐私文件导入页面
         * @param activity
         * @param startType 资源类型
         * @param toFolderName 导入到哪个文件夹
         * @param toFolderPath 导入到的文件夹路径
         * @param fromFolderName 从哪个文件夹导入
         * @param fromFolderPath 从哪个文件夹导入路径
         * @param requestCode 请求码
         *
         */
        fun start(
            activity: Activity,
            startType: PrivateDataType,
            toFolderName: String,
            toFolderPath: String,
            fromFolderName: String,
            fromFolderPath: String,
            requestCode: Int = -1
        ) {
            // With the default requestCode of -1, Android starts the page without delivering a
            // result back to the caller.
            activity.startActivityForResult(
                Intent(activity, PrivateDataImportFilesActivity::class.java).apply {
                    // The type travels as its enum name so that onCreate can rebuild it with
                    // valueOf.
                    putExtra("startType", startType.name)
                    putExtra("fromFolderName", fromFolderName)
                    putExtra("fromFolderPath", fromFolderPath)
                    putExtra("toFolderPath", toFolderPath)
                    putExtra("toFolderName", toFolderName)
                },
                requestCode
            )
        }
    }

    /**
     * These are placeholders until onCreate reads the intent extras.
     */
    private var startType = PrivateDataType.IMAGE
    private var toFolderName = ""
    private var toFolderPath = ""
    private var fromFolderName = ""
    private var fromFolderPath = ""
    private lateinit var binding: ActivityPrivateDataImportFilesBinding
    private lateinit var viewModel: PrivateDataImportFilesViewModel
    /**
     * This stays null until onCreate builds it, so each reader falls back to an empty list or
     * index 0.
     */
    private var adapter: PrivateDataImportFilesAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateDataImportFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[PrivateDataImportFilesViewModel::class.java]
        setBaseViewModel(viewModel)
        setDarkMode(true)
        // The default result is cancelled, so backing out or an early finish reports no change;
        // only the import callbacks switch it to RESULT_OK.
        setResult(RESULT_CANCELED)
        // A missing extra falls back to IMAGE, but a name that is not a PrivateDataType constant
        // makes valueOf throw.
        startType = PrivateDataType.valueOf(intent.getStringExtra("startType") ?: "IMAGE")
        toFolderName = intent.getStringExtra("toFolderName") ?: ""
        toFolderPath = intent.getStringExtra("toFolderPath") ?: ""
        fromFolderName = intent.getStringExtra("fromFolderName") ?: ""
        fromFolderPath = intent.getStringExtra("fromFolderPath") ?: ""
        // Without a target folder there is nothing to import into, and the return skips all the
        // remaining setup.
        if (toFolderName.isEmpty() || toFolderPath.isEmpty()) {
            finish()
            return
        }
        if (fromFolderName.isEmpty() || fromFolderPath.isEmpty()) {
            finish()
            return
        }
        binding.apply {
            pageHeaderContainerInclude.headerLayoutTitleTv.text = fromFolderName
            pageHeaderContainerInclude.headerLayoutTitleTv.isSelected = true // 开启文字横向滚动
            pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { finish() }
            ivBtnSave.setOnClickListener { // 开始保存
                val selectedItems =
                    adapter?.getSelection() ?: ArrayList() // 获取选中的项目
                viewModel.importData(
                    this@PrivateDataImportFilesActivity,
                    startType,
                    selectedItems,
                    toFolderPath,
                    false
                ) { result, fileResult ->
                    if (result) {
                        // Each pair holds an item and its success flag. For example, flags [true,
                        // false] show the partial-failure toast and [false, false] show the
                        // full-failure toast, and in both cases the page stays open.
                        if (fileResult.any { !it.second }) {
                            showToast(if (fileResult.any { it.second }) "部分文件导入失败！" else "文件导入失败！")
                            // 影响文件列表，设置刷新
                            setResult(RESULT_OK)
                        } else {
                            // This dialog is reached only when every file succeeded. The cancel
                            // button is labelled delete and the confirm button keep, so the
                            // callback receives false for delete.
                            MyDialogUtils.showCustomConfirmDialog(
                                this@PrivateDataImportFilesActivity,
                                "导入成功",
                                "文件导入成功！是否删除手机系统内的原始文件？\n\n注意：导入的资料只存储在您的设备上，不会上传服务器，如果您要卸载本应用，请务必先恢复相关文件，否则数据将无法恢复。",
                                cancelText = "删除",
                                confirmTitle = "保留",
                                dialogBackground = getColor(
                                    R.color.blue_2A2ADA
                                ),
                                contentGravity = Gravity.START
                            ) {
                                if (!it) { // 删除
                                    // Only items that imported successfully and have a non-null
                                    // uri are passed on, and the filter is what lets the following
                                    // !! hold.
                                    viewModel.deleteOriginalFilesFromPhone(
                                        this@PrivateDataImportFilesActivity,
                                        startType,
                                        fileResult
                                            .filter { it.second && it.first.uri != null }
                                            .map { it.first.uri!! }) { result, _ ->
                                        setResult(RESULT_OK)
                                        // The page closes with RESULT_OK whatever the deletion
                                        // result was.
                                        finish()
                                    }
                                } else { // 保留
                                    // 导入成功
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
            // The adapter starts empty and is filled by scanFolder once permission is granted.
            adapter = PrivateDataImportFilesAdapter(
                startType,
                ArrayList(),
                object : PrivateDataImportFilesAdapter.SelectionListener { // 列表事件回调
                    override fun onSelectionChanged(selectedItems: List<PrivateDataItem>) {
                        // The save button is visible only while at least one item is selected.
                        binding.ivBtnSave.visibility = if (selectedItems.isNotEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun onItemClick(item: PrivateDataItem) {
                        // The preview receives the full item list, the current selection and the
                        // clicked item's position in that list.
                        MediaPreviewActivity.start(
                            this@PrivateDataImportFilesActivity,
                            adapter?.items ?: ArrayList(),
                            adapter?.getSelection() ?: ArrayList(),
                            adapter?.items?.indexOf(item) ?: 0,
                            true
                        ) {
                            // The selection handed back from the preview is applied here, so the
                            // list reflects any changes made while previewing.
                            adapter?.restoreSelection(it)
                        }
                    }
                }
            )
            // The adapter is attached before the permission request, so the list is ready to
            // receive items as soon as scanning finishes.
            binding.rvData.setAdapter(adapter)
            // 请求存储读取权限
            PermissionUtils.requestReadStoragePermission(
                this@PrivateDataImportFilesActivity,
                onResultGranted = { _, allGranted ->
                    if (allGranted) {
                        // 所有权限都已授予
                        scanFolder()
                    } else {
                        // 仍有权限被拒绝，可以给出提示
                        showToast("未获得权限，请授予权限后再试！")
                        // Without full read permission the page cannot list the folder, so it
                        // closes.
                        finish()
                    }
                },
                onResultDenied = { deniedPermissions, permanentlyDenied ->
                    showToast("未获得权限，请授予权限后再试！")
                    finish()
                }
            )
        }
    }

    /**
     * Request code 0 is answered by completing DataSourceUtils.deleteRequestAnswer with true only
     * on RESULT_OK, and the ?. skips this when nothing is waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 0 is the system delete request for the original files.
        if (requestCode == 0) DataSourceUtils.deleteRequestAnswer?.complete(resultCode == RESULT_OK)
    }

    /**
     * 扫描文件夹下内容
     */
    private fun scanFolder() {
        // Loads the items of startType found under fromFolderPath and replaces the adapter's list
        // with them.
        viewModel.loadAllItemsFromSystem(this@PrivateDataImportFilesActivity, startType, fromFolderPath) { items ->
            adapter?.setItems(items)
        }
    }


}
