package com.weltario.spacex.ui.activity.main.vip

import androidx.annotation.Keep

/**
 * The WeChat payment parameters that the VIP page hands to android.payWx as JSON.
 */
@Keep
data class WxDataFromHtml(
    val appid: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    val packageVal: String? = null,
    val nonceStr: String? = null,
    val timestamp: String? = null,
    val sign: String? = null
)
