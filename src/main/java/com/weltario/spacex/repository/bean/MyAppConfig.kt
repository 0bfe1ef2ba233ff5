package com.weltario.spacex.repository.bean

/**
 * What the app keeps for one clone (stored as JSON under appConfig_<package>_<user>): its names,
 * install time and protected location (-1 when off).
 */
data class MyAppConfig(
    var originalNme: String = "",
    var showName: String = "",
    var installTime: Long = 0,
    var latitude: Double = -1.0,
    var longitude: Double = -1.0,
    var address: String = ""
)
