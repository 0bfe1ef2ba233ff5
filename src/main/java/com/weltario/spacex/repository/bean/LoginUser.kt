/*
 * Defaults on every field let the record be built with any of them missing. The VIP end time is
 * turned into display text.
 */
package com.weltario.spacex.repository.bean

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The logged-in user as the back-end gives it: VIP level and its end time in milliseconds.
 */
data class LoginUser(
    val phone: String = "",
    val level: Int = 0,
    val endTime: Long = 0,
    val token: String = ""
) {
    /** A VIP level whose end time has not passed. */
    val isValidVip: Boolean
        get() = level > 0 && endTime > System.currentTimeMillis()

    fun getShowUserAccount(): String = phone

    /**
     * An endTime of 0 or below gives the not-opened text. Otherwise the prefix follows isValidVip
     * and the date is formatted in the device's default time zone. A level of 0 with a future
     * endTime still gets the expired prefix.
     */
    fun getShowUserVipEndTime(context: Context): String = when {
        endTime <= 0 -> "未开通VIP"
        else -> (if (isValidVip) "VIP到期时间：" else "VIP已过期：") +
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(endTime))
    }
}
