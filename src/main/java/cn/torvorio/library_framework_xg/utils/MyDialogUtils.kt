/*
 * Builds and shows modal popups on top of the XPopup library from one stateless singleton. Most
 * helpers share a pattern: an XPopup.Builder is created only to obtain its PopupInfo, outside-tap
 * and back-key dismissal are switched off, a custom dialog view is constructed, the PopupInfo is
 * attached and show() is called. The list helpers instead use XPopup's built-in lists, turning
 * each (label, value) pair array into a label array and mapping the clicked index back to the
 * pair's value. showCustomConfirmDialog routes both buttons through a BooleanCallback; a
 * ViewAwareCallback also gets a dismiss lambda and an InputConfirmCallback that rebinds the same
 * dialog, and has to close it itself.
 */
package cn.torvorio.library_framework_xg.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.ui.widget.AgreementDialog
import cn.torvorio.library_framework_xg.ui.widget.DialogConfirmEx
import cn.torvorio.library_framework_xg.ui.widget.DialogTimePicker
import cn.torvorio.library_framework_xg.ui.widget.DialogMultipleContents
import cn.torvorio.library_framework_xg.ui.widget.DialogNeverAgain
import cn.torvorio.library_framework_xg.ui.widget.DialogSimpleList
import cn.torvorio.library_framework_xg.ui.widget.DialogTextInput
import cn.torvorio.library_framework_xg.ui.widget.TipDialog
import cn.torvorio.library_framework_xg.ui.widget.DialogUpdate
import cn.torvorio.library_utils.utils.DateUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopupext.listener.TimePickerListener
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * 弹窗工具类
 */
object MyDialogUtils {

    /**
     * 显示消息对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     */
    fun showMessageDialog(context: Context, title: String, content: String) {
        // The builder is used only as a source of a PopupInfo and is then discarded; with both
        // flags false, neither a tap outside nor the back key closes the dialog.
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        val dialog = TipDialog(context, title, content)
        // The PopupInfo is attached before show() so these flags are already in place when the
        // popup is displayed; every custom-view helper below keeps the same attach-then-show
        // order.
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示描述内容弹窗
     * @param context 上下文
     * @param title 标题
     * @param desc 描述内容
     * @param contentColor 描述内容颜色
     * @param btnTextColor 按钮文字颜色
     * @param onConfirmListener 回调
     */
    fun showDescriptionDialog(
        context: Context,
        title: String? = null,
        desc: String,
        contentColor: Int = Color.parseColor("#333333"),
        btnTextColor: Int = MyAppFramework.instance.statusBarColor,
        backgroundRes: Int,
        onConfirmListener: (Boolean) -> Unit
    ) {
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // The Boolean callback is handed to DialogNeverAgain unchanged; when it fires and with
        // which value is decided inside that class, not here.
        val dialog = DialogNeverAgain(
            context,
            title,
            desc,
            contentColor,
            btnTextColor,
            backgroundRes,
            onConfirmListener
        )
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 确认输入弹窗
     * @param context 上下文
     * @param title 标题
     * @param message 内容
     * @param messageColor 内容颜色
     * @param btnTextColor 按钮文字颜色
     * @param hint 输入框提示内容
     * @param initialText 输入框初始内容
     * @param cursorColor 输入光标颜色
     * @param onConfirmInputListener 输入确认回调，返回值表示是否关闭弹窗
     */
    fun showConfirmInputDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        messageColor: Int = Color.parseColor("#333333"),
        btnTextColor: Int = MyAppFramework.instance.statusBarColor,
        hint: String? = null,
        initialText: String? = null,
        cursorColor: Int = MyAppFramework.instance.themeColor,
        onConfirmInputListener: (Boolean, String, () -> Unit) -> Boolean
    ) {
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // onConfirmInputListener receives a flag, the entered text and a close function, and its
        // Boolean return is forwarded as is; per the KDoc, returning false keeps the dialog open,
        // which showRevokeDialog uses for wrong input.
        val dialog = DialogTextInput(
            context,
            title,
            message,
            messageColor,
            btnTextColor,
            hint,
            initialText,
            cursorColor,
            onConfirmInputListener
        )
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示单选列表弹窗
     * @param activity 上下文
     * @param title 标题
     * @param items 数据列表 (显示文字, 对应值)
     * @param currentValue 当前选中的值
     * @param defaultSelectedIndex 默认选中项索引 (匹配到 currentValue 时以匹配项为准)
     * @param listener 选择回调 (索引, 显示文字, 对应值)
     */
    fun showSingleChoiceDialog(
        activity: Activity,
        title: String,
        items: Array<Pair<String, String>>,
        currentValue: String? = null,
        defaultSelectedIndex: Int? = null,
        listener: (Int, String, String) -> Unit
    ) {
        val names = mutableListOf<String>()
        // Starts from defaultSelectedIndex, which may be null, and is replaced whenever a pair's
        // value equals currentValue, so a match always wins over the default.
        var finalSelectedIndex: Int? = defaultSelectedIndex

        items.forEach { (name, value) ->
            names.add(name)
            // 匹配到 currentValue 时覆盖默认索引
            if (currentValue != null && value == currentValue) {
                // Because the loop keeps going after a match, the last matching value decides, and
                // indexOf then returns the first pair equal to it. For items
                // [("A","1"),("B","2"),("C","2")] and currentValue "2" the index ends as 2; if the
                // same pair ("B","2") sits at 1 and 3, both matches resolve to 1.
                finalSelectedIndex = items.indexOf(name to value)
            }
        }
        // names is filled in the same order as items, so the clicked index is also an index into
        // items and items[index].second is the value behind that label. The -1 here is replaced by
        // setCheckedPosition, which gets -1 only when there is neither a match nor a default.
        XPopup.Builder(activity).asCenterList(title, names.toTypedArray(), null, -1) { index, text ->
            val value = items[index].second
            listener(index, text, value)
        }.setCheckedPosition(finalSelectedIndex ?: -1).show()
    }

    /**
     * 显示分组功能菜单
     * @param activity
     * @param targetView
     * @param items
     */
    fun showPopupMenu(
        activity: Activity,
        targetView: View,
        items: Array<Pair<String, String>>,
        listener: (Int, String, String) -> Unit
    ) {
        val names = mutableListOf<String>()
        items.forEach { (name, value) ->
            names.add(name)
        }
        // atView is set on the builder's PopupInfo before asAttachList so the list is anchored to
        // targetView; only the labels are shown, and the value is looked up by index when a row is
        // clicked.
        val builder = XPopup.Builder(activity)
        builder.popupInfo.atView = targetView
        builder.asAttachList(names.toTypedArray(), null) { index, text ->
            val value = items[index].second
            listener(index, text, value)
        }.show()
    }

    /**
     * 显示分组详细内容
     * @param context
     * @param title
     * @param contentColor
     * @param minHeight
     * @param content Pair<String, String>(标题, 内容)
     */
    fun showContentListDialog(
        context: Context,
        title: String? = null,
        contentColor: Int = MyAppFramework.instance.statusBarColor,
        minHeight: Int,
        content: List<Pair<String, String>>,
        onActionListener: (Boolean) -> Unit
    ) {
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // The framework's statusBarColor is always passed as the third argument, whatever
        // contentColor is, and minHeight is converted from Int to Float for the dialog.
        val dialog = DialogMultipleContents(context, title, MyAppFramework.instance.statusBarColor, contentColor, content, minHeight.toFloat(), onActionListener)
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示可滚动文本列表对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容列表
     * @param maxHeight 最大高度(dp)
     */
    fun showScrollableListDialog(context: Context, title: String, content: List<String>, maxHeight: Float? = null) {
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // maxHeight may be null and is forwarded as is; how a null height is handled is left to
        // DialogSimpleList.
        val dialog = DialogSimpleList(context, title, content, maxHeight)
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示时间选择对话框
     * @param activity 上下文
     * @param oldHour 当前小时 (0-23)，可为 null
     * @param oldMinute 当前分钟 (0-59)，可为 null
     * @param listener 选择时间的回调，参数依次为是否确认、格式化后的时间字符串、小时、分钟
     */
    fun showTimePickerDialog(
        activity: Activity,
        oldHour: Int? = 0,
        oldMinute: Int? = 0,
        listener: (Boolean, String, Int?, Int?) -> Unit
    ) {
        // The calendar starts at the current date and time, and only fields given as non-null are
        // overwritten. The defaults of 0 give 00:00, while passing null keeps the current value:
        // at 14:05, oldHour = null and oldMinute = 30 yields 14:30 as the initial selection.
        val calendar = Calendar.getInstance()
        oldHour?.let {
            calendar.set(Calendar.HOUR_OF_DAY, oldHour)
        }
        //Hour_Of_Day小时采用24小时制
        oldMinute?.let {
            calendar.set(Calendar.MINUTE, oldMinute)
        }
        val dialog = DialogTimePicker(activity).apply {
            setDefaultDate(calendar)
            // Only the confirm path calls listener, always with true; hour and minute are read
            // back from the chosen Date through a Calendar in the default time zone, and the text
            // form comes from DateUtils with the "HH:mm" pattern.
            timePickerListener = object : TimePickerListener {
                override fun onTimeConfirm(date: Date, v: View?) {
                    // 获取日历实例
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // 获取小时和分钟
                    val hour = cal.get(Calendar.HOUR_OF_DAY)
                    val minute = cal.get(Calendar.MINUTE)
                    // 格式化时间
                    val formattedTime = DateUtils.formatMillis(date.time, "HH:mm")
                    listener.invoke(true, formattedTime, hour, minute)
                }

                // Scrolling the wheels lands here with no effect, so the caller only hears about
                // the value that is confirmed.
                override fun onTimeChanged(date: Date?) {
                }

            }
        }
        // The PopupInfo is built after the listener is installed; for ordering, only its
        // assignment before show() matters.
        val popupInfo: PopupInfo = XPopup.Builder(activity).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示注销账户二次确认弹窗
     * @param context 上下文
     * @param contentColor 文本内容颜色
     * @param btnTextColor 按钮文字颜色
     * @param onActionListener 回调
     */
    fun showRevokeDialog(
        context: Context,
        contentColor: Int = Color.parseColor("#FE6868"),
        btnTextColor: Int = MyAppFramework.instance.statusBarColor,
        onActionListener: (Boolean) -> Unit,
    ) {
        // context is cast to Activity, so a non-Activity context throws ClassCastException. The
        // lambda is a plain BooleanCallback, so the first dialog reports through onResult and is
        // then dismissed by the notify helper; since onResult runs first, the input dialog is
        // shown before the first dialog's dismiss() is called. btnTextColor also serves as the
        // confirm button color of this first step.
        showCustomConfirmDialog(
            activity = context as Activity,
            title = "注销账户",
            content = "注销将清除您账户内所有数据，切不可恢复，您确定要注销吗？",
            contentColor = contentColor,
            cancelText = "取消",
            confirmTitle = "确定",
            dialogBackground = btnTextColor
        ) { confirmed ->
            if (confirmed)
                // Second step of the confirmation: the account is only reported as revoked when
                // the user types the exact confirm word.
                showConfirmInputDialog(
                    context,
                    message = "注销账户会员信息也将删除，确定要注销账户吗？",
                    messageColor = contentColor,
                    btnTextColor = btnTextColor,
                    hint = "请输入“确定”注销"
                ) { isCheck, inputStr, dialogCloseCallback ->
                    when {
                        // When the first flag is false, the revoke is reported as declined and
                        // true is returned so the dialog may close.
                        !isCheck -> {
                            onActionListener.invoke(false)
                            true
                        }

                        // The comparison is exact, with no trimming, so input with extra spaces
                        // falls through to the else branch.
                        inputStr == "确定" -> {
                            onActionListener.invoke(true)
                            true
                        }

                        else -> {
                            // Returning false reports nothing to onActionListener and, by the
                            // listener's contract, leaves the input dialog open for another try.
                            false
                        }
                    }
                }
            else {
                // Cancelling the first dialog reports false at once, and the input dialog never
                // opens.
                onActionListener.invoke(false)
            }
        }
    }

    /**
     * 显示更新弹窗
     *
     * @param activity 上下文
     * @param url 下载地址
     * @param updateType 更新类型
     * @param versionName 版本名称
     * @param desc 描述内容
     * @param versionCode 版本号
     * @param releaseTime 发布时间
     * @param size 文件大小(字节)
     * @param apkFile APK文件路径，为空时使用默认路径
     * @param notificationIconResId 通知栏小图标
     * @param topImgResId 顶部图片
     * @param confirmButtonTextColor 确认按钮文字颜色
     * @param cancelButtonTextColor 取消按钮文字颜色
     * @param confirmButtonBackgroundResId 确认按钮背景
     * @param downloadProgressBarBackgroundDrawableResId 下载进度条drawable资源ID
     * @param callback 操作回调
     */
    fun showUpdateDialog(
        activity: Activity,
        url: String,
        updateType: Int,
        versionName: String,
        desc: String,
        versionCode: Int? = null,
        releaseTime: String? = null,
        size: Int? = null,
        apkFile: String? = null,
        notificationIconResId: Int,
        topImgResId: Int? = null,
        confirmButtonTextColor: Int? = null,
        cancelButtonTextColor: Int? = null,
        confirmButtonBackgroundResId: Int? = null,
        downloadProgressBarBackgroundDrawableResId: Int? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // 确定APK文件路径
        val apkFile = if (!apkFile.isNullOrEmpty()) apkFile
        else TempFileCreator.createApkFile(activity, versionName)?.path.orEmpty()
        // A non-empty apkFile argument is used as given; otherwise the path from TempFileCreator
        // is tried, and when that yields null or an empty path the APK goes into the app cache
        // directory under versionName, e.g. versionName "2.1.0" gives cacheDir/2.1.0.apk.
        val file = apkFile.takeIf { it.isNotEmpty() } ?: (activity.cacheDir.path + File.separator + versionName + ".apk")
        val dialog = DialogUpdate(activity).apply {
            // Every optional argument is forwarded unchanged, nulls included, together with the
            // resolved file path, so DialogUpdate decides how missing values are treated.
            setVersionInfo(versionCode, versionName, url, desc, releaseTime, updateType, size, file, notificationIconResId, topImgResId, confirmButtonTextColor, cancelButtonTextColor, confirmButtonBackgroundResId, downloadProgressBarBackgroundDrawableResId, callback)
        }
        // For example, updateType 1 sets isDismissOnBackPressed to true and updateType 2 sets it
        // to false, while the tap-outside flag is false for any type.
        val popupInfo: PopupInfo = XPopup.Builder(activity).let { builder ->
            builder.popupInfo.isDismissOnTouchOutside = false
            val popupInfo = builder.popupInfo
            // updateType 2 is the only value that clears isDismissOnBackPressed here, as every
            // other dialog in this object does.
            popupInfo.isDismissOnBackPressed = updateType != 2
            popupInfo
        }
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示用户协议对话框
     * @param context 上下文
     * @param agreementDesc 协议提示文本
     * @param btnTextColor 前置按钮文字颜色
     * @param onCheckUserAgreement 点击用户协议回调
     * @param onCheckPrivacyPolicy 点击隐私政策回调
     * @param onUserAgree 协议同意结果回调
     */
    fun showUserAgreementDialog(
        context: Context,
        agreementDesc: String,
        btnTextColor: Int = MyAppFramework.instance.statusBarColor,
        onCheckUserAgreement: () -> Unit,
        onCheckPrivacyPolicy: () -> Unit,
        onUserAgree: (Boolean) -> Unit
    ) {
        val popupInfo: PopupInfo = XPopup.Builder(context).let { builder ->
            val popupInfo = builder.popupInfo
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // Both branches pass the same value on, so onUserAgree simply receives agreed; the two
        // link callbacks go to AgreementDialog unchanged.
        val dialog = AgreementDialog(
            context,
            agreementDesc,
            btnTextColor,
            onCheckUserAgreement,
            onCheckPrivacyPolicy
        ) { agreed ->
            if (agreed) {
                onUserAgree(true)
            } else {
                onUserAgree(false)
            }
        }
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 显示单选菜单
     * @param activity 上下文
     * @param title 标题
     * @param items 数据列表 (显示文字, 对应值)
     * @param currentValue 当前选中的值
     * @param defaultSelectedIndex 默认选中项索引 (匹配到 currentValue 时以匹配项为准)
     * @param listener 选择回调 (索引, 显示文字, 对应值)
     */
    fun showOptionListDialog(
        activity: Activity,
        title: String,
        items: Array<Pair<String, String>>,
        currentValue: String? = null,
        defaultSelectedIndex: Int? = null,
        listener: (Int, String, String) -> Unit
    ) {
        // Same selection rules as showSingleChoiceDialog, including the last-match behaviour and
        // the -1 fallback, but the list is shown with asBottomList.
        val names = mutableListOf<String>()
        var finalSelectedIndex: Int? = defaultSelectedIndex

        items.forEach { (name, value) ->
            names.add(name)
            // 匹配到 currentValue 时覆盖默认索引
            if (currentValue != null && value == currentValue) {
                finalSelectedIndex = items.indexOf(name to value)
            }
        }
        XPopup.Builder(activity).asBottomList(title, names.toTypedArray(), null, -1) { index, text ->
            val value = items[index].second
            listener(index, text, value)
        }.setCheckedPosition(finalSelectedIndex ?: -1).show()
    }

    /**
     * 显示自定义确认弹窗
     * @param activity 上下文
     * @param title 标题，可为 null
     * @param content 内容
     * @param contentColor 文本内容颜色
     * @param cancelText 取消按钮文本，为 null 时隐藏取消按钮
     * @param confirmTitle 确认按钮文本
     * @param dialogBackground 确认按钮颜色
     * @param titleIconResId 标题图标资源ID，可为 null
     * @param contentGravity 内容文本重力
     * @param contentLayoutGravity 内容布局重力
     * @param listener 结果回调
     */
    fun showCustomConfirmDialog(
        activity: Activity,
        title: String? = null,
        content: String,
        contentColor: Int = Color.parseColor("#333333"),
        cancelText: String? = "取消",
        confirmTitle: String = "确定",
        dialogBackground: Int,
        titleIconResId: Int? = null,
        contentGravity: Int? = null,
        contentLayoutGravity: Int? = null,
        listener: BooleanCallback
    ) {
        // The dialog is fully configured before show(); the listeners below close over this same
        // instance, and the rebind path reuses it rather than creating a new dialog.
        val dialog = DialogConfirmEx(activity)
        // 创建对话框
        dialog.apply {
            setContentGravity(contentGravity)
            setContentLayoutGravity(contentLayoutGravity)
            setTitleAndContent(title, content, null)
            setContentColor(contentColor)
            // With the default cancelText the cancel button stays; it is hidden only when null is
            // passed explicitly, and the text setter still runs first.
            setCancelText(cancelText)
            setConfirmText(confirmTitle)
            // 设置隐藏按钮（如果需要）
            hideCancel = cancelText == null
            // 设置按钮颜色和样式
            setConfirmButtonColor(dialogBackground)
            setTitleIconResId(titleIconResId)
            // 设置图标与标题相关样式
            setTitleIconPaddingDp(10)
            // 创建dismiss回调
            val dismiss = { dialog.dismiss() }
            // 声明 changeListener
            var changeListener: InputConfirmCallback? = null
            // 设置自定义点击监听
            setConfirmListener {
                // changeListener is passed as a lambda rather than as its value because it is only
                // assigned further down; reading it at click time lets a ViewAwareCallback receive
                // the rebind callback instead of the null it held when this listener was
                // installed.
                notifyConfirmedAndDismiss(listener, { changeListener }, dismiss, dialog)
            }
            // 设置取消监听
            setCancelListener {
                notifyCanceledAndDismiss(listener, { changeListener }, dismiss, dialog)
            }
            // Only a ViewAwareCallback gets a rebind callback; for any other listener
            // changeListener stays null, which never reaches it because the notify helpers call
            // onResult for those.
            if (listener is ViewAwareCallback) {
                // Calling this callback rebinds this same dialog and passes the same
                // changeListener reader and dismiss lambda along, so the new listener can in turn
                // receive the callback and rebind again as often as needed.
                changeListener = InputConfirmCallback { iconResId, title, content, contentColor, confirmText, cancelText, newListener ->
                    bindCustomDialog(this@apply, { changeListener }, dismiss, dialog, iconResId, title, content, contentColor, confirmText, cancelText, newListener)
                }
            }
        }
        val popupInfo: PopupInfo = XPopup.Builder(activity).let { builder ->
            val popupInfo = builder.popupInfo
            // This is the only dialog here that also clears autoDismiss.
            popupInfo.autoDismiss = false
            popupInfo.isDismissOnTouchOutside = false
            popupInfo.isDismissOnBackPressed = false
            popupInfo
        }
        // Within this object the dialog is closed only through the notify helpers: a plain
        // callback is followed by dismiss(), while a ViewAwareCallback has to call the dismiss
        // lambda it receives.
        dialog.popupInfo = popupInfo
        dialog.show()
    }

    /**
     * 更新自定义确认弹窗的内容与监听
     * @param customView
     * @param titleIconResId 标题图标资源ID，可为 null
     * @param title 标题，可为 null
     * @param message 内容
     * @param contentColor 文本内容颜色
     * @param confirmText 确认按钮文本
     * @param cancelText 取消按钮文本
     * @param newListener 监听器
     */
    private fun bindCustomDialog(
        customView: DialogConfirmEx,
        changeListener: () -> InputConfirmCallback?,
        dismissCallback: () -> Unit,
        dialog: DialogConfirmEx,
        titleIconResId: Int?,
        title: String?,
        message: String?,
        contentColor: Int,
        confirmText: String?,
        cancelText: String?,
        newListener: BooleanCallback
    ) {
        // When called from showCustomConfirmDialog, customView and dialog are the same
        // DialogConfirmEx. Icon, texts, color and cancel visibility are replaced, but content
        // gravity, confirm button color and icon padding are not touched by this method;
        // applyStyles runs last, after every setter.
        customView.setTitleIconResId(titleIconResId)
        customView.setTitleAndContent(title, message, null)
        customView.setContentColor(contentColor)
        customView.setConfirmText(confirmText)
        customView.setCancelText(cancelText)
        // 设置隐藏按钮（如果需要）
        customView.hideCancel = cancelText == null
        // 设置自定义点击监听
        customView.setConfirmListener {
            // Clicks after the rebind report to newListener through notifyConfirmed, with the same
            // changeListener reader, so the chain can continue.
            notifyConfirmed(newListener, changeListener, dismissCallback, dialog)
        }
        // 设置取消监听
        customView.setCancelListener {
            notifyCanceled(newListener, changeListener, dismissCallback, dialog)
        }
        customView.applyStyles()
    }

    /**
     * A ViewAwareCallback gets true, the current rebind callback, the dismiss lambda and the
     * dialog's rootView, and nothing is dismissed here; any other callback gets onResult(true)
     * followed by an immediate dismiss(). The branching matches notifyConfirmedAndDismiss.
     */
    private fun notifyConfirmed(
        newListener: BooleanCallback,
        changeListener: () -> InputConfirmCallback?,
        dismissCallback: () -> Unit,
        dialog: DialogConfirmEx
    ) {
        if (newListener is ViewAwareCallback) {
            newListener.onResultWithView(
                true,
                changeListener(),
                dismissCallback,
                dialog.rootView
            )
        } else {
            newListener.onResult(true)
            dialog.dismiss()
        }
    }

    /**
     * Mirror of notifyConfirmed that reports false for the cancel button; a ViewAwareCallback
     * again closes the dialog itself through dismissCallback.
     */
    private fun notifyCanceled(
        newListener: BooleanCallback,
        changeListener: () -> InputConfirmCallback?,
        dismissCallback: () -> Unit,
        dialog: DialogConfirmEx
    ) {
        if (newListener is ViewAwareCallback) {
            newListener.onResultWithView(
                false,
                changeListener(),
                dismissCallback,
                dialog.rootView
            )
        } else {
            newListener.onResult(false)
            dialog.dismiss()
        }
    }

    /**
     * 消息弹框，带确认取消
     */
    fun showOkCancelDialog(
        activity: Activity,
        title: String? = null,
        content: String,
        confirmTitle: String,
        listener: (Boolean) -> Unit
    ) {
        // Unlike the custom-view helpers, the PopupInfo stays at the builder defaults, so the
        // dismissal flags are not cleared here. Null is passed as the cancel text, false for
        // hiding cancel and 0 as the layout id; listener gets true or false from XPopup's confirm
        // and cancel listeners.
        XPopup.Builder(activity).asConfirm(
            title,
            content,
            null,
            confirmTitle,
            { listener(true) },
            { listener(false) },
            false,
            0,
        ).show()
    }

    /**
     * Used for the first binding in showCustomConfirmDialog; for a plain callback, dismiss() runs
     * after onResult returns, so anything shown from inside onResult appears before this dialog
     * closes, as in showRevokeDialog.
     */
    private fun notifyConfirmedAndDismiss(
        listener: BooleanCallback,
        changeListener: () -> InputConfirmCallback?,
        dismissCallback: () -> Unit,
        dialog: DialogConfirmEx
    ) {
        if (listener is ViewAwareCallback) {
            listener.onResultWithView(
                true,
                changeListener(),
                dismissCallback,
                dialog.rootView
            )
        } else {
            listener.onResult(true)
            dialog.dismiss()
        }
    }

    /**
     * Cancel counterpart of notifyConfirmedAndDismiss, reporting false with the same split between
     * ViewAwareCallback and plain callbacks.
     */
    private fun notifyCanceledAndDismiss(
        listener: BooleanCallback,
        changeListener: () -> InputConfirmCallback?,
        dismissCallback: () -> Unit,
        dialog: DialogConfirmEx
    ) {
        if (listener is ViewAwareCallback) {
            listener.onResultWithView(
                false,
                changeListener(),
                dismissCallback,
                dialog.rootView
            )
        } else {
            listener.onResult(false)
            dialog.dismiss()
        }
    }

    /**
     * Declared as a fun interface so a Kotlin lambda can be passed wherever it is expected, as
     * showRevokeDialog does.
     */
    fun interface BooleanCallback {
        fun onResult(value: Boolean)
    }

    /**
     * The empty onResult means only onResultWithView matters to an implementer; it receives the
     * result, a rebind callback that is non-null when the dialog came from
     * showCustomConfirmDialog, a dismiss function and the dialog's root view. The helpers here
     * never dismiss for this type, so the implementer closes the dialog by calling
     * dismissCallback.
     */
    interface ViewAwareCallback : BooleanCallback {
        override fun onResult(value: Boolean) {}

        fun onResultWithView(
            result: Boolean,
            listener: InputConfirmCallback?,
            dismissCallback: () -> Unit,
            view: View
        )
    }

    /**
     * Invoking it refills the open confirm dialog with a new icon, texts, color and listener;
     * passing another ViewAwareCallback as that listener lets the next click rebind again.
     */
    fun interface InputConfirmCallback {
        fun onInputConfirm(
            iconRes: Int?,
            title: String?,
            message: String?,
            messageColor: Int,
            confirmText: String?,
            cancelText: String?,
            listener: BooleanCallback
        )
    }
}
