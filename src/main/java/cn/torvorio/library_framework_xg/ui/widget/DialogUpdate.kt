/*
 * Shows a centered update popup that describes a new version and, on confirm, downloads the APK on
 * a background thread, then starts the package installer. setVersionInfo stores the VersionInfo
 * and callback, and updateViews applies their styling. onCreate binds the views and creates a
 * main-looper Handler. downloadApk posts STATE_* messages through sendDownloadMessage, and that
 * handler turns them into progress-bar, size-text and notification updates. Both threads read
 * versionInfo.size, which downloadApk overwrites with the server's content length. An updateType
 * of 2 hides the cancel button and makes cancel clicks do nothing.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_framework_xg.databinding.DialogUpdateBinding
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.DecimalFormat

/**
 * Popup whose downloading state is driven only by messages posted to its own handler, so a
 * download started before onCreate reports nothing.
 */
class DialogUpdate(context: Context) : CenterPopupView(context) {
    /**
     * Download states sent as Message.what; arg1 carries the byte count for START, PROGRESS and
     * COMPLETE.
     */
    companion object {
        const val STATE_NONE = 0
        const val STATE_START = 1
        const val STATE_PROGRESS = 2
        const val STATE_COMPLETE = 3
        const val STATE_FAILED = 4
    }

    /**
     * 已下载的字节数
     */
    private var downloadedBytes = 0

    //更新消息
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = null

    /**
     * Receives true when confirm is clicked, before the download starts, and false after a cancel
     * dismisses the popup.
     */
    private var callback: ((Boolean)->Unit)? = null

    //下载进度通知
    private var notificationManager: NotificationManager? = null
    /**
     * Created by showNotification on STATE_START; until then the null-safe progress updates in the
     * handler do nothing.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notification: Notification? = null

    /**
     * Null until onCreate; reading binding earlier throws, which updateViews catches and prints.
     */
    private var _binding: DialogUpdateBinding? = null
    private val binding: DialogUpdateBinding get() = _binding!!
    /**
     * size is replaced by the response content length once the download connects, so the value
     * passed in only matters before that.
     */
    data class VersionInfo(
        var versionCode: Int? = null,//升级版本号
        var versionName: String? = null,//升级版本名称
        var url: String? = null,//下载地址
        var desc: String? = null,//升级文案
        var time: String? = null,//升级时间
        var updateType: Int? = null,//1:非强制更新，2:强制更新
        var size: Int? = null,//文件大小(字节)
        var localPath: String? = null,//升级文件本地下载地址
        var notificationIconResId: Int? = 0,//通知栏小图标
        var topImgResId: Int? = null,//顶部图片，不传使用默认图片
        var confirmButtonTextColor: Int? = null,//确认按钮文字颜色
        var cancelButtonTextColor: Int? = null,//取消按钮文字颜色
        var confirmButtonBackgroundResId: Int? = null,//确认按钮背景
        var downloadProgressBarBackgroundDrawableResId: Int? = null,//下载状态进度条drawable资源id
    )

    private var versionInfo: VersionInfo? = null
    override fun onCreate() {
        // popupImplView holds the layout inflated from getImplLayoutId, so binding can only happen
        // here and not in the constructor.
        _binding = DialogUpdateBinding.bind(this.popupImplView)
        binding.updateCancelTv.setOnClickListener(::onCancelClick)
        binding.updateConfirmTv.setOnClickListener(::onConfirmClick)
        updateViews()
        // Uses the main looper so that handleMessage runs on the UI thread, letting the download
        // thread touch views only through messages.
        handler = object : Handler(context.mainLooper) {
            override fun handleMessage(msg: Message) {
                //获取当前下载进度
                val progress = msg.arg1
                val numberFormat = DecimalFormat("0.0")
                // Percentage of bytes received, e.g. 5,242,880 of 10,485,760 bytes gives 50.0,
                // shown as "50.0%".
                val progressValue =
                    progress.toDouble() / (this@DialogUpdate.versionInfo!!.size ?: 0) * 100f
                val progressStr = "${numberFormat.format(progressValue)}%"

                //计算应用实际大小
                val formatDecimal = DecimalFormat("0.#")
                // Bytes converted to MB with at most one decimal, e.g. 1,572,864 gives "1.5" and
                // 5,242,880 gives "5" because "#" drops a trailing zero.
                val curSizeStr = formatDecimal.format((progress / 1024f / 1024f).toDouble())
                val totalSizeStr =
                    formatDecimal.format(((this@DialogUpdate.versionInfo!!.size ?: 0) / 1024f / 1024f).toDouble())
                when (msg.what) {
                    STATE_START -> {
                        // The bar counts raw bytes, so its max is the total size and later
                        // PROGRESS messages pass byte counts directly.
                        binding.updateDownloadingPb.max = versionInfo!!.size ?: 0
                        binding.updateDownloadingPb.progress = downloadedBytes
                        binding.updateDownloadingSizeTv.text = "$curSizeStr MB / $totalSizeStr MB"
                        binding.updateDownloadingProgressTv.text = progressStr
                        // Must run on START so the builder exists before PROGRESS messages update
                        // it.
                        showNotification()
                    }

                    STATE_PROGRESS -> {
                        //更新进度条
                        binding.updateDownloadingPb.progress = progress
                        binding.updateDownloadingSizeTv.text = "$curSizeStr MB / $totalSizeStr MB"
                        binding.updateDownloadingProgressTv.text = progressStr

                        //更新进度通知栏
                        try {
                            // Notification max falls back to 100 when size is null or 0, e.g. a
                            // size of 0 gives a 0-of-100 bar.
                            notificationBuilder?.setProgress(
                                versionInfo!!.size?.let {
                                    if (it == 0) 100 else it
                                } ?: 100,
                                progress,
                                false
                            )
                            notificationBuilder?.setContentText("下载进度:$progressStr")
                            notification = notificationBuilder?.build()
                            // Reuses notification id 1 from showNotification so each update
                            // replaces the same entry, which cancel(1) later removes.
                            notificationManager?.notify(1, notification)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    STATE_COMPLETE -> {
                        binding.updateDownloadingSizeTv.text = "$curSizeStr MB / $totalSizeStr MB"
                        binding.updateDownloadingProgressTv.text = progressStr
                        binding.updateDownloadingTitleTv.text = "下载完成，点击安装"
                        // Lets the user start the installer again if they back out of the
                        // automatic install below.
                        binding.updateDownloadingTitleTv.setOnClickListener {
                            installApk(context,versionInfo!!.localPath!!)
                        }
                        //自动安装
                        installApk(context,versionInfo!!.localPath!!)
                        notificationManager?.cancel(1)

                    }

                    STATE_FAILED -> {
                        //下载失败，关闭更新弹窗
                        binding.updateDownloadingTitleTv.text = "下载失败，请稍后再试"
                        notificationManager?.cancel(1)
                        // Waits 3000 ms so the failure text stays visible before the popup closes;
                        // a dismiss failure is ignored.
                        handler?.postDelayed({
                            try {
                                dismiss()
                            } catch (_: Exception) {
                            }
                        }, 3000)
                    }
                }
                super.handleMessage(msg)
            }
        }
    }
    override fun getPopupAnimator(): PopupAnimator? = super.getPopupAnimator()

    /**
     * Runs on the worker thread started by onConfirmClick and talks to the UI only through
     * sendDownloadMessage; any exception, including a bad URL or a null localPath, ends in
     * STATE_FAILED.
     */
    private fun downloadApk() {
        if (versionInfo != null) {
            try {
                val url = URL(versionInfo!!.url)
                //打开url链接
                val urlConnection =
                    url.openConnection()
                //获取链接输入流
                val inputStream = urlConnection.inputStream
                //获取连接中返回文件的大小
                versionInfo!!.size = urlConnection.contentLength
                // contentLength is -1 when the server sends no length, so an unknown or empty size
                // fails here instead of starting.
                if (versionInfo!!.size == null || versionInfo!!.size!! < 1 || inputStream == null) {
                    //下载文件为空
                    sendDownloadMessage(STATE_FAILED, 0)
                } else {
                    sendDownloadMessage(STATE_START, 0)
                    val file =
                        FileOutputStream(versionInfo!!.localPath!!)
                    // Reads at most 1024 bytes per pass, and each chunk is flushed to the file as
                    // soon as it is written.
                    val buffer = ByteArray(1024)
                    var len: Int
                    var runSize = 0
                    while ((inputStream.read(buffer).also { len = it }) != -1) {
                        file.write(buffer, 0, len)
                        file.flush()
                        //更新UI的时候不需要频繁更新进度条,这样反而会降低下载速度
                        downloadedBytes += len
                        // Counts reads, not bytes, so a PROGRESS message goes out once every 50
                        // reads, at most about 50 KB apart.
                        runSize++
                        if (runSize >= 50) {
                            sendDownloadMessage(STATE_PROGRESS, downloadedBytes)
                            runSize = 0
                        }
                    }
                    // Sent before the streams close, so the installer may start at once; every
                    // chunk has already been flushed by then.
                    sendDownloadMessage(STATE_COMPLETE, downloadedBytes)
                    inputStream.close()
                    file.close()
                }
            } catch (e: Exception) {
                sendDownloadMessage(STATE_FAILED, 0)
                e.printStackTrace()
            }
        }
    }

    private fun showNotification() {
        // The same text serves as channel id and channel name.
        val channelId = "更新"
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, where a notification needs its channel created
        // first; IMPORTANCE_LOW keeps the progress updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelId,
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        notificationBuilder = NotificationCompat.Builder(this@DialogUpdate.context, channelId)
        notificationBuilder!!.setContentText("下载进度:0%")
            .setContentTitle("正在更新...")
            .setChannelId(channelId)
            .setSmallIcon(versionInfo!!.notificationIconResId ?: 0)
            .setProgress(
                if (versionInfo!!.size == null || versionInfo!!.size == 0) 100 else versionInfo!!.size ?: 0,
                downloadedBytes,
                false
            )
        notification = notificationBuilder!!.build()
        notificationManager?.notify(1, notification)
    }

    /**
     * Opens the downloaded APK through a content URI; any failure, such as no provider with that
     * authority, is printed and the popup stays as it is.
     */
    private fun installApk(context: Context, localPath: String) {
        try {
            val apkFile = File(localPath)
            val intent = Intent(Intent.ACTION_VIEW)
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The authority is the package name plus ".FileProvider", so a FileProvider with
            // exactly that authority must cover localPath.
            val apkUri = FileProvider.getUriForFile(
                context, context.packageName + ".FileProvider",
                apkFile
            )
            // Lets the installer read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while handler is null, that is before onCreate.
     */
    private fun sendDownloadMessage(state: Int, progress: Int) {
        val msg = Message()
        msg.what = state
        msg.arg1 = progress
        handler?.sendMessage(msg)
    }

    /**
     * Only notificationIconResId is required; all other values may be left null and keep the
     * layout defaults.
     */
    fun setVersionInfo(
        versionCode: Int? = null,
        versionName: String? = null,
        url: String? = null,
        desc: String? = null,
        time: String? = null,
        updateType: Int? = null,
        size: Int? = null,
        localPath: String? = null,
        notificationIconResId: Int,
        topImgResId: Int? = null,
        confirmButtonTextColor: Int? = null,
        cancelButtonTextColor: Int? = null,
        confirmButtonBackgroundResId: Int? = null,
        downloadProgressBarBackgroundDrawableResId: Int? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        this.callback = callback
        this.versionInfo = VersionInfo(
            versionCode,
            versionName,
            url,
            desc,
            time,
            updateType,
            size,
            localPath,
            notificationIconResId,
            topImgResId,
            confirmButtonTextColor,
            cancelButtonTextColor,
            confirmButtonBackgroundResId,
            downloadProgressBarBackgroundDrawableResId
        )
        // Before onCreate this fails inside updateViews' try and changes nothing; onCreate calls
        // updateViews again once views are bound.
        updateViews()
    }

    /**
     * Applies only the style values that are set and blanks the size text; does nothing while
     * versionInfo is null.
     */
    private fun updateViews() {
        try {
            versionInfo?.let {
                //顶部背景图
                if (it.topImgResId != null) binding.containerTopImage.setBackgroundResource(it.topImgResId!!)
                //确认按钮字体颜色
                if (it.confirmButtonTextColor != null) binding.updateConfirmTv.setTextColor(it.confirmButtonTextColor!!)
                //取消按钮字体颜色
                if (it.cancelButtonTextColor != null) binding.updateCancelTv.setTextColor(it.cancelButtonTextColor!!)
                //确认按钮背景
                if (it.confirmButtonBackgroundResId != null) binding.updateConfirmTv.setBackgroundResource(it.confirmButtonBackgroundResId!!)
                //下载进度条资源
                if (it.downloadProgressBarBackgroundDrawableResId != null) binding.updateDownloadingPb.progressDrawable =
                    ResourcesCompat.getDrawable(
                        this.resources,
                        it.downloadProgressBarBackgroundDrawableResId!!,
                        null
                    )
                //更新文案
                binding.updateContentTv.text = it.desc
                //设置默认下载大小文案
                binding.updateDownloadingSizeTv.text = ""
                //强制更新
                if (it.updateType != null && it.updateType == 2) {
                    // A forced update (type 2) hides cancel so the user can only confirm.
                    binding.updateCancelTv.visibility = GONE
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A forced update returns early, so the popup stays open and the callback is not called.
     */
    private fun onCancelClick(view: View) {
        if (versionInfo != null && versionInfo?.updateType != null && versionInfo?.updateType == 2) {
            //强制更新不能关闭更新弹窗
            return
        }
        dismiss()
        callback?.invoke(false)
    }

    /**
     * Calls the callback first, then swaps the content area for the download area, sets the size
     * text to loading and starts downloadApk on a new thread; each click starts another download.
     */
    private fun onConfirmClick(view: View) {
        callback?.invoke(true)
        //隐藏更新内容
        binding.updateContentContainer.visibility = GONE
        //下载状态容器变为可见
        binding.updateDownloadingContainer.visibility = VISIBLE
        //更新sizeTv文案
        binding.updateDownloadingSizeTv.text = "加载中..."
        //开启线程下载
        Thread { downloadApk() }.start()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun getMaxHeight(): Int {
        // Caps height at four fifths of the screen, dividing first in integers, e.g. 2340 / 5 * 4
        // = 1872.
        return ScreenUtils.getScreenHeight(context) / 5 * 4
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }
}
