/*
 * Deletes a file or a whole directory tree at a path. It returns false if anything could not be
 * removed.
 */
package cn.torvorio.library_utils.utils

import java.io.File

/**
 * 文件操作
 */
object FileUtils {
    fun deleteRecursively(path: String): Boolean = File(path).deleteRecursively()
}
