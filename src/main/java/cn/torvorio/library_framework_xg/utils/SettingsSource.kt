/*
 * An app implements this interface with its two settings objects. Only checkUpdateUrl has no
 * default, so an implementer can give just that. showToast has a default body that forwards to
 * MyBaseApp's instance, so implementers may leave it out.
 */
package cn.torvorio.library_framework_xg.utils

import cn.torvorio.library_framework.app.MyBaseApp

/**
 * The app's settings for the update check (its URL; the update dialog's cancel text colour, confirm
 * background, APK path, notification icon, confirm text colour and top image) and
 * the image placeholders, and how it shows a toast.
 */
interface SettingsSource {
    data class UpdateSetting(
        val checkUpdateUrl: String,
        val cancelButtonTextColor: Int? = null,
        val confirmButtonBackgroundResId: Int? = null,
        val apkFilePath: String? = null,
        val notificationIconResId: Int = 0,
        val confirmButtonTextColor: Int? = null,
        val topImgResId: Int? = null
    )

    /**
     * All four resource ids default to 0 when not given.
     */
    data class ImageSetting(
        val defaultPlaceholderRes: Int = 0,
        val defaultErrorRes: Int = 0,
        val errorPlaceholderRes: Int = 0,
        val errorRes: Int = 0
    )

    val updateSetting: UpdateSetting
    val imageSetting: ImageSetting

    fun showToast(content: String, duration: Int) {
        MyBaseApp.myBaseInstance.showToast(content, duration)
    }
}
