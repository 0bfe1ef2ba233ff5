/*
 * Shows the device's media folders of one type and starts the file-picking screen for the chosen
 * folder, passing along the destination folder. Launcher.start packs the type and the destination
 * name and path into the intent, and onCreate reads them back and finishes at once if either
 * string is empty. Folders load only after the read-storage permission is granted; a refusal shows
 * a toast and closes the screen. A successful result from the file screen is passed on to this
 * screen's caller, and then this screen closes too.
 */
package com.weltario.spacex.ui.activity.private_data_import_folders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import com.weltario.spacex.databinding.ActivityPrivateDataImportFoldersBinding
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.ui.activity.private_data_import_files.PrivateDataImportFilesActivity
import com.weltario.spacex.utils.PermissionUtils

class PrivateDataImportFoldersActivity : BaseActivity() {
    companion object Launcher {
        /**
         * With the default requestCode of -1, Android treats the launch as not asking for a
         * result, so onActivityResult is only called when the caller passes 0 or more.
         */
        fun start(activity: Activity, startType: PrivateDataType, toFolderName: String, toFolderPath: String, requestCode: Int = -1) {
            val intent = Intent(activity, PrivateDataImportFoldersActivity::class.java)
            intent.putExtra("startType", startType.name)
            intent.putExtra("toFolderName", toFolderName)
            intent.putExtra("toFolderPath", toFolderPath)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 666 is the request code used when opening the file screen; on RESULT_OK this screen
            // sets RESULT_OK itself and finishes, so the success reaches whoever launched it.
            666 -> if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    private lateinit var binding: ActivityPrivateDataImportFoldersBinding
    private lateinit var viewModel: PrivateDataImportFoldersViewModel

    private var adapter: PrivateDataImportFoldersAdapter? = null

    private var startType: PrivateDataType = PrivateDataType.IMAGE
    private var toFolderName: String = ""
    private var toFolderPath: String = ""

    private var selectedFolderName: String = ""
    private var selectedFolderPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivateDataImportFoldersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this).get(PrivateDataImportFoldersViewModel::class.java)
        setBaseViewModel(viewModel)

        setDarkMode(true)

        // A missing extra falls back to IMAGE, but a name that matches no constant makes valueOf
        // throw.
        startType = intent.getStringExtra("startType").let { PrivateDataType.valueOf(it ?: PrivateDataType.IMAGE.name) }
        toFolderName = intent.getStringExtra("toFolderName") ?: ""
        toFolderPath = intent.getStringExtra("toFolderPath") ?: ""
        if(toFolderName.isEmpty() || toFolderPath.isEmpty()) {
            this.finish()
            return
        }

        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = toFolderName
        // Android only scrolls a marquee TextView while it is selected.
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.isSelected = true
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { this.finish() }

        this.adapter = PrivateDataImportFoldersAdapter(startType, mutableListOf(), object : PrivateDataImportFoldersAdapter.FolderClickListener {
            override fun onFolderClick(item: PrivateDataItem) {
                // The destination folder is forwarded unchanged, along with the clicked folder's
                // name and its parent path.
                PrivateDataImportFilesActivity.start(this@PrivateDataImportFoldersActivity, startType, toFolderName, toFolderPath, item.name, item.getParentPath(), 666)
            }
        })
        binding.rvFolders.adapter = adapter

        // The first callback fires with the grant result and loads folders only when everything
        // was granted. The second covers a denial, and both failure paths close the screen.
        PermissionUtils.requestReadStoragePermission(this, { permissions: List<String>, allGranted: Boolean ->
            if(allGranted) {
                loadFolders()
            }
            else {
                showToast("未获得权限，请授予权限后再试！")
                this@PrivateDataImportFoldersActivity.finish()
            }
        }, { permissions: List<String>, alwaysDenied: Boolean ->
            showToast("未获得权限，请授予权限后再试！")
            this@PrivateDataImportFoldersActivity.finish()
        })
    }

    private fun loadFolders() {
        // The adapter is null-safe here, so a callback that arrives without an adapter is simply
        // dropped.
        viewModel.loadAllItemsFromSystem(this@PrivateDataImportFoldersActivity, startType) { items ->
            adapter?.setItems(items)
        }
    }
}
