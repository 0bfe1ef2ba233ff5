/*
 * Holds one preview entry: a file path, its media type, selection state and optional extras.
 */
package com.weltario.spacex.ui.activity.media_preview

import android.os.Bundle

data class MediaInfo(
    /** 图片路径 */
    var path: String,
    /** 图片类型 */
    var fileType: MediaPreviewType,
    /**是否是选中的类型 */
    var selected: Boolean = false,
    /** 附加参数 */
    var bundle: Bundle? = null
)
