/*
 * Loads the images or videos that the media query returns, on the IO dispatcher, and groups them
 * into one entry per folder. Each file becomes an item named after its parent directory, and files
 * that share that name and parent path form one group led by the first item seen. Each leading
 * item then gets its group size as count and a cover path, and the list goes to the callback on
 * the main dispatcher.
 */
package com.weltario.spacex.ui.activity.private_data_import_folders

import android.content.Context
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.utils.DataSourceUtils
import kotlinx.coroutines.Dispatchers
import java.io.File

class PrivateDataImportFoldersViewModel : BaseViewModel() {
    fun loadAllItemsFromSystem(
        context: Context,
        type: PrivateDataType,
        onLoaded: (List<PrivateDataItem>) -> Unit
    ) {
        launch(Dispatchers.IO) {
            val foldersAndSub = ArrayList<Pair<PrivateDataItem, MutableList<PrivateDataItem>>>()
            // Any type other than IMAGE queries videos.
            val mediaType = if (type == PrivateDataType.IMAGE) DataSourceUtils.FileType.IMAGE else DataSourceUtils.FileType.VIDEO
            DataSourceUtils.queryMediaUris(context, mediaType) { files ->
                for ((filePath, uri) in files) {
                    val typeInt = if (type == PrivateDataType.IMAGE) 1 else 2
                    // A bare path such as "a.jpg" has no parent directory, so its own name "a.jpg"
                    // is used.
                    val folderName = File(filePath).parentFile?.name ?: File(filePath).name
                    val item = PrivateDataItem(typeInt, folderName, filePath, uri, filePath, 0, false)
                    val parentPath = item.getParentPath()
                    // Group items by folder name and parent path; the first item of a folder represents it
                    val existing = foldersAndSub.firstOrNull {
                        it.first.name == item.name && it.first.getParentPath() == parentPath
                    }
                    if (existing != null) {
                        existing.second.add(item)
                    } else {
                        foldersAndSub.add(Pair(item, mutableListOf(item)))
                    }
                }
                val result = foldersAndSub.map { (parent, children) ->
                    parent.count = children.size
                    parent.cover = children.firstOrNull()?.path ?: ""
                    parent
                }
                this@PrivateDataImportFoldersViewModel.launch(Dispatchers.Main) {
                    onLoaded(result)
                }
            }
        }
    }
}
