package com.weltario.spacex.ui.activity.private_data

import android.net.Uri

/**
 * Equality covers every field, including the mutable cover and count.
 */
data class PrivateDataItem(
    val type: Int,           // 类型
    val name: String,        // 显示名称
    val path: String,        // 路径
    val uri: Uri? = null,   // 文件的URI地址
    var cover: String,       // 封面图片
    var count: Int,    // 文件数量
    val isFile: Boolean = false, // 是否为单个文件
) {

    // 获取显示名称
    fun getDisplayName(): String = name

    // 获取父路径，无法截取时返回完整路径
    fun getParentPath(): String {
        // Returns the text before the last "/", so "a/b/c" gives "a/b". With no slash,
        // lastIndexOf is -1, substring throws, and the full path is returned.
        return try {
            path.substring(0, path.lastIndexOf("/"))
        } catch (e: Exception) {
            path
        }
    }

    // 获取文件相对路径
    fun getFilePath(): String = path

    fun getCountLabel(): String {
        return when {
            // File entries win over type: count 3 with type 1 gives "3 张", but "" when isFile.
            isFile -> "" // 单文件不显示数量
            type == -1 || type == 1 -> "$count 张"
            type == -2 || type == 2 -> "$count 个"
            else -> ""
        }
    }

    fun getTypeCode(): Int = type

    // 获取文件的URI地址
    fun getContentUri(): Uri? = uri

    // 是否为单个文件
    fun isFileEntry(): Boolean = isFile
}
