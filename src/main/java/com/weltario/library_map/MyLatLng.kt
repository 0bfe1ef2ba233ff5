package com.weltario.library_map

/**
 * 经纬度
 */
data class MyLatLng(val latitude: Double = -1.0, val longitude: Double = -1.0)
