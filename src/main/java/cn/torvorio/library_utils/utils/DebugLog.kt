/*
 * Sends log messages from six level-specific entry points to Android's Log and, when enabled, to a
 * per-session file under the app's cache directory, and uploads stored log files to a server on a
 * background thread. Each entry point checks the global switch and then its level switch, builds a
 * tag from the first stack frame outside this object, and passes it to printLog and then
 * writeToFile. init must run first for file output: it creates the session file once and sets
 * fileLogEnabled, and until then writeToFile returns early. The flags uploading and
 * uploadCancelled are shared between the calling thread and the worker thread that uploadLogs
 * starts.
 */
package cn.torvorio.library_utils.utils

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.annotation.WorkerThread
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 调试日志类
 *
 */
object DebugLog {

    /**
     * 已启用
     */
    private var enabled = true

    /**
     * debug已启用
     */
    private var debugEnabled = true

    /**
     * error已启用
     */
    private var errorEnabled = true

    /**
     * info已启用
     */
    private var infoEnabled = true

    /**
     * verbose已启用
     */
    private var verboseEnabled = true

    /**
     * warn已启用
     */
    private var warnEnabled = true

    /**
     * wtf已启用
     */
    private var wtfEnabled = true

    /**
     * 日志标记
     */
    private const val tag = "日志输出"

    /**
     * 日志文件夹名称
     */
    private const val logDirName = "DebugLogs"

    /**
     * 日志头
     */
    private const val prefix = "Harlow"

    /**
     * 日志文件
     */
    private var logFile: File? = null

    /**
     * 启用文件日志
     */
    private var fileLogEnabled = false

    /**
     * 信息级别
     */
    private const val LEVEL_INFO = 0

    /**
     * 详细级别
     */
    private const val LEVEL_VERBOSE = 1

    /**
     * debug级别
     */
    private const val LEVEL_DEBUG = 2

    /**
     * 警告级别
     */
    private const val LEVEL_WARN = 3

    /**
     * error级别
     */
    private const val LEVEL_ERROR = 4

    /**
     * wtf级别
     */
    private const val LEVEL_WTF = 5

    /**
     * 信息 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun info(content: String, throwable: Throwable? = null) {
        // The global switch is checked before the level switch, so setEnabled(false) silences
        // every level whatever its own flag says. Both checks return before any stack walk or I/O,
        // so a disabled level costs almost nothing; the other five entry points follow the same
        // order.
        if (!enabled) return
        if (!infoEnabled) return

        // The tag is built once and passed to both outputs, so the console line and the file line
        // name the same caller.
        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_INFO, tag, content, throwable)
        // writeToFile runs on the calling thread, so each message that reaches the file opens,
        // appends to and closes it before the log call returns.
        writeToFile(LEVEL_INFO, tag, content, throwable)
    }

    /**
     * verbose 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(content: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (!verboseEnabled) return

        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_VERBOSE, tag, content, throwable)
        writeToFile(LEVEL_VERBOSE, tag, content, throwable)
    }

    /**
     * debug 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun debug(content: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (!debugEnabled) return

        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_DEBUG, tag, content, throwable)
        writeToFile(LEVEL_DEBUG, tag, content, throwable)
    }

    /**
     * warn 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun warn(content: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (!warnEnabled) return

        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_WARN, tag, content, throwable)
        writeToFile(LEVEL_WARN, tag, content, throwable)
    }

    /**
     * error 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun error(content: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (!errorEnabled) return

        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_ERROR, tag, content, throwable)
        writeToFile(LEVEL_ERROR, tag, content, throwable)
    }

    /**
     * wtf 级别日志
     *
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    @JvmStatic
    @JvmOverloads
    fun wtf(content: String, throwable: Throwable? = null) {
        if (!enabled) return
        if (!wtfEnabled) return

        val tag = formatTag(getCallerStackTrace())

        printLog(LEVEL_WTF, tag, content, throwable)
        writeToFile(LEVEL_WTF, tag, content, throwable)
    }

    /**
     * 初始化
     *
     * @param context Context                       上下文
     * @param logToFile Boolean?                    日志写入文件
     * @param uploadLocal Boolean?                  上传本地日志文件
     * @param uploadUrl String?                     上传路径
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        context: Context,
        logToFile: Boolean? = false,
        uploadLocal: Boolean? = false,
        uploadUrl: String? = null
    ) {
        // init does nothing while logging is disabled. Once logFile is set, later calls return
        // here, so the logToFile and upload arguments of a second call are ignored.
        if (!enabled) return
        if (logFile != null) return

        // The name is the local start time down to the second plus ".log", so names sort by start
        // time and listLogFiles finds the file by its suffix.
        val logFileName =
            SimpleDateFormat(
                "yyyy-MM-dd_HHmmss",
                Locale.getDefault()
            ).format(System.currentTimeMillis()) + ".log"

        try {
            val dir =
                File(context.cacheDir.path + File.separator + logDirName)
            // The mkdirs result is not checked; if the directory cannot be made, createNewFile
            // below throws and ok becomes false.
            dir.mkdirs()
        } catch (e: Exception) {
            //ignore
        }

        var ok = true
        var file: File
        try {
            file =
                File(
                    context.cacheDir.path
                            + File.separator
                            + logDirName
                            + File.separator
                            + logFileName
                )
            // logFile is assigned before createNewFile. If creation then fails, logFile stays set,
            // so later init calls still return early, while writeToFile skips because
            // fileLogEnabled is false.
            logFile = file
            if (!file.exists()) file.createNewFile()
        } catch (e: Exception) {
            ok = false
        }

        // File logging is on only when the file step succeeded and logToFile is true; a null
        // logToFile counts as false.
        fileLogEnabled = if (ok) {
            logToFile ?: false
        } else {
            false
        }

        // Stored logs are uploaded only when asked for and given a non-blank URL; the session file
        // just created is among them.
        if (uploadLocal == true && uploadUrl != null && !uploadUrl.isBlank()) {
            Log.d(tag, "init: start upload local logs, url:$uploadUrl")
            uploadLocalLogs(context, uploadUrl)
        }
    }

    /**
     * 上传本地日志
     *
     * @param context Context
     * @param uploadUrl String
     */
    fun uploadLocalLogs(
        context: Context,
        uploadUrl: String
    ) {
        Log.d(
            tag,
            "uploadCrashLog: start upload local logs, url:$uploadUrl"
        )
        // This public entry needs no prior init; it logs the URL and hands over to uploadLogs.
        uploadLogs(context, uploadUrl)
    }

    /**
     * 上传日志文件
     *
     * @param context Context       上下文
     * @param uploadUrl String      上传路径
     */
    private fun uploadLogs(
        context: Context,
        uploadUrl: String
    ) {
        Log.d(
            tag,
            "doUploadCrashLogInThread: enter, upload url:$uploadUrl"
        )
        // A call made while a worker thread is still running returns here without starting a
        // second one.
        if (uploading) return

        // Clearing the cancel flag lets a new upload run after an earlier one stopped for missing
        // permissions.
        uploadCancelled = false

        val permissionInternet = ContextCompat.checkSelfPermission(
            context,
            "android.permission.INTERNET"
        ) == PackageManager.PERMISSION_GRANTED
        val permissionNetworkState = ContextCompat.checkSelfPermission(
            context,
            "android.permission.ACCESS_NETWORK_STATE"
        ) == PackageManager.PERMISSION_GRANTED

        Log.d(
            tag,
            "doUploadCrashLogInThread: check INTERNET permission:$permissionInternet" +
                    " ACCESS_NETWORK_STATE permission:$permissionNetworkState"
        )

        // Both permissions must be granted. Otherwise the call marks itself cancelled and uploads
        // nothing, and the caller gets no error.
        if (!(permissionInternet && permissionNetworkState)) {
            uploadCancelled = true
            uploading = false
        } else {
            Log.d(
                tag,
                "doUploadCrashLogInThread: permission granted, go on"
            )
            // uploading is set on the calling thread before the worker starts, so a quick second
            // call already sees it. The worker clears it in its finally block.
            uploading = true
            Thread {
                uploadLogsInThread(context, uploadUrl)
            }.start()
        }
    }

    /**
     * uploading
     */
    private var uploading = false
    private var uploadCancelled = false

    /**
     * 上传日志文件 完成后删除本地文件
     *
     * @param filePath String         上传文件路径
     * @param uploadUrl String        上传路径
     */
    @WorkerThread
    private fun uploadFile(filePath: String, uploadUrl: String) {
        // A path that no longer exists, for example one deleted between listing and upload, is
        // skipped silently.
        val f = File(filePath)
        if (f.exists()) {
            try {
                val param: MutableMap<String, String> = HashMap()
                param["logName"] = f.name

                val fileParam: MutableMap<String, File> = HashMap()
                fileParam["logContent"] = f
                // The file name goes in the text map under logName and the file itself in the file
                // map under logContent; both maps are handed to HttpUploader.upload.
                val result = HttpUploader.upload(
                    uploadUrl,
                    param,
                    fileParam
                )

                Log.d(
                    tag,
                    "doUploadCrashLogWork: upload result:$result"
                )
                // The reply counts as accepted only if, ignoring case, it contains "got it". Any
                // other reply keeps the file for a later upload. A null result throws here, is
                // caught below and also keeps the file.
                if (result!!.lowercase(Locale.getDefault())
                        .contains("got it")
                ) {
                    try {
                        // delete removes the file now, and deleteOnExit also asks the JVM to
                        // remove the path when it exits.
                        f.delete()
                        f.deleteOnExit()
                    } catch (eDelete: Exception) {
                        Log.d(
                            tag,
                            "doUploadCrashLogWork: delete file error:$eDelete"
                        )
                    }
                }
            } catch (e: Exception) {
                // Upload failures are only logged, and the loop in uploadLogsInThread goes on to
                // the next file.
                Log.d(tag, "doUploadCrashLogWork: upload error:$e")
            }
        }
    }

    /**
     * 异步上传日志文件
     *
     * @param context Context
     * @param uploadUrl String
     */
    @WorkerThread
    fun uploadLogsInThread(
        context: Context,
        uploadUrl: String
    ) {
        try {
            val logFiles: List<String> = listLogFiles(context)
            // One pass over the .log files found, the current session's file included. A file the
            // server did not take stays for the next upload call.
            if (logFiles.isNotEmpty()) {
                // The loop sleeps five minutes per round while the network is down. waitTimes
                // passes the check at 0 through 6, so there are at most seven rounds, about 35
                // minutes, and a cancel ends the wait early.
                var waitTimes = 0
                while (!HttpUploader.isNetworkAvailable(context)
                    && waitTimes <= 6
                    && !uploadCancelled
                ) {
                    waitTimes++
                    try {
                        Thread.sleep(5 * 60 * 1000L)
                    } catch (e: Exception) {
                        //ignore
                    }
                    if (uploadCancelled) break
                }
                if (uploadCancelled) return
                // If the network is still down after waiting, this round uploads nothing and every
                // file stays.
                if (!HttpUploader.isNetworkAvailable(context)) return
                if (uploadCancelled) return

                // The directory is listed again instead of reusing logFiles, so files created
                // during the wait are included too.
                for (f in listLogFiles(context)) {
                    Log.d(
                        tag,
                        "doUploadCrashLogInThread: start upload file :$f"
                    )
                    uploadFile(f, uploadUrl)
                    if (uploadCancelled) break
                    try {
                        // A three-second pause between files spaces out the requests.
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        //ignore
                    }
                    if (uploadCancelled) break
                }
            }
        } catch (e: Exception) {
            Log.d(
                tag,
                "doUploadCrashLogInThread: exception 1 :$e"
            )
        } finally {
            // finally clears uploading on every exit, early returns and exceptions included, so a
            // later call can start a new upload.
            uploading = false
        }

    }

    /**
     * debugEnabled
     *
     * @param enabled Boolean
     */
    fun setDebugEnabled(enabled: Boolean) {
        // Level switches can change at any time. They act from the next log call onward and do not
        // touch lines already printed or written.
        debugEnabled = enabled
    }

    /**
     * errorEnabled
     *
     * @param enabled Boolean
     */
    fun setErrorEnabled(enabled: Boolean) {
        errorEnabled = enabled
    }

    /**
     * infoEnabled
     *
     * @param enabled Boolean
     */
    fun setInfoEnabled(enabled: Boolean) {
        infoEnabled = enabled
    }

    /**
     * verboseEnabled
     *
     * @param enabled Boolean
     */
    fun setVerboseEnabled(enabled: Boolean) {
        verboseEnabled = enabled
    }

    /**
     * warnEnabled
     *
     * @param enabled Boolean
     */
    fun setWarnEnabled(enabled: Boolean) {
        warnEnabled = enabled
    }

    /**
     * wtfEnabled
     *
     * @param enabled Boolean
     */
    fun setWtfEnabled(enabled: Boolean) {
        wtfEnabled = enabled
    }

    /**
     * 已启用
     *
     * @param enabled Boolean
     */
    fun setEnabled(enabled: Boolean) {
        // setEnabled(false) also makes init return at once if it has not run yet.
        this.enabled = enabled
    }

    /**
     * 列出日志文件
     *
     * @param context Context                       上下文
     * @return MutableList<String>                  日志文件列表
     */
    @JvmStatic
    fun listLogFiles(context: Context): MutableList<String> {
        // The list holds full paths, not bare names. If the directory is missing, listFiles
        // returns null and the list comes back empty.
        val list: MutableList<String> = ArrayList()
        try {
            val dir =
                File(context.cacheDir.path + File.separator + logDirName)
            val files = dir.listFiles()
            if (files != null) {
                for (f in files) {
                    // The name is trimmed and lower-cased before the suffix test, so "a.LOG"
                    // matches as well. Subdirectories are skipped.
                    if (!f.isDirectory
                        && f.name.trim()
                            .lowercase(Locale.getDefault())
                            .endsWith(".log")
                    ) {
                        list.add(f.path)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * 写文件
     *
     * @param level Int             级别
     * @param tag String            日志标签
     * @param content String?       日志内容
     * @param throwable Throwable?  异常
     */
    private fun writeToFile(
        level: Int,
        tag: String,
        content: String?,
        throwable: Throwable?
    ) {
        try {
            // Null or empty content writes nothing, in line with printLog, which prints nothing
            // for empty content.
            if (content.isNullOrEmpty()) return
            if (!fileLogEnabled) return

            var pre: String
            val file =
                logFile ?: return

            try {
                // This recreates the file if it has vanished, for example after the current
                // session's file was uploaded and deleted, so logging goes on under the same name.
                if (!file.exists()) file.createNewFile()
            } catch (e: Exception) {
                //ignore
            }

            // An unknown level writes nothing.
            pre = when (level) {
                LEVEL_INFO -> "LOG_I"
                LEVEL_VERBOSE -> "LOG_V"
                LEVEL_DEBUG -> "LOG_D"
                LEVEL_WARN -> "LOG_W"
                LEVEL_ERROR -> "LOG_E"
                LEVEL_WTF -> "LOG_WTF"
                else -> return
            }

            // Each line is stamped from month down to milliseconds, with no year.
            val time =
                SimpleDateFormat(
                    "MM-dd_HH:mm:ss:SSS",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())

            // The file is opened in append mode on every call and closed by use, so each line is
            // flushed at once, at the cost of one open per message.
            BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(logFile, true)
                )
            ).use {
                try {
                    // A line is time, tag, level marker, content and stack trace, separated by
                    // spaces and ended by a space and CRLF. With no throwable the trace part is
                    // empty, so the line ends in two spaces before CRLF.
                    it.write(
                        "$time $tag $pre $content ${throwable?.stackTraceToString() ?: ""} \r\n"
                    )
                } catch (e: Exception) {
                    //ignore
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打印日志
     *
     * @param level Int             级别
     * @param tag String            日志标签
     * @param content String        日志内容
     * @param throwable Throwable?  异常
     */
    private fun printLog(
        level: Int,
        tag: String,
        content: String,
        throwable: Throwable? = null
    ) {
        // Content goes out in pieces of at most 3072 characters because logcat limits the size of
        // an entry. A 7000-character message prints as 3072, 3072 and 856 characters, and the
        // throwable is passed with every piece, so its trace repeats.
        var offset = 0
        val pieceLength = 3 * 1024
        while (offset < content.length) {
            val contentPiece =
                if (content.length <= offset + pieceLength) content.substring(offset)
                else content.substring(offset, offset + pieceLength)
            when (level) {
                LEVEL_INFO -> Log.i(tag, contentPiece, throwable)
                LEVEL_VERBOSE -> Log.v(tag, contentPiece, throwable)
                LEVEL_DEBUG -> Log.d(tag, contentPiece, throwable)
                LEVEL_WARN -> Log.w(tag, contentPiece, throwable)
                LEVEL_ERROR -> Log.e(tag, contentPiece, throwable)
                LEVEL_WTF -> Log.wtf(tag, contentPiece, throwable)
            }

            // Advancing by the actual piece length makes the last, shorter piece end the loop
            // exactly at content.length. Empty content never enters the loop.
            offset += contentPiece.length
        }
    }

    /**
     * These read-only views report the switches only, not whether init has run or file logging is
     * on.
     */
    @Suppress("PropertyName")
    val isInfoEnabled: Boolean
        /**
         * infoEnabled
         */
        get() = infoEnabled

    @Suppress("PropertyName")
    val isVerboseEnabled: Boolean
        /**
         * verboseEnabled
         */
        get() = verboseEnabled

    @Suppress("PropertyName")
    val isDebugEnabled: Boolean
        /**
         * debugEnabled
         */
        get() = debugEnabled

    @Suppress("PropertyName")
    val isWarnEnabled: Boolean
        /**
         * warnEnabled
         */
        get() = warnEnabled

    @Suppress("PropertyName")
    val isErrorEnabled: Boolean
        /**
         * errorEnabled
         */
        get() = errorEnabled

    @Suppress("PropertyName")
    val isWtfEnabled: Boolean
        /**
         * wtfEnabled
         */
        get() = wtfEnabled

    @Suppress("PropertyName")
    val isEnabled: Boolean
        /**
         * 已启用
         */
        get() = enabled

    /**
     * 格式化tag
     *
     * @param element StackTraceElement             方法
     * @return String                               格式化的tag
     */
    private fun formatTag(element: StackTraceElement): String {
        // Everything up to and including the first dot is dropped, so
        // "com.example.app.MainActivity" becomes "example.app.MainActivity". A class with no
        // package keeps its full name, because indexOf returns -1 and substring(0) is the whole
        // string.
        val fullClassName = element.className
        val className =
            fullClassName.substring(fullClassName.indexOf(".") + 1)
        val methodName = element.methodName
        val lineNumber = element.lineNumber

        val resultTag = String.format(
            Locale.getDefault(), "%s.%s(Line:%d)", className, methodName, lineNumber
        )

        // The result reads "prefix:Class.method(Line:n)". The line number can be negative when the
        // frame carries no line information.
        return if (prefix.isNotEmpty()) "$prefix:$resultTag" else resultTag
    }

    /**
     * 获取最里面的堆栈
     * 即调用debug相关的方法的地方
     *
     * @return StackTraceElement                    堆栈信息
     */
    private fun getCallerStackTrace(): StackTraceElement {
        // The first frame outside this class after its own frames, so the runtime's frames before
        // them and the generated overloads and default-argument methods among them are skipped.
        return Thread.currentThread().stackTrace.dropWhile { it.className != DebugLog::class.java.name }.first { it.className != DebugLog::class.java.name }
    }
}
