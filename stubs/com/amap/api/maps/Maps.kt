// Stand-in for the AMap map SDK: a map view with a camera target and zoom, a linear projection, markers drawn from their icons, panning by touch and the device's last known location.
package com.amap.api.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import kotlin.math.pow
import kotlin.math.roundToInt

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val map = AMap(this)
    private var created = false
    private var touch: PointF? = null

    fun onCreate(savedInstanceState: Bundle?) {
        created = true
        post { map.load() }
    }

    /**
     * The life-cycle calls do nothing in this stub, while AMap's MapView needs them to start,
     * pause and free its map.
     */
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onSaveInstanceState(outState: Bundle) {}

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (created) post { map.load() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touch = PointF(event.x, event.y)
            MotionEvent.ACTION_MOVE -> touch?.let {
                map.panBy(it.x - event.x, it.y - event.y)
                touch = PointF(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touch = null
                map.cameraChanged(true)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(0xFFE6EDDA.toInt())
        map.draw(canvas)
    }
}

class AMap internal constructor(private val view: MapView) {
    fun interface OnMapLoadedListener { fun onMapLoaded() }
    fun interface OnMyLocationChangeListener { fun onMyLocationChange(location: Location) }
    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinish(position: CameraPosition?)
    }

    companion object {
        const val LOCATION_TYPE_LOCATE = 1
    }

    var cameraPosition = CameraPosition(LatLng(39.909187, 116.397451), 10f)
        private set
    val uiSettings = UiSettings()
    val projection = Projection(this)
    var isMyLocationEnabled = false
    private var myLocationType = 0
    private var loaded = false
    private val markers = mutableListOf<Marker>()
    private var loadedListener: OnMapLoadedListener? = null
    private var cameraListener: OnCameraChangeListener? = null

    internal val width get() = view.width
    internal val height get() = view.height

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition)
        cameraChanged(true)
    }

    fun setMyLocationType(type: Int) {
        myLocationType = type
    }

    fun setOnMapLoadedListener(listener: OnMapLoadedListener?) {
        loadedListener = listener
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    /** Hands on the device's last known location once, moving the camera there when the type is LOCATE. */
    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) {
        // This stub reads the last known fix only once, and only when the listener is set after
        // isMyLocationEnabled is true; AMap keeps calling the listener as new fixes arrive.
        if (listener == null || !isMyLocationEnabled) return
        val manager = view.context.getSystemService(LocationManager::class.java)
        val fix = try {
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        } ?: return
        view.post {
            if (myLocationType == LOCATION_TYPE_LOCATE) moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(fix.latitude, fix.longitude), cameraPosition.zoom))
            listener.onMyLocationChange(fix)
        }
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also {
        markers.add(it)
        invalidate()
    }

    internal fun invalidate() = view.invalidate()

    internal fun load() {
        if (loaded || view.width == 0) return
        loaded = true
        loadedListener?.onMapLoaded()
    }

    /** Moves the camera by screen pixels: the point (dx, dy) away from the centre becomes the centre. */
    internal fun panBy(dx: Float, dy: Float) {
        val scale = projection.scale()
        val target = cameraPosition.target
        cameraPosition = CameraPosition(LatLng(target.latitude - dy / scale, target.longitude + dx / scale), cameraPosition.zoom)
        cameraChanged(false)
    }

    internal fun cameraChanged(finished: Boolean) {
        invalidate()
        cameraListener?.onCameraChange(cameraPosition)
        if (finished) cameraListener?.onCameraChangeFinish(cameraPosition)
    }

    internal fun draw(canvas: Canvas) {
        for (marker in markers) {
            val icon = marker.options.icon?.let { view.context.getDrawable(it.resId) } ?: continue
            val p = projection.toScreenLocation(marker.position)
            val left = (p.x + marker.drawOffset.x - icon.intrinsicWidth * marker.options.anchorU).roundToInt()
            val top = (p.y + marker.drawOffset.y - icon.intrinsicHeight * marker.options.anchorV).roundToInt()
            icon.setBounds(left, top, left + icon.intrinsicWidth, top + icon.intrinsicHeight)
            icon.draw(canvas)
        }
    }
}

/** Linear: 256 * 2^zoom pixels per 360 degrees, the camera target at the view's centre. */
class Projection internal constructor(private val map: AMap) {
    /**
     * This stub uses a flat projection, mapping degrees linearly to pixels on both axes, where
     * AMap uses Web Mercator; at zoom 10, one degree is 256 × 1024 / 360 ≈ 728 pixels.
     */
    internal fun scale() = 256.0 * 2.0.pow(map.cameraPosition.zoom.toDouble()) / 360.0

    fun toScreenLocation(latLng: LatLng): Point {
        val target = map.cameraPosition.target
        return Point((map.width / 2 + (latLng.longitude - target.longitude) * scale()).roundToInt(),
            (map.height / 2 - (latLng.latitude - target.latitude) * scale()).roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val target = map.cameraPosition.target
        return LatLng(target.latitude - (point.y - map.height / 2) / scale(), target.longitude + (point.x - map.width / 2) / scale())
    }
}

class UiSettings {
    var isMyLocationButtonEnabled = false
    var zoomPosition = 0
}

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { CameraPosition(it.target, zoom) }
}

/** The privacy consent calls: nothing here depends on them. */
object MapsInitializer {
    /**
     * These do nothing here, whereas AMap requires both privacy calls before a map is created.
     */
    @JvmStatic
    fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}

    @JvmStatic
    fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
}
