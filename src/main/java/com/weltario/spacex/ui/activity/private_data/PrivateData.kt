/*
 * Holds a private item's type plus its original path and name.
 */
package com.weltario.spacex.ui.activity.private_data

data class PrivateData(
    val type: PrivateDataType,
    val originalPath: String,
    val originalName: String,
)
