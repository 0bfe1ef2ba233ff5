/*
 * Manages the app's private media folders under filesDir and moves media between them and shared
 * storage. Folder listing builds a tree of LocalFileItem values from private_images or
 * private_videos plus a separate default folder. The copy, move and export entry points all pass
 * through copyFilesToFolder, which reports progress for each source and then a final result list.
 * Most results come back through suspend callbacks; folder creation and renaming return their
 * result directly. On Android 11 and later, system deletion suspends until the hosting activity
 * completes deleteRequestAnswer, so the activity must forward the delete result before the call
 * can finish.
 */
package com.weltario.spacex.utils

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import cn.torvorio.library_utils.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CompletableDeferred

/**
 * Holds no state except deleteRequestAnswer; paths are built by joining strings with
 * File.separator, and FileType chooses between the image and video version of each directory or
 * media table.
 */
object DataSourceUtils {
    /** 本地文件夹树形结构对象数据 val files 可能再套一个 files */
    data class LocalFileItem(
        /** 类型 1文件 2正式创建的文件夹 3默认文件夹（专门用于放散落的本地文件的） */
        val type: Int,
        /** 名称 */
        val name: String,
        /** 地址 */
        val path: String,
        /** 下属的文件列表 */
        val files: MutableList<LocalFileItem> = arrayListOf()
    ) {
        /** 用于供Rv组装 */
        val children get() =
            files
        /** 标题 */
        val title get() =
            name
        /** 类别代号 */
        val typeCode get() =
            type
        /** 地址 */
        val location get() =
            path
        /** 下属文件的数量 */
        val fileCount get() =
            files.size
        /** 可选 封面路径 */
        val previewPath get(): String {
            // Folders (type 2 and 3) use the path of their first type 1 child as the cover. A
            // folder with no such child, and a plain file, fall back to their own path; for
            // example a folder /p/trip holding a.jpg yields /p/trip/a.jpg.
            if (type == 2 || type == 3) {
                if (files.size > 0) {
                    files.firstOrNull {
                        it.type == 1
                    }?.run {
                        return path
                    }
                }
            }
            return path
        }
    }

    enum class FileType { IMAGE, VIDEO }

    /**
     * Returns whether the folder exists after the attempt, so an existing folder also counts as
     * success, since the result of mkdirs is ignored. Names with path separators or other rejected
     * characters fail early, which keeps the folder directly under private_images or
     * private_videos.
     */
    fun createPrivateFolder(context: Context, folderName: String, fileType: FileType): Boolean {
        if (this.hasIllegalChars(folderName)) {
            return false
        }
        var result = false
        val targetPath = "${context.filesDir.path}${File.separator}${if (fileType == FileType.IMAGE) "private_images" else "private_videos"}${File.separator}${folderName}"
        try {
            File(targetPath).mkdirs()
            result = File(targetPath).exists()
        } catch (_: Exception) {}
        return result
    }


    /** 将已有本地文件夹树形结构，包含默认文件夹 */
    suspend fun listLocalFolders(context: Context, fileType: FileType, includeDefaultFolder: Boolean = true, onResult: suspend (data: List<LocalFileItem>) -> Unit) {
        // Same listing with includeFiles false, so every folder item, the default one included,
        // has an empty files list.
        listLocalFoldersAndFiles(context, fileType, includeDefaultFolder, false, onResult)
    }



    /** 将已有本地文件夹和下属文件列表，包含默认文件夹（不用再传targetPath的异步方式） */
    suspend fun listLocalFoldersAndFiles(context: Context, fileType: FileType, includeDefaultFolder: Boolean = true, includeFiles: Boolean = true, onResult: suspend (data: List<LocalFileItem>) -> Unit) {
        val destinationPath = "${context.filesDir.path}${File.separator}${if (fileType == FileType.IMAGE) "private_images" else "private_videos"}"
        val defaultFolderPath = "${context.filesDir.path}${File.separator}${if (fileType == FileType.IMAGE) "private_images_default_folder" else "private_videos_default_folder"}"
        val destinationFile = File(destinationPath)
        val defaultFolderFile = File(defaultFolderPath)
        // Both roots are created on demand, so a first call on a fresh install lists empty folders
        // rather than getting null from listFiles.
        if (!destinationFile.exists()) {
            destinationFile.mkdirs()
        }
        if (!defaultFolderFile.exists()) {
            defaultFolderFile.mkdirs()
        }
        val resultList = arrayListOf<LocalFileItem>()
        // Only directories at the top level become type 2 items; loose files in this root are not
        // listed, and items keep whatever order listFiles returns, which is not sorted.
        destinationFile.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                // Names are unique within one directory, so this guard and the lookup below both
                // resolve to the item for this directory.
                if (resultList.firstOrNull { it.name == file.name } == null) {
                    val localFolderItem =
                        LocalFileItem(2, file.name, file.path, arrayListOf())
                    resultList.add(localFolderItem)
                }
                if (includeFiles) {
                    // Only regular files one level down are added; nested subfolders are skipped.
                    file.listFiles()?.forEach { fileInFolder ->
                        if (fileInFolder.isFile) {
                            resultList.firstOrNull { it.name == file.name }?.run {
                                val localFileItem =
                                    LocalFileItem(1, fileInFolder.name, fileInFolder.path, arrayListOf())
                                this.files.add(localFileItem)
                            }
                        }
                    }
                }
            }
        }
        // Without includeFiles this stays empty, so the default item reports a fileCount of 0 and
        // its previewPath falls back to the folder path.
        val defaultFolderFiles = arrayListOf<LocalFileItem>()
        if (includeFiles) {
            defaultFolderFile.listFiles()?.forEach { fileInDefaultFolder ->
                if (fileInDefaultFolder.isFile) {
                    val localFileItem = LocalFileItem(1, fileInDefaultFolder.name, fileInDefaultFolder.path, arrayListOf())
                    defaultFolderFiles.add(localFileItem)
                }
            }
        }
        if (includeDefaultFolder) {
            // The default folder goes first at index 0 and takes its directory name as its name.
            resultList.add(0, LocalFileItem(3, if (fileType == FileType.IMAGE) "private_images_default_folder" else "private_videos_default_folder", defaultFolderPath, defaultFolderFiles))
        }
        onResult.invoke(resultList)
    }






    /** 根据类型查询相应的picker非隐私沙箱文件Uri地址和原始文件地址 */
    suspend fun queryMediaUris(context: Context, fileType: FileType, onResult: suspend (resultList: List<Pair<String, Uri>>) -> Unit) {
        val externalUri = if (fileType == FileType.IMAGE) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // The Images DATA and _ID constants name the shared _data and _id columns, so this one
        // projection also serves the video table.
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID)
        val resultList = arrayListOf<Pair<String, Uri>>()
        // A null cursor leads to an empty list being passed to onResult.
        val cursor: Cursor? = context.contentResolver.query(externalUri, projection, null, null, null)
        cursor?.use {
            while (it.moveToNext()) {
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val contentUri = ContentUris.withAppendedId(if (fileType == FileType.IMAGE) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                resultList.add(Pair(path, contentUri))
            }
        }
        onResult.invoke(resultList)
    }

    /** 移动文件列表到指定路径文件夹 */
    suspend fun moveFilesToFolder(
        context: Context,
        fileType: FileType,
        sourceFiles: List<String>,
        targetFolderPath: String,
        overwrite: Boolean = false,
        onCopying: suspend (mainPb: Int, currentPb: Int) -> Unit,
        onCopied: suspend (isAllFilesPerformed: Boolean, result: List<Triple<String, Boolean, String>>) -> Unit
    ) {
        // A move is a copy with deleteAfterCopy true and timestamp renaming on, so a name clash
        // keeps both files unless overwrite is set.
        copyFilesToFolder(context, fileType, sourceFiles, true, targetFolderPath, overwrite, true, onCopying, onCopied)
    }

    /** 复制文件列表到指定路径文件夹 */
    suspend fun copyFilesToFolderAsync(
        context: Context,
        fileType: FileType,
        sourceFiles: List<String>,
        targetFolderPath: String,
        deleteAfterCopy: Boolean,
        overwrite: Boolean = false,
        onCopying: suspend (mainPb: Int, currentPb: Int) -> Unit,
        onCopied: suspend (isAllFilesPerformed: Boolean, result: List<Triple<String, Boolean, String>>) -> Unit
    ) {
        // Works like moving, but the caller decides whether sources are removed after copying.
        copyFilesToFolder(context, fileType, sourceFiles, deleteAfterCopy, targetFolderPath, overwrite, true, onCopying, onCopied)
    }


    /** 复制相关 start ********************************************************************************************************************************************************************* */
    /** 批量复制文件到指定路径 */
    private suspend fun copyFilesToFolder(
        context: Context,
        fileType: FileType,
        sourceFiles: List<String>,
        deleteAfterCopy: Boolean,
        targetFolderPath: String,
        overwrite: Boolean = false,
        addTimestampIfExists: Boolean? = false,
        onCopying: suspend (mainPb: Int, currentPb: Int) -> Unit,
        onCopied: suspend (isAllFilesPerformed: Boolean, result: List<Triple<String, Boolean, String>>) -> Unit,
        onCopiedSuccessResult: (suspend (copiedSuccessResult: List<Pair<String, String>>) -> Unit)? = null
    ) {
        // Collects source and target paths of successful copies only, for onCopiedSuccessResult.
        val copiedSuccessResult = arrayListOf<Pair<String, String>>()
        val targetFolder = File(targetFolderPath)
        // 如果目标路径存在但不是文件夹
        if (targetFolder.exists() && !targetFolder.isDirectory) {
            // A non-directory already at the target path stops the batch before any copy and
            // reports false with no entries.
            onCopied.invoke(false, emptyList())
            return
        }
        // 执行到此处说明目标文件不存在/已经是文件夹
        targetFolder.mkdirs()
        val resultList = arrayListOf<Triple<String, Boolean, String>>()
        var index = 0
        // Progress counts every source, but a missing source adds no result entry, so resultList
        // can be shorter than sourceFiles.
        sourceFiles.forEach { sourceFilePath ->
            index++
            onCopying.invoke(sourceFiles.size, index)
            val sourceFile = File(sourceFilePath)
            if (sourceFile.exists()) {
                var targetFile = File("$targetFolderPath${File.separator}${sourceFile.name}")
                val containsFile = targetFile.exists()
                val result: Triple<String, Boolean, String> =
                    if (!(!overwrite && containsFile && addTimestampIfExists != true)) {
                        if (overwrite) {
                            // 需要覆盖相同名字文件，先删除已存在的
                            if (containsFile) {
                                targetFile.delete()
                            }
                        } else {
                            // 不需要覆盖相同名字文件，添加或创建新名字
                            if (containsFile) {
                                // Appends epoch milliseconds before the extension, so a clashing
                                // a.jpg becomes a<millis>.jpg.
                                targetFile = File(
                                    "$targetFolderPath${File.separator}${sourceFile.nameWithoutExtension}${System.currentTimeMillis()}.${sourceFile.extension}"
                                )
                            }
                        }
                        var errorMessage = ""
                        var success = false
                        try {
                            // With overwrite true the old target was deleted above; with overwrite
                            // false, copyTo throws if the target still exists.
                            sourceFile.copyTo(targetFile, overwrite = overwrite)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            errorMessage = "发生错误"
                        }
                        // Success is inferred from the sentinel message, so the error text and
                        // this check must change together.
                        if (errorMessage != "发生错误") {
                            errorMessage = "成功"
                            success = true
                            // Sources are removed only after a successful copy, so a failed copy
                            // leaves the original in place.
                            if (deleteAfterCopy) {
                                try {
                                    sourceFile.delete()
                                } catch (e: Exception) {
                                    errorMessage = "复制成功，删除失败"
                                    success = false
                                }
                            }
                        }
                        if (success) {
                            // Each pair holds the source path and the new file's path, whose name
                            // may carry a timestamp.
                            copiedSuccessResult.add(Pair(sourceFilePath, targetFile.path))
                        }
                        Triple(sourceFilePath, success, errorMessage)
                    } else {
                        // 不强制覆盖并且已有同名文件
                        Triple(sourceFilePath, false, "文件已存在")
                    }
                resultList.add(result)
            }
        }
        // The first argument is true whenever the target folder check passed, even if single
        // entries failed; the outcome for each file is in the triples.
        onCopied.invoke(
            true,
            resultList
        )
        // Runs after onCopied, so export callers receive the results before the media scan starts.
        onCopiedSuccessResult?.invoke(copiedSuccessResult)
    }
    /** 复制相关 end ********************************************************************************************************************************************************************* */


    /**
     * @param context 上下文
     * @param fileType 资源类型
     * @param sourceFiles 本地地址列表
     * @param deleteAfterCopy 转移后删除
     */
    /** 转移私有文件到DCIM default文件夹 */
    suspend fun exportLocalFilesToPhoneDefaultDCIM(
        context: Context,
        fileType: FileType, sourceFiles: List<String>,
        deleteAfterCopy: Boolean,
        overwrite: Boolean = false,
        onCopying: suspend (mainPb: Int, currentPb: Int) -> Unit,
        onCopied: suspend (isAllFilesPerformed: Boolean, result: List<Triple<String, Boolean, String>>) -> Unit
    ) {
        // Targets the public DCIM root itself, not a subfolder.
        val destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
        copyFilesToFolder(context, fileType, sourceFiles, deleteAfterCopy, destinationPath, overwrite, true, onCopying, onCopied) { copiedSuccessResult ->
            try {
                // Scans only successfully copied targets so they show up in the media store; MIME
                // types come from each target's extension and may be null for unknown ones. Scan
                // failures are ignored and do not change the reported results.
                MediaScannerConnection.scanFile(
                    context,
                    copiedSuccessResult.map { it.second }.toTypedArray(),
                    copiedSuccessResult.map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(it.second).extension) }.toTypedArray()
                ) { _, _ -> return@scanFile }
            } catch (_: Exception) {}
        }
    }


    /** 删除本地文件夹或文件，回调每个路径的删除结果 */
    suspend fun deleteLocalDataFoldersOrFiles(
        context: Context,
        targetPaths: List<String>,
        fileType: FileType,
        onProcessing: suspend (all: Int, current: Int) -> Unit,
        onResult: suspend (isAllFilesTranformed: Boolean, result: List<Triple</** path */ String, /** success */ Boolean, /** message */ String>>) -> Unit
    ) {
        val result = arrayListOf<Pair<String, Boolean>>()
        targetPaths.forEach {
            // indexOf returns the first match, so a duplicate path reports the position of its
            // earlier occurrence.
            onProcessing.invoke(targetPaths.size, targetPaths.indexOf(it) + 1)
            // Each path gets its own Boolean from FileUtils.deleteRecursively, while the overall
            // flag passed to onResult is true regardless.
            val successResult = FileUtils.deleteRecursively(it)
            result.add(Pair(it, successResult))
        }
        onResult.invoke(true, result.map {
            Triple(it.first, it.second, if (it.second) "删除成功" else "删除失败")
        })
    }




    /** @return 重命名文件，确保新文件名不会造成重复 message */
    fun renameFile(context: Context, sourcePathAndName: String, newFileName: String, fileType: FileType): Pair<Boolean, String> {
        // newFileName replaces the whole name, so the caller supplies the extension.
        return renameEntry(context, sourcePathAndName, newFileName, fileType, false)
    }
    /** @return 重命名文件夹，确保新文件夹名不会造成重复 message */
    fun renameFolder(context: Context, sourcePathAndName: String, newFolderName: String, fileType: FileType): Pair<Boolean, String> {
        return renameEntry(context, sourcePathAndName, newFolderName, fileType, true)
    }
    private fun renameEntry(context: Context, sourcePathAndName: String, newName: String, fileType: FileType, isFolder: Boolean): Pair<Boolean, String> {
        // Rejecting separators keeps the destination in the same parent directory; for example
        // /x/a.jpg renamed to b.jpg becomes /x/b.jpg.
        if (this.hasIllegalChars(newName)) {
            return if (isFolder) Pair(false, "文件夹名称不合法！") else Pair(false, "文件名称不合法！")
        }
        try {
            val sourceFile = File(sourcePathAndName)
            if (!sourceFile.exists()) {
                return Pair(false, "源路径不存在！")
            }
            // This kind check stops renameFile from renaming folders and renameFolder from
            // renaming files.
            if (isFolder) {
                if (!sourceFile.isDirectory) {
                    return Pair(false, "源路径不是文件夹！")
                }
            } else {
                if (!sourceFile.isFile) {
                    return Pair(false, "源路径不是文件！")
                }
            }
            // A path without a parent throws here, and the catch below turns that into the generic
            // error message.
            val parentPath = sourceFile.parent!!
            val destinationPath = parentPath + File.separator + newName
            val destinationFile = File(destinationPath)
            // An existing destination is reported instead of replaced, which is how duplicate
            // names are prevented.
            if (destinationFile.exists()) {
                return if (isFolder) Pair(false, "目标文件夹已存在！") else Pair(false, "目标文件已存在！")
            }
            val result = sourceFile.renameTo(destinationFile)
            return if (result) Pair(true, "重命名成功！") else Pair(false, "重命名失败！")
        } catch (e: Exception) {
            return Pair(false, "重命名出现错误！")
        }
    }

    /** The answer to the system delete request: true when the user allowed it. */
    var deleteRequestAnswer: CompletableDeferred<Boolean>? = null

    /** @param targetPaths 待删除文件的uri列表，安卓11及以上改为调用系统删除请求 */
    suspend fun deleteOriginalFilesFromPhoneByUris(activity: Activity, targetPaths: List<Uri>, onDeleting: suspend (mainPb: Int, currentPb: Int) -> Unit, onDeleted: suspend (isAllFilesPerformed: Boolean, result: List<Triple<Uri, Boolean, String>>?) -> Unit) {
        // Before Android 11 each Uri is deleted directly, and a row count of exactly 1 means
        // success. Only SecurityException is caught, so other exceptions leave this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val resultList = arrayListOf<Triple<Uri, Boolean, String>>()
            targetPaths.forEach { uri ->
                onDeleting.invoke(targetPaths.size, targetPaths.indexOf(uri) + 1)
                var item = Triple(uri, false, "未知错误")
                item = try {
                    val result = activity.contentResolver.delete(uri, null, null)
                    val deleted = result == 1
                    Triple(uri, deleted, if (deleted) "删除成功" else "删除失败")
                } catch (exception: SecurityException) {
                    Triple(uri, false, "删除异常：${exception.message}")
                }
                resultList.add(item)
            }
            onDeleted.invoke(true, resultList)
            return
        }
        // From Android 11 (R) the files are handed to the system delete dialog. The user's choice
        // arrives through the activity result with request code 0, which the activity hands on to
        // deleteRequestAnswer; every entry then takes that answer.
        val intent = MediaStore.createDeleteRequest(activity.contentResolver, targetPaths)
        try {
            // The deferred is stored before the dialog starts, so a result that arrives quickly
            // still finds it to complete.
            val answer = CompletableDeferred<Boolean>().also { deleteRequestAnswer = it }
            activity.startIntentSenderForResult(
                intent.intentSender,
                0,
                null,
                0,
                0,
                0
            )
            // Suspends until the activity completes the deferred; if that never happens, this
            // coroutine stays suspended and no callback fires.
            val deleted = answer.await()
            // The dialog answers for the whole batch, so every Uri gets the same outcome.
            val resultList: List<Triple<Uri, Boolean, String>> = targetPaths.map { Triple<Uri, Boolean, String>(it, deleted, if (deleted) "删除成功" else "用户取消删除") }
            onDeleted.invoke(true, resultList)
            return
        } catch (e: IntentSender.SendIntentException) {

        }
        // Reached only when the intent sender cannot be started, which is reported as false with
        // no entries.
        onDeleted.invoke(false, emptyList())
    }

    private fun hasIllegalChars(input: String): Boolean {
        // Rejects slash, backslash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and NUL. The doubled escapes belong to the Kotlin string, so the regex sees a
        // single backslash.
        val pattern = Regex("[/\\\\:*?\"<>|\\x00]")
        return pattern.containsMatchIn(input)
    }




}
