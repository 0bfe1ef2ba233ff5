/*
 * Creates empty, uniquely named files for a picture or an APK, returning null when creation fails.
 */
package cn.torvorio.library_framework_xg.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TempFileCreator {
    fun createPictureFile(context: Context, fileHead: String? = null): File? {
        val timeStamp: String = SimpleDateFormat("yyyy-MMdd_HHmmss", Locale.getDefault()).format(Date())
        // The prefix is Pic_, then fileHead or nothing, then the time stamp and an underscore;
        // createTempFile adds random digits and .jpg after it.
        val imageFileName = "Pic_" + fileHead.orEmpty() + timeStamp + "_"
        val storageDir: File = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        return try {
            File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun createApkFile(context: Context, filename: String): File? {
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return try {
            // A filename under three characters makes createTempFile throw, which ends in null. If
            // getExternalFilesDir returned null, the file goes to the default temp directory.
            File.createTempFile(
                filename,  /* prefix */
                ".apk",  /* suffix */
                storageDir /* directory */
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
