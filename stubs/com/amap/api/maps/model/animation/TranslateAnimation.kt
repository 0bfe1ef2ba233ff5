// Stand-in for the AMap map SDK's marker animation: moves the drawn marker toward a coordinate along the interpolator's curve.
package com.amap.api.maps.model.animation

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.Interpolator
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

class TranslateAnimation(private val target: LatLng) {
    private var interpolator: Interpolator? = null
    private var duration = 250L

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * Unlike AMap's, this animation never moves the marker's position to the target; it only draws
     * a pixel offset, which is fixed when the animation starts.
     */
    internal fun start(map: AMap, marker: Marker) {
        val from = map.projection.toScreenLocation(marker.position)
        val to = map.projection.toScreenLocation(target)
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@TranslateAnimation.duration
            interpolator = this@TranslateAnimation.interpolator
            addUpdateListener {
                val f = it.animatedValue as Float
                marker.drawOffset = PointF((to.x - from.x) * f, (to.y - from.y) * f)
                map.invalidate()
            }
            start()
        }
    }
}
