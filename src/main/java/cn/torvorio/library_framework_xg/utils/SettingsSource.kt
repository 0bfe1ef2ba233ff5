package cn.torvorio.library_framework_xg.utils

import cn.torvorio.library_framework.app.MyBaseApp

/**
 * The app's settings for the update check (its URL in name, the dialog's texts in the values) and
 * the image placeholders, and how it shows a toast.
 */
interface SettingsSource {
    data class UpdateSetting(
        val name: String,
        val firstValue: String = "",
        val secondValue: String = "",
        val thirdValue: String = "",
        val fourthValue: String = "",
        val fifthValue: String = "",
        val sixthValue: String = ""
    )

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
