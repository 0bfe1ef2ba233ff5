/*
 * Connects a private-data detail screen to DataSourceUtils so it can list, move, rename, delete
 * and export local image or video files. Each public method launches a coroutine on Dispatchers.IO
 * and maps PrivateDataType.IMAGE to FileType.IMAGE and every other type to FileType.VIDEO. It then
 * calls the matching DataSourceUtils routine and launches on Dispatchers.Main to deliver results
 * through the caller's callback. Move and export also update the BaseViewModel loading dialog with
 * progress text and hide it after the callback. Results come back keyed by path and are matched to
 * the caller's PrivateDataItem objects.
 */
package com.weltario.spacex.ui.activity.private_data_detail

import android.content.Context
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.utils.DataSourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Has no fields, so each call is independent and reports its outcome only through the callback it
 * was given.
 */
class PrivateDataDetailViewModel : BaseViewModel() {
    /**
     * 从本地相册加载数据
     */
    fun loadItemsFromLocalAlbum(
        context: Context,
        type: PrivateDataType,
        path: String,
        onLoaded: (dataList: List<PrivateDataItem>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            // Any type other than IMAGE is treated as VIDEO.
            val fileType =
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            // Only a folder whose type is 2 or 3 and whose path equals path exactly is used. If no
            // folder matches, or its files is null, onLoaded is never called, so the caller gets
            // no empty-list signal. Each item gets type code 1 for images and 2 otherwise, and its
            // count is the size of that file's own files list.
            DataSourceUtils.listLocalFoldersAndFiles(
                context,
                fileType
            ) { folderList ->
                folderList.firstOrNull { (it.type == 2 || it.type == 3) && it.path == path }?.files?.let { folderFiles ->
                    val list = folderFiles.map { file ->
                        PrivateDataItem(
                            if (type == PrivateDataType.IMAGE) 1 else 2,
                            file.name,
                            file.path,
                            cover = file.previewPath,
                            count = file.files.size,
                            isFile = true
                        )
                    }
                    // Moves to the main dispatcher so the callback can update UI.
                    launch(Dispatchers.Main) {
                        onLoaded(list)
                    }
                }
            }
        }
    }

    /**
     * 移动
     */
    fun moveFilesToFolder(
        context: Context,
        fileType: PrivateDataType,
        sourceFiles: List<PrivateDataItem>,
        targetFolder: PrivateDataItem,
        onMoved: (isSuccess: Boolean, result: List<Triple<PrivateDataItem, Boolean, String>>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            showLoadingDialog("正在移动，请稍候...")
            // Keeps the dialog visible for 500 ms before the move starts.
            delay(500)
            // onCopying rewrites the dialog as index/total, for example (3/10), and waits 100 ms
            // after each update. A 10-file move therefore adds at least 1 s of delay.
            DataSourceUtils.moveFilesToFolder(
                context,
                if (fileType == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO,
                sourceFiles.map { it.path },
                targetFolder.path,
                onCopying = { total, index ->
                    // 处理进度回调
                    showLoadingDialog("正在移动，请稍候...(${index}/${total})")
                    delay(100)
                }, onCopied = { success, res ->
                    // 将结果中的路径对应回原始数据项
                    val results = if (success) {
                        // The destructured success shadows the overall flag, so each Triple
                        // carries its own file's result. If a returned path is not in sourceFiles,
                        // first throws NoSuchElementException.
                        res.map { (path, success, msg) ->
                            Triple(
                                sourceFiles.first { it.path == path },
                                success,
                                msg
                            )
                        }
                    } else {
                        // When the overall flag is false, the per-file details are dropped and the
                        // callback receives an empty list.
                        emptyList()
                    }
                    showLoadingDialog("移动完成！")
                    delay(500)
                    launch(Dispatchers.Main) {
                        // The callback runs before hideLoadingDialog, so the dialog is still
                        // showing while the callback executes.
                        onMoved(success, results)
                        hideLoadingDialog()
                    }
                })
        }
    }

    /**
     * 重命名本地文件(夹)
     */
    fun renameLocalFile(
        context: Context,
        type: PrivateDataType,
        file: PrivateDataItem,
        newName: String,
        onResult: (Boolean, String) -> Unit
    ) {
        launch(Dispatchers.IO) {
            val fileType =
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            // The first value of the returned pair is passed on as the success flag and the second
            // as the message, both unchanged.
            val res = DataSourceUtils.renameFile(context, file.path, newName, fileType)
            launch(Dispatchers.Main) {
                onResult(res.first, res.second)
            }
        }
    }

    /**
     * 删除本地文件(夹)
     */
    fun deleteLocalFiles(
        context: Context,
        type: PrivateDataType,
        files: List<PrivateDataItem>,
        onResult: (result: List<Pair<PrivateDataItem, Boolean>>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            val fileType =
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            // Deletion shows no loading dialog, and the onProcessing progress is discarded.
            DataSourceUtils.deleteLocalDataFoldersOrFiles(
                context,
                files.map { it.path },
                fileType,
                onProcessing = { total, index ->
                    // 删除进度不做处理
                },
                onResult = { _, result ->
                    // 处理删除结果
                    val res = result.map { (path, success) ->
                        Pair(files.first { it.path == path }, success)
                    }
                    launch(Dispatchers.Main) {
                        // The overall flag passed to onResult is ignored, so callers see only
                        // per-item flags. Each result path must match a files entry, or
                        // first throws.
                        onResult(res)
                    }
                }
            )
        }
    }

    /**
     * 导出
     */
    fun exportFilesToPhone(
        context: Context,
        fileType: PrivateDataType,
        sourceFiles: List<PrivateDataItem>,
        deleteAfterExport: Boolean,
        onExported: (isSuccess: Boolean, result: List<Triple<PrivateDataItem, Boolean, String>>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            showLoadingDialog("正在导出，请稍候...")
            delay(500)
            // Uses the same flow as the move. deleteAfterExport is passed through as
            // deleteAfterCopy, and the per-file progress wait is also 100 ms.
            DataSourceUtils.exportLocalFilesToPhoneDefaultDCIM(
                context,
                if (fileType == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO,
                sourceFiles.map { it.path },
                deleteAfterCopy = deleteAfterExport,
                onCopying = { total, index ->
                    // 处理进度回调
                    showLoadingDialog("正在导出，请稍候...(${index}/${total})")
                    delay(100)
                }, onCopied = { success, res ->
                    // 将结果中的路径对应回原始数据项
                    val results = if (success) {
                        // Each Triple carries the per-file flag and message. first throws if a
                        // returned path is absent from sourceFiles.
                        res.map { (path, success, msg) ->
                            Triple(
                                sourceFiles.first { it.path == path },
                                success,
                                msg
                            )
                        }
                    } else {
                        // A failed export gives the callback an empty list, even if some files
                        // were copied.
                        emptyList()
                    }
                    showLoadingDialog("导出完成！")
                    delay(500)
                    launch(Dispatchers.Main) {
                        // hideLoadingDialog runs only after onExported returns.
                        onExported(success, results)
                        hideLoadingDialog()
                    }
                })
        }
    }

    /**
     * 获取所有本地文件夹
     */
    fun getAllLocalFolder(
        context: Context,
        fileType: PrivateDataType,
        excludeFolderPath: String,
        onLoaded: (dataList: List<PrivateDataItem>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            DataSourceUtils.listLocalFolders(
                context, if (fileType == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO, true
            ) { list ->
                val dataList = list.filter {
                    // The paths are compared as exact strings, so a path that differs only by a
                    // trailing separator is not excluded.
                    it.path != excludeFolderPath    // 排除当前文件夹
                }.map {
                    // A folder of type 3 gets a negative code (-1 for images, -2 for videos), and
                    // any other folder gets 1 or 2. count is always 0 and isFile is false.
                    PrivateDataItem(
                        if (it.type == 3) (if (fileType == PrivateDataType.IMAGE) -1 else -2) else (if (fileType == PrivateDataType.IMAGE) 1 else 2),
                        it.name,
                        it.path,
                        cover = it.previewPath,
                        count = 0,
                        isFile = false
                    )
                }
                // Results are delivered on the main dispatcher. If every folder was excluded, the
                // list may be empty.
                launch(Dispatchers.Main) {
                    onLoaded(dataList)
                }
            }
        }
    }
}
