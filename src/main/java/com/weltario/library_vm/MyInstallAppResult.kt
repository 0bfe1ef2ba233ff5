/*
 * Holds one install's package name, status, flags and user id as a Parcelable value.
 */
package com.weltario.library_vm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyInstallAppResult(
    var packageName: String,
    var status: InstallStatus,
    var flags: InstallFlag,
    var userId: Int,
) : Parcelable
