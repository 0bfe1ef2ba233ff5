/*
 * Sends form fields and files as one multipart POST and returns the body of a 200 reply, or null
 * for any other status; it also checks connectivity. Every field part is written before any file
 * part. Each part opens with the boundary line, and the body ends with the boundary followed by
 * two dashes.
 */
package cn.torvorio.library_utils.utils

import android.content.Context
import android.net.ConnectivityManager
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * multipart/form-data 上传
 */
object HttpUploader {
    fun upload(url: String, params: Map<String, String>, files: Map<String, File>): String? {
        // A random UUID makes it unlikely that the boundary text occurs inside any part's bytes.
        val boundary = UUID.randomUUID().toString()
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // use closes the stream after the closing boundary, so the whole body is sent before
        // responseCode is read.
        DataOutputStream(conn.outputStream).use { out ->
            for ((name, value) in params) {
                out.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n".toByteArray())
            }
            for ((name, file) in files) {
                out.write(("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"; filename=\"${file.name}\"\r\n" +
                        "Content-Type: application/octet-stream\r\n\r\n").toByteArray())
                // The whole file is read into memory and written as one block.
                out.write(file.readBytes())
                out.write("\r\n".toByteArray())
            }
            out.write("--$boundary--\r\n".toByteArray())
        }
        return try {
            // Any status other than 200, including other 2xx codes, gives null. Connection or
            // write errors are not caught and reach the caller. The finally block disconnects even
            // when reading the body throws.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) conn.inputStream.bufferedReader().readText() else null
        } finally {
            conn.disconnect()
        }
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the comparison yields false. The
        // Suppress covers this deprecated API.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
