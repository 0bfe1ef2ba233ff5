// Stand-in for the AMap reverse geocoding service: the address of the nearest stored place within the radius, else the coordinates themselves ("lng,lat").
package com.amap.api.services.geocoder

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearchV2
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot

class GeocodeSearch(context: Context) {
    companion object {
        const val AMAP = "amap"
    }

    /**
     * Unlike AMap's online service, this searches only PoiSearchV2.places; when nothing is within
     * the radius, city, province and adCode come back empty.
     */
    fun getFromLocation(query: RegeocodeQuery): RegeocodeAddress {
        val p = query.point
        if (abs(p.latitude) > 90 || abs(p.longitude) > 180) {
            throw AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER)
        }
        fun meters(o: LatLonPoint) = hypot((o.longitude - p.longitude) * cos(Math.toRadians(p.latitude)), o.latitude - p.latitude) * 111_195
        val near = synchronized(PoiSearchV2.places) {
            PoiSearchV2.places.filter { meters(it.latLonPoint) <= query.radius }.minByOrNull { meters(it.latLonPoint) }
        } ?: return RegeocodeAddress(String.format(Locale.ROOT, "%.6f,%.6f", p.longitude, p.latitude), "", "", "")
        return RegeocodeAddress(near.provinceName + near.cityName + near.adName + near.snippet, near.cityName, near.provinceName, near.adCode)
    }
}

class RegeocodeQuery(val point: LatLonPoint, val radius: Float, val latLonType: String)

class RegeocodeAddress(val formatAddress: String, val city: String, val province: String, val adCode: String)
