package com.weltario.spacex.utils

import android.net.Uri

/**
 * The media scan that follows an export to DCIM.
 */
object ExportLocalFilesToDcim {
    /**
     * The scanned file needs nothing more: the gallery lists it once scanned.
     */
    @JvmStatic
    fun onScanCompleted(path: String?, uri: Uri?) {
    }
}
