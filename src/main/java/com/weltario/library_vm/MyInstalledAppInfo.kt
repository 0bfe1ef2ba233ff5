/*
 * Describes one installed package for a user, with flag, ABI strings and bitness defaulting to
 * zero, empty or false.
 */
package com.weltario.library_vm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyInstalledAppInfo(
    var packageName: String,
    var dynamic: Boolean = false,
    var flag: Int = 0,
    var primaryCpuAbi: String? = "",
    var secondaryCpuAbi: String? = "",
    var is64bit: Boolean = false,
    var userId: Int = 0
) : Parcelable
