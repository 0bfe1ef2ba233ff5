/*
 * Shows the encrypted private files of one folder, either images or videos, and lets the user
 * import, preview, export, move, delete or rename them. `launch` puts the type, folder name and
 * folder path into the intent, and `onCreate` reads them back, builds the adapter and calls
 * `loadData`. `loadData` asks the view model for the folder's items and hands them to the adapter.
 * A long press switches on selection mode, and `updateActionButtons` keeps the toolbars in step
 * with it. Delete, export, move and a returning import all set `RESULT_OK` for the caller and then
 * reload the list.
 */
package com.weltario.spacex.ui.activity.private_data_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityPrivateDataDetailBinding
import com.weltario.spacex.ui.activity.media_preview.MediaPreviewActivity
import com.weltario.spacex.ui.activity.private_data.PrivateDataAdapter
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.ui.activity.private_data_import_folders.PrivateDataImportFoldersActivity
import com.weltario.spacex.ui.widget.WidgetPrivateDataActionButtons
import com.weltario.spacex.utils.MyProjectDialog
import com.weltario.spacex.utils.PermissionUtils

/**
* @description 私密数据详情
*/
class PrivateDataDetailActivity :  BaseActivity() {
// ============================= 属性 BEGIN =================================================================================
private lateinit var binding: ActivityPrivateDataDetailBinding // 视图绑定对象
private lateinit var viewModel: PrivateDataDetailViewModel // ViewModel
private var adapter: PrivateDataDetailAdapter? = null // 适配器
/**
 * True between a long press on an item and a cancel or back press; `updateActionButtons` reads it
 * to choose which toolbars to show.
 */
var inSelectionMode = false // 是否处于选择模式
/**
 * Default only; `onCreate` overwrites it from the "startType" extra before any load.
 */
var startType: PrivateDataType = PrivateDataType.IMAGE // 打开类型
var folderName: String = "" // 要打开的文件夹名称
var folderPath: String = "" // 要打开的文件夹路径
// ============================= 属性 END ===================================================================================

// ============================= 函数 BEGIN =================================================================================
/** 更新操作按钮UI */
private fun updateActionButtons() {
    // The adapter is told first, so item views show or hide their selection state in step with the
    // toolbars below.
    adapter?.setSelectionMode(inSelectionMode)
    // The selection toolbars and the import button are mutually exclusive: selecting hides import,
    // and leaving selection mode brings it back.
    if (inSelectionMode) {
        binding.topActionButtons.visibility = View.VISIBLE
        binding.bottomActionButtons.visibility = View.VISIBLE
        binding.tvBtnImport.visibility = View.GONE
    } else {
        binding.topActionButtons.visibility = View.GONE
        binding.bottomActionButtons.visibility = View.GONE
        binding.tvBtnImport.visibility = View.VISIBLE
    }
}

/** 加载文件夹下数据 */
private fun loadData() {
    // Called once at the end of `onCreate` and again after every change to the folder's files;
    // each result replaces the adapter's whole item list through `setItems`.
    viewModel.loadItemsFromLocalAlbum(
        context = this,
        type = startType,
        path = folderPath,
        onLoaded =
        {
            adapter?.setItems(it)
        })
}

/** 返回按钮点击 */
private fun onBackClick(v: View) {
    finish()
}

/** 全选按钮点击 */
private fun onSelectAllClick(v: View) {
    // Selects every item; the select-all button's highlight is then updated through
    // `onSelectionChanged`.
    adapter?.selectAll()
}

/** 取消按钮点击 */
private fun onCancelClick(v: View) {
    // Only leaves selection mode; what happens to the current selection is up to the adapter's
    // `setSelectionMode`.
    inSelectionMode = false
    updateActionButtons()
}

/** 导入按钮点击 */
private fun onImportClick(v: View) {
    // The privacy warning appears until the user opts out; the dialog passes its boolean to the
    // confirm callback, which is saved as the opt-out before import starts.
    if (!MyApp.settings().isNoWarningWhenImportData()) {
        MyDialogUtils.showDescriptionDialog(
            context = this,
            title = "温馨提示",
            desc = "为了保障您的隐私，我们对文件采用了本地加密算法，且不会上传服务器。\n" +
                    "卸载本应用将导致您导入的文件全部丢失，请务必在卸载前备份您的重要资料。",
            contentColor = getColor(R.color.style_color_font_black_normal),
            btnTextColor = getColor(R.color.style_color_white),
            backgroundRes = R.drawable.bg_btn_primary,
            onConfirmListener = {
                // 记录用户的选择
                MyApp.settings().setNoWarningWhenImportData(it)
                PrivateDataImportFoldersActivity.Launcher.start(this, startType, folderName, folderPath, 333)
            },
        )
        // Without this return the import screen would open at once, without waiting for the dialog
        // to be confirmed.
        return
    }
    // Request code 333 is the one `onActivityResult` checks for to reload after import.
    PrivateDataImportFoldersActivity.Launcher.start(this, startType, folderName, folderPath, 333)
}

/** 删除确认 */
private fun confirmDelete(selected: List<PrivateDataItem>, confirm: Boolean) {
    // The confirm dialog calls back with false on cancel, so nothing is deleted.
    if (!confirm) return
    // `onResult` returns a list of pairs whose second value is each file's success; the result is
    // set and the list reloaded even when some deletions failed.
    viewModel.deleteLocalFiles(
        context = this,
        type = startType,
        files = selected,
        onResult =
        {
            if (it.isNotEmpty() && it.any { entry -> !entry.second }) {
                // Reached only if at least one file failed. For example, [(a,true),(b,false)]
                // shows the partial-failure toast, while [(a,false)] shows the full-failure toast.
                val result = it.any { entry -> entry.second }
                showToast(if (result) "部分文件删除失败！" else "删除失败！")
            }
            setResult(Activity.RESULT_OK)
            loadData()
        })
}
// ============================= 函数 END ===================================================================================

// ============================= 重写 BEGIN =================================================================================
override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful return from the import screen started in `onImportClick` triggers a
    // reload.
    if (requestCode == 333 && resultCode == RESULT_OK) {
        // 从导入界面返回
        setResult(Activity.RESULT_OK)
        loadData()
    }
}

/**
 * In selection mode, back only leaves selection mode; otherwise the activity closes as usual.
 */
override fun onBackPressed() {
    if (inSelectionMode) {
        // 处于选择模式→退出选择模式
        inSelectionMode = false
        updateActionButtons()
    } else {
        super.onBackPressed()
    }
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPrivateDataDetailBinding.inflate(layoutInflater)
    setContentView(binding.root)
    viewModel = ViewModelProvider(this).get(PrivateDataDetailViewModel::class.java)
    setBaseViewModel(viewModel)
    setDarkMode(true)
    // A missing extra falls back to IMAGE, but a string that is not a constant name makes
    // `valueOf` throw `IllegalArgumentException`.
    startType =
        PrivateDataType.valueOf(intent.getStringExtra("startType") ?: PrivateDataType.IMAGE.name)
    folderName = intent.getStringExtra("folderName") ?: ""
    folderPath = intent.getStringExtra("folderPath") ?: ""
    // Without both a folder name and a path there is nothing to load, so the activity closes; the
    // return skips the rest of the setup.
    if (folderPath.isEmpty() || folderName.isEmpty()) {
        finish()
        return
    }
    binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = folderName
    // A marquee `TextView` scrolls only while it is selected, so long folder names can scroll.
    binding.pageHeaderContainerInclude.headerLayoutTitleTv.isSelected = true
    binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { onBackClick(it) }
    // Starts with an empty list; the rows arrive from the `loadData` call at the end of
    // `onCreate`.
    adapter = PrivateDataDetailAdapter(
        mutableListOf(),
        object : PrivateDataAdapter.SelectionListener {
            override fun onItemLongPressed(item: PrivateDataItem) {
                inSelectionMode = true
                updateActionButtons()
            }

            override fun onItemClicked(item: PrivateDataItem, allItems: List<PrivateDataItem>) {
                // The index comes from the adapter's list and is passed to the preview together
                // with the current selection; the preview's callback hands back a selection that
                // `restoreSelection` reapplies.
                val position = allItems.indexOf(item)
                MediaPreviewActivity.start(
                    this@PrivateDataDetailActivity,
                    adapter?.items ?: mutableListOf(),
                    adapter?.selectedItems ?: mutableListOf(),
                    position,
                    true,
                    {
                        adapter?.restoreSelection(it)
                    })
            }

            override fun onSelectionChanged(selectedItems: List<PrivateDataItem>) {
                // Rename works on a single file, so it is enabled only when exactly one item is
                // selected.
                binding.bottomActionButtons.setCanRename(selectedItems.size == 1)
                // Highlighted only when every item is selected: 4 of 4 selected turns it on, 3 of
                // 4 turns it off, and an empty list never turns it on.
                binding.tvBtnSelectAll.isSelected = selectedItems.isNotEmpty() && adapter!=null && selectedItems.size == adapter!!.items.size
            }
        })
    binding.rvPrivateData.adapter = adapter
    binding.tvBtnSelectAll.setOnClickListener { onSelectAllClick(it) }
    binding.tvBtnCancel.setOnClickListener { onCancelClick(it) }
    binding.bottomActionButtons.showAllButtons()
    binding.bottomActionButtons.setOnActionButtonClickListener(
        object : WidgetPrivateDataActionButtons.OnActionButtonClickListener {
            override fun onExportClick() {
                // The export dialog's callback value is passed on below as `deleteAfterExport`;
                // the selection is read only when the user confirms inside the dialog.
                MyProjectDialog.showExportDialog(this@PrivateDataDetailActivity,
                    onExportClicked = {
                        val selected = adapter?.selectedItems ?: mutableListOf()
                        if (selected.isNotEmpty()) {
                            // Exporting writes to shared storage, so write permission is requested
                            // first; a partial grant and a denial both end in the same toast.
                            PermissionUtils.requestWriteStoragePermission(this@PrivateDataDetailActivity,
                                onResultGranted = { permissions, allGranted ->
                                    if (allGranted) {
                                        viewModel.exportFilesToPhone(
                                            context = this@PrivateDataDetailActivity,
                                            fileType = startType,
                                            sourceFiles = selected,
                                            deleteAfterExport = it,
                                            onExported =
                                            { res, failedList ->
                                                if (res) {
                                                    // Checked only when `res` is true; each pair's
                                                    // second value marks one file's success, so a mix of
                                                    // true and false means a partial failure.
                                                    if (failedList.isNotEmpty() && failedList.any { !it.second }) {
                                                        showToast(
                                                            if (failedList.any { it.second }) "部分文件导出失败！" else "文件导出失败！")
                                                    }
                                                    setResult(Activity.RESULT_OK)
                                                    loadData()
                                                }
                                            })
                                    } else {
                                        showToast("没有授予相关权限，无法导出！")
                                    }
                                },
                                onResultDenied = { permissions, doNotAsk ->
                                    showToast("没有授予相关权限，无法导出！")
                                })
                        }
                    })
            }

            override fun onMoveClick() {
                val selected = adapter?.selectedItems ?: mutableListOf()
                if (selected.isNotEmpty()) {
                    // The view model builds the list of target folders from the type and the
                    // current path, then the picker lets the user choose the destination.
                    viewModel.getAllLocalFolder(this@PrivateDataDetailActivity, startType, folderPath,
                        onLoaded = {
                            MyProjectDialog.showFolderPicker(this@PrivateDataDetailActivity, it, onFolderSelected = { selectedFolder ->
                                viewModel.moveFilesToFolder(
                                    this@PrivateDataDetailActivity,
                                    startType,
                                    selected,
                                    selectedFolder,
                                    onMoved =
                                    { res, failedList ->
                                        if (res) {
                                            // Same rule as export: if every pair is false the
                                            // toast reports total failure, and a mix reports
                                            // partial failure.
                                            if (failedList.isNotEmpty() && failedList.any { !it.second }) {
                                                showToast(
                                                    if (failedList.any { it.second }) "部分文件移动失败！" else "文件移动失败！")
                                            }
                                            setResult(Activity.RESULT_OK)
                                            loadData()
                                        }
                                    })
                            })
                        })
                }
            }

            override fun onDeleteClick() {
                val selected = adapter?.selectedItems ?: mutableListOf()
                if (selected.isNotEmpty()) {
                    // Deletion cannot be undone, so it goes through an explicit confirmation; the
                    // items selected now are captured for `confirmDelete`.
                    MyDialogUtils.showCustomConfirmDialog(activity = this@PrivateDataDetailActivity,
                        content = "删除数据将无法恢复，您确定要删除吗？", contentColor = getColor(R.color.style_color_font_gray),
                        dialogBackground = getColor(R.color.style_color_white),
                        listener = {
                            confirmDelete(selected, it)
                        })
                }
            }

            override fun onRenameClick() {
                val selected = adapter?.selectedItems ?: mutableListOf()
                // Guards against a click when the selection is not exactly one item, even though
                // the button is meant to be disabled then.
                if (selected.size == 1) {
                    MyDialogUtils.showConfirmInputDialog(context = this@PrivateDataDetailActivity,
                        title = "重命名",
                        hint = "请输入新名称", initialText = selected.first().name,
                        onConfirmInputListener =
                        { confirm, newName, dismissAction ->
                            if (confirm) {
                                // An empty name or an unchanged name is ignored, so no rename is
                                // attempted.
                                if (newName.isNotEmpty() && newName != selected.first().name) {
                                    // The selection is read again from the adapter, because it may
                                    // have changed while the input dialog was open.
                                    adapter?.let { ad ->
                                        val selectedList = ad.selectedItems
                                        if (selectedList.size == 1) {
                                            viewModel.renameLocalFile(
                                                context = this@PrivateDataDetailActivity,
                                                type = startType,
                                                file = selectedList[0],
                                                newName = newName,
                                                onResult =
                                                { succeed, err ->
                                                    if (succeed) {
                                                        // A successful rename reloads the list but does not
                                                        // call `setResult`, unlike delete, move and export.
                                                        loadData()
                                                    } else {
                                                        showToast(err)
                                                    }
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                            true
                        })
                }
            }
        })
    // The import button label follows the folder's type: images for IMAGE, videos otherwise.
    binding.tvBtnImport.text = if (startType == PrivateDataType.IMAGE) {
        "导入图片"
    } else {
        "导入视频"
    }
    binding.tvBtnImport.setOnClickListener { onImportClick(it) }
    loadData()
}
// ============================= 重写 END ===================================================================================

// ============================= 静态 BEGIN =================================================================================
companion object {
    /**
     * With the default request code of -1, Android starts the activity without delivering a
     * result, so `setResult` calls here reach the caller only when a code of 0 or more is given.
     */
    fun launch(
        activity: Activity,
        startType: PrivateDataType,
        folderName: String,
        folderPath: String,
        requestCode: Int = -1,
    ) {
        val intent = Intent(activity, PrivateDataDetailActivity::class.java)
        // The enum is passed by name so that `onCreate` can rebuild it with `valueOf`.
        intent.putExtra("startType", startType.name)
        intent.putExtra("folderName", folderName)
        intent.putExtra("folderPath", folderPath)
        activity.startActivityForResult(intent, requestCode)
    }
}
// ============================= 静态 END ===================================================================================
}
