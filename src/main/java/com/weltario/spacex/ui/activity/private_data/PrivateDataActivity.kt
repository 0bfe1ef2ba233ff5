/*
 * Shows the private image or video folders for the type given in the launch intent, with a
 * create-folder row placed before whatever the view model loads. Taps, long presses and selection
 * changes come from the adapter's listener. A long press turns on selection mode, whose setter
 * keeps the adapter, the cancel button and the bottom action bar in step. Rename and delete pass
 * through confirm dialogs into the view model. Each successful change, and each OK result from the
 * detail screen, ends in loadData rebuilding the list.
 */
package com.weltario.spacex.ui.activity.private_data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityPrivateDataBinding
import com.weltario.spacex.ui.activity.private_data_detail.PrivateDataDetailActivity
import com.weltario.spacex.ui.widget.WidgetPrivateDataActionButtons

class PrivateDataActivity : BaseActivity() {
    private lateinit var binding: ActivityPrivateDataBinding
    private lateinit var viewModel: PrivateDataViewModel

    /**
     * Read from the intent in onCreate; it picks the title and is passed to every view model call
     * and to the detail screen.
     */
    private var startType: PrivateDataType = PrivateDataType.IMAGE // 默认显示图片

    private var adapter: PrivateDataAdapter? = null

    /**
     * Each assignment runs updateSelectionUi, so it must be set only after binding is inflated;
     * the initial false does not go through the setter.
     */
    private var inSelectionMode: Boolean = false
        set(value) {
            field = value
            updateSelectionUi()
        }

    companion object {
        /**
         * The type travels as its enum name and is turned back into a PrivateDataType with valueOf
         * in onCreate.
         */
        fun launch(context: Context, startType: PrivateDataType) {
            val intent = Intent(context, PrivateDataActivity::class.java)
            intent.putExtra("startType", startType.name)
            context.startActivity(intent)
        }

        fun launchImage(context: Context) {
            launch(context = context, PrivateDataType.IMAGE)
        }

        fun launchVideo(context: Context) {
            launch(context = context, PrivateDataType.VIDEO)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this).get(PrivateDataViewModel::class.java)
        setBaseViewModel(viewModel)

        setDarkMode(true)

        // A missing extra falls back to IMAGE, the same as the field default.
        startType =
            PrivateDataType.valueOf(intent.getStringExtra("startType") ?: PrivateDataType.IMAGE.name)

        val title = when (startType) {
            PrivateDataType.IMAGE -> "私密照片"
            PrivateDataType.VIDEO -> "私密视频"
        }
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = title
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener {
            finish()
        }

        adapter = PrivateDataAdapter(mutableListOf(),
            object : PrivateDataAdapter.SelectionListener {
                override fun onSelectionChanged(selectedItems: List<PrivateDataItem>) {
                    // Rename is enabled only when exactly one item is selected; zero or two
                    // selected items disable it.
                    binding.bottomActionButtons.setCanRename(selectedItems.size == 1)
                }

                override fun onItemLongPressed(item: PrivateDataItem) {
                    // A long press is the only way into selection mode here; the cancel button and
                    // back leave it.
                    inSelectionMode = true
                }

                override fun onItemClicked(item: PrivateDataItem, allItems: List<PrivateDataItem>) {
                    // Type 0 is the placeholder row that loadData inserts; types -2, -1, 1 and 2
                    // open the folder, and any other type is ignored.
                    when (item.type) {
                        // 0 为“新建文件夹”入口
                        0 -> {
                            MyDialogUtils.showConfirmInputDialog(
                                context = this@PrivateDataActivity,
                                title = "新建文件夹",
                                hint = "请输入文件夹名称"
                            ) { confirmed, name, _ ->
                                if (confirmed && name.isNotEmpty()) {
                                    // A cancelled dialog or an empty name returns true without
                                    // creating anything; false is handed back only when
                                    // createFolder fails, after the toast.
                                    if (viewModel.createFolder(
                                            context = this@PrivateDataActivity,
                                            type = startType,
                                            folderName = name
                                        )
                                    ) {
                                        loadData()
                                        true
                                    } else {
                                        showToast("文件夹创建失败，请勿输入特殊字符")
                                        false
                                    }
                                } else {
                                    true
                                }
                            }
                        }

                        -2, -1, 1, 2 -> {
                            // Request code 331 is matched in onActivityResult, so an OK result
                            // from the detail screen reloads the list.
                            PrivateDataDetailActivity.launch(
                                activity = this@PrivateDataActivity,
                                startType = startType,
                                folderName = item.name,
                                folderPath = item.path,
                                requestCode = 331
                            )
                        }
                    }
                }
            }
        )

        binding.rvPrivateData.adapter = adapter

        binding.tvBtnCancel.setOnClickListener {
            inSelectionMode = false
        }

        binding.bottomActionButtons.showRenameAndDeleteOnly()
        binding.bottomActionButtons.setOnActionButtonClickListener(object :
            WidgetPrivateDataActionButtons.OnActionButtonClickListener {
            override fun onRenameClick() {
                val itemList = adapter?.selectedItems ?: mutableListOf()
                if (itemList.size != 1) return

                // The dialog starts with the current name; a cancel, an empty text or an unchanged
                // name does nothing.
                MyDialogUtils.showConfirmInputDialog(
                    this@PrivateDataActivity,
                    title = "重命名",
                    hint = "请输入新名称",
                    initialText = itemList[0].name,
                ) { confirmed, text, _ ->
                    if (confirmed && text.isNotEmpty() && text != itemList[0].name) {
                        // The selection is read again at confirm time instead of reusing itemList,
                        // and the rename runs only if exactly one item is selected then.
                        val currentSelection = adapter?.selectedItems ?: mutableListOf()
                        if (currentSelection.size == 1) {
                            viewModel.renameLocalFolder(
                                this@PrivateDataActivity,
                                startType,
                                folder = currentSelection[0],
                                newName = text
                            ) { result, resultDesc ->
                                if (result) {
                                    loadData()
                                } else {
                                    showToast(resultDesc)
                                }
                            }
                        }
                    }

                    // Every path returns true, including failed renames, whose message arrives
                    // later through the view model callback.
                    return@showConfirmInputDialog true
                }
            }

            override fun onExportClick() {
            }

            override fun onMoveClick() {
            }

            override fun onDeleteClick() {
                val itemList = adapter?.selectedItems ?: mutableListOf()
                if (itemList.isNotEmpty()) {
                    MyDialogUtils.showCustomConfirmDialog(this@PrivateDataActivity,
                        content = "删除数据将无法恢复，您确定要删除吗？",
                        dialogBackground = getColor(R.color.style_color_white),
                        contentColor = getColor(R.color.style_color_font_black_normal),
                        listener = { confirmed ->
                            if (confirmed) {
                                // The callback gets one pair per item with success in second. For
                                // [(a, true), (b, false)] the partial-failure toast shows, for all
                                // false the full-failure toast shows, and an empty or all-true
                                // list shows nothing.
                                viewModel.deleteLocalFolders(
                                    context = this@PrivateDataActivity,
                                    type = startType,
                                    itemList
                                ) { result ->
                                    if (result.isNotEmpty() && !result.all { entry -> entry.second }) {
                                        showToast(
                                            if (result.any { entry -> entry.second }) "部分文件删除失败！" else "删除失败！"
                                        )
                                    }
                                    // RESULT_OK and a reload happen whatever the outcome, so
                                    // partial deletes also reach the caller and the list.
                                    setResult(Activity.RESULT_OK)
                                    loadData()
                                }
                            }
                        })
                }
            }
        })

        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 331 from the detail screen is handled; other results go no further
        // than the superclass.
        when (requestCode) {
            331 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadData()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back first leaves selection mode and keeps the screen; a second back goes to the default
        // handling.
        if (inSelectionMode) {
            inSelectionMode = false
            return
        }

        super.onBackPressed()
    }

    private fun loadData() {
        viewModel.loadAllItemsFromLocal(this, startType) { data ->
            val newDataList = mutableListOf<PrivateDataItem>()
            newDataList.addAll(data)
            newDataList.add(
                0,
                PrivateDataItem(0, "新建文件夹", "", null, "", 0)
            )
            adapter?.setItems(newDataList)
        }
    }

    private fun updateSelectionUi() {
        // The adapter and both bottom controls switch together, so the cancel button and the
        // action bar are visible only in selection mode.
        adapter?.setSelectionMode(inSelectionMode)

        binding.tvBtnCancel.visibility = if (inSelectionMode) View.VISIBLE else View.GONE
        binding.bottomActionButtons.visibility = if (inSelectionMode) View.VISIBLE else View.GONE
    }
}
