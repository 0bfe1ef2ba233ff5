// Stand-in for the AMap map SDK's model classes: coordinates, camera position, markers and their icons.
package com.amap.api.maps.model

import android.graphics.Point
import android.graphics.PointF
import com.amap.api.maps.AMap
import com.amap.api.maps.model.animation.TranslateAnimation

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float)

class BitmapDescriptor(val resId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resId: Int) = BitmapDescriptor(resId)
}

class MarkerOptions {
    var anchorU = 0.5f
    var anchorV = 1f
    var icon: BitmapDescriptor? = null

    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
}

/** A marker sits at a coordinate, or stays on one screen point while the map moves (setPositionByPixels). */
class Marker(private val map: AMap, val options: MarkerOptions) {
    /**
     * A new marker starts at the camera target because these options hold no position, unlike
     * AMap's MarkerOptions, which set one through position().
     */
    private var latLng = map.cameraPosition.target
    private var pixel: Point? = null
    private var animation: TranslateAnimation? = null
    internal var drawOffset = PointF()

    val position: LatLng
        get() = pixel?.let { map.projection.fromScreenLocation(it) } ?: latLng

    fun setPositionByPixels(x: Int, y: Int) {
        pixel = Point(x, y)
        map.invalidate()
    }

    fun setAnimation(animation: TranslateAnimation) {
        this.animation = animation
    }

    /** Plays the animation as a drawn offset; the marker keeps its position. */
    fun startAnimation() {
        animation?.start(map, this)
    }
}
