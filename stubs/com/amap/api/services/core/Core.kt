// Stand-in for the AMap search SDK's core types: a point, a place (POI) and the search error with its codes.
package com.amap.api.services.core

class AMapException(message: String, val errorCode: Int) : Exception(message) {
    companion object {
        const val CODE_AMAP_SUCCESS = 1000
        const val CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901
    }
}

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItemV2(val title: String, val snippet: String, val latLonPoint: LatLonPoint, val provinceName: String = "",
                val cityName: String = "", val adName: String = "", val adCode: String = "")
