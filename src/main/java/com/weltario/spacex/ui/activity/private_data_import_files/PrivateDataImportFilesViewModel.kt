/*
 * Imports private image or video data from the phone's media store into a target folder, and can
 * delete the originals afterwards. Loading queries media URIs on the IO dispatcher and keeps only
 * items in the requested album. Importing and deleting share one pattern: on IO, show the loading
 * dialog, wait briefly, hand the work to DataSourceUtils, and refresh the dialog text on each
 * progress tick. The final result goes to the caller's callback on the Main dispatcher, and only
 * then is the dialog hidden.
 */
package com.weltario.spacex.ui.activity.private_data_import_files

import android.app.Activity
import android.content.Context
import android.net.Uri
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.utils.DataSourceUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class PrivateDataImportFilesViewModel : BaseViewModel() {
    /**
     * 从系统相册加载私密数据
     * @param context [Context] 上下文
     * @param type [PrivateDataType] 类型，视频或图片
     * @param albumPath String 要查询的文件夹完整路径
     * @param onLoaded Function1<[List], Unit> 查询完成的回调
     */
    fun loadAllItemsFromSystem(
        context: Context,
        type: PrivateDataType,
        albumPath: String,
        onLoaded: (List<PrivateDataItem>) -> Unit
    ) {
        // The media query and filtering run on the IO dispatcher; only the result delivery below
        // switches to Main.
        launch(dispatcher = Dispatchers.IO) {
            // 查询
            DataSourceUtils.queryMediaUris(
                context,
                if (type == PrivateDataType.IMAGE) {
                    DataSourceUtils.FileType.IMAGE
                } else {
                    DataSourceUtils.FileType.VIDEO
                }
            ) { pathList ->
                val list2Return = arrayListOf<PrivateDataItem>()
                // The item's key type is 1 for images and 2 for every other type, which matches
                // the IMAGE/VIDEO choice passed to the query.
                val keyType = if (type == PrivateDataType.IMAGE) 1 else 2
                pathList.forEach {
                    // The first element of each query pair supplies the item's name (its last path
                    // segment), its path and its fifth constructor argument; the last argument is
                    // always 0.
                    val item = PrivateDataItem(
                        keyType,
                        File(it.first).name,
                        it.first,
                        it.second,
                        it.first,
                        0
                    )
                    // This is an exact string comparison, so only items whose parent path equals
                    // albumPath character for character are kept.
                    if (item.getParentPath() == albumPath) {
                        list2Return.add(item)
                    }
                }
                // The callback runs on Main; if no media matches the album, it receives an empty
                // list.
                launch(Dispatchers.Main) {
                    // 查询完成
                    onLoaded.invoke(list2Return)
                }
            }
        }
    }

    /**
     * 进行私密数据的导入
     * @param context [Context]
     * @param type [PrivateDataType]
     * @param items [List] [PrivateDataItem] 要导入的条目
     * @param toFolderPath String 要导入到的目标文件夹
     * @param deleteOriginal Boolean 是否删除原始文件
     * @param onImported Function2<[Boolean], [List], Unit> 导入结果的回调
     */
    fun importData(
        context: Context,
        type: PrivateDataType,
        items: List<PrivateDataItem>,
        toFolderPath: String,
        deleteOriginal: Boolean,
        onImported: (Boolean, List<Triple<PrivateDataItem, Boolean, String>>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            // 把弹窗显示出来
            showLoadingDialog("正在导入，请稍候...")
            // There is a 500 ms pause between showing the dialog and starting the copy.
            delay(500)
            val fileType = if (type == PrivateDataType.IMAGE) {
                DataSourceUtils.FileType.IMAGE
            } else {
                DataSourceUtils.FileType.VIDEO
            }
            // Source paths are taken from the items in their given order, and each copy result
            // refers back to one of these paths.
            DataSourceUtils.copyFilesToFolderAsync(
                context,
                fileType,
                items.map { it.path },
                toFolderPath,
                deleteOriginal,
                false,
                onCopying = { totalCount: Int, nowPosition: Int ->
                    // 有进度回调
                    showLoadingDialog("正在导入，请稍候...(${nowPosition}/${totalCount})")
                    delay(100)
                },
                onCopied = { success, copyResults ->
                    val copyRes2Callback: MutableList<Triple<PrivateDataItem, Boolean, String>> =
                        arrayListOf()
                    if (success) {
                        // 填充copyres2Callback
                        copyResults.forEach {
                            // Each copy result is matched to the first item whose path equals the
                            // result's path, so items with duplicate paths all map to that first
                            // item.
                            val item = items.first { one -> one.path == it.first }
                            copyRes2Callback.add(Triple(item, it.second, it.third))
                        }
                    }
                    // 返回结果的回调
                    showLoadingDialog("导入完成！")
                    delay(500)
                    launch(dispatcher = Dispatchers.Main) {
                        // When success is false, the result list passed here is empty, because it
                        // is filled only on success.
                        onImported.invoke(
                            success,
                            copyRes2Callback
                        )
                        // 关掉弹窗
                        hideLoadingDialog()
                    }
                }
            )
        }
    }

    /**
     * 异步，删除原文件
     * @param context [Context] 必须是Activity
     * @param items [List] [Uri] 要删除的文件集合
     * @param onDeleted Function2<[Boolean], [List], Unit> 删除结果的回调
     * @param type [PrivateDataType]类型
     */
    fun deleteOriginalFilesFromPhone(
        context: Activity,
        type: PrivateDataType,
        items: List<Uri>,
        onDeleted: suspend (Boolean, List<Triple<Uri, Boolean, String>>?) -> Unit
    ) {
        launch(Dispatchers.IO) {
            // 显示弹窗
            showLoadingDialog("正在删除，请稍候...")
            delay(500)
            // Deletion works on content URIs and needs an Activity context; each progress tick
            // rewrites the dialog as nowIndex/totalCount, for example "(3/10)".
            DataSourceUtils.deleteOriginalFilesFromPhoneByUris(
                context,
                items,
                { totalCount, nowIndex ->
                    showLoadingDialog("正在删除，请稍候...(${nowIndex}/${totalCount})")
                    delay(100)
                },
                { success, resultList ->
                    // 是否删除成功的回调
                    showLoadingDialog("删除完成！")
                    delay(500)
                    launch(dispatcher = Dispatchers.Main) {
                        // The callback is a suspend function and is invoked inside the Main
                        // coroutine. By its type, resultList may be null.
                        onDeleted.invoke(success, resultList)
                        // 关掉弹窗
                        hideLoadingDialog()
                    }
                })
        }
    }
}
