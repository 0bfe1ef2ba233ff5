/*
 * Folder operations for private images and videos (rename, create, delete, list) are delegated to
 * DataSourceUtils, with IMAGE mapped to FileType.IMAGE and any other PrivateDataType to
 * FileType.VIDEO. Rename, delete and load run their work in launch(Dispatchers.IO) blocks and hand
 * results to a callback from a nested launch on Dispatchers.Main. createFolder is synchronous and
 * runs on the caller's thread. Loading keeps only folder entries and turns each into a
 * PrivateDataItem.
 */
package com.weltario.spacex.ui.activity.private_data

import android.content.Context
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.utils.DataSourceUtils
import kotlinx.coroutines.Dispatchers

class PrivateDataViewModel : BaseViewModel() {
    /**
     * 重命名文件夹
     */
    fun renameLocalFolder(
        context: Context,
        type: PrivateDataType,
        folder: PrivateDataItem,
        newName: String,
        onResult: (Boolean, String) -> Unit
    ) {
        // The rename runs on the IO dispatcher, and its Pair result is passed on as success flag
        // first and String second.
        launch(Dispatchers.IO) {
            val result = DataSourceUtils.renameFolder(
                context,
                folder.path,
                newName,
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            )

            // The result is delivered to onResult on the Main dispatcher.
            launch(Dispatchers.Main) { onResult(result.first, result.second) }
        }
    }

    /**
     * 创建文件夹
     */
    fun createFolder(context: Context, type: PrivateDataType, folderName: String): Boolean {
        // No dispatcher switch here, so the creation happens on the calling thread and its Boolean
        // is returned directly.
        return DataSourceUtils.createPrivateFolder(
            context,
            folderName,
            if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
        )
    }

    /**
     * 删除指定的本地文件夹
     *
     */
    fun deleteLocalFolders(
        context: Context,
        type: PrivateDataType,
        folders: List<PrivateDataItem>,
        onResult: (List<Pair<PrivateDataItem, Boolean>>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            // The paths keep the order of folders.
            val list = folders.map { it.path }
            // Progress updates and the overall Boolean are ignored. Each returned Triple's path is
            // matched back to its folder with first, which throws if no folder has that path, and
            // is paired with the Triple's success flag.
            DataSourceUtils.deleteLocalDataFoldersOrFiles(
                context, list,
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO,
                onProcessing = { _, _ -> },
                onResult = { _: Boolean, it: List<Triple<String, Boolean, String>> ->
                    val list = it.map { entry ->
                        Pair(folders.first { folder -> folder.path == entry.first }, entry.second)
                    }
                    launch(Dispatchers.Main) {
                        // The per-folder results are delivered on the Main dispatcher.
                        onResult.invoke(list)
                    }
                })
        }
    }

    /**
     * 从本地加载数据
     *
     */
    fun loadAllItemsFromLocal(
        context: Context,
        type: PrivateDataType,
        onLoaded: (List<PrivateDataItem>) -> Unit
    ) {
        // Listing runs on the IO dispatcher, and the lambda receives the listed entries.
        launch(Dispatchers.IO) {
            //加载本地数据文件夹
            DataSourceUtils.listLocalFoldersAndFiles(
                context,
                if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            ) {
                // 3: 默认文件夹, 2: 文件夹
                val items = it.filter { item ->
                    item.type == 3 || item.type == 2
                }.map { item ->
                    when (item.type) {
                        // For example, a type 3 entry in IMAGE mode becomes id -1 named "默认图片",
                        // while a type 2 VIDEO folder "Trips" with 5 files becomes id 2, name
                        // "Trips", count 5.
                        3 -> {
                            //默认文件夹
                            PrivateDataItem(
                                if (type == PrivateDataType.IMAGE) -1 else -2,
                                if (type == PrivateDataType.IMAGE) "默认图片" else "默认视频",
                                item.path,
                                cover = item.previewPath,
                                count = item.files.size
                            )
                        }

                        else -> {
                            //文件夹
                            PrivateDataItem(
                                if (type == PrivateDataType.IMAGE) 1 else 2,
                                item.name,
                                item.path,
                                cover = item.previewPath,
                                count = item.files.size
                            )
                        }
                    }
                }
                // Entries of any other type were dropped, so onLoaded receives an empty list if
                // there are no folders.
                launch(Dispatchers.Main) {
                    onLoaded(items)
                }
            }
        }
    }
}
