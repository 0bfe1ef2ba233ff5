package cn.torvorio.library_framework_xg.bean

/**
 * The update check's answer: whether a newer version exists and where to download it.
 */
data class AppCheckUpdateDTO(
    val isHaveNewVersion: Boolean,
    val downloadUrl: String,
    val updateType: Int,
    val versionName: String,
    val versionCode: Int,
    val versionDesc: String,
    val releaseDateString: String,
    val versionSize: Int
)
