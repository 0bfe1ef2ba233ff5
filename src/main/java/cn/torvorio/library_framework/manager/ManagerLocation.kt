/*
 * Tracks the device's last known position and fans position changes out to registered listeners,
 * through a pluggable LocationProvider that defaults to the platform LocationManager using the
 * network provider. init sets the provider, seeds the cached position, then registers a no-op
 * listener so updates keep flowing. Provider callbacks enter updateLocation, which merges them
 * into the cached Location and calls notifyListeners only on real changes or when a new listener
 * is waiting. The cached location, provider and listener list live in the companion object, so
 * they are shared by every caller. Distance helpers measure from the cached position and report
 * 0.0 when it is missing.
 */
package cn.torvorio.library_framework.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import provider.LocationProvider
import java.text.DecimalFormat

@SuppressLint("StaticFieldLeak")
class ManagerLocation private constructor() {
    private var context: Context? = null
    private var handler: Handler? = null
    /**
     * Set when a listener is added, so the next update is delivered even if the position has not
     * moved.
     */
    private var needsNotify = false

    /**
     * Routes every provider update into updateLocation as SOURCE_UPDATE, without forcing a
     * notification.
     */
    private val locationCallback: LocationCallback = object : LocationCallback {
        override fun onLocation(location: Location?) {
            updateLocation(SOURCE_UPDATE, location, false)
        }
    }

    interface LocationCallback {
        fun onLocation(location: Location?)
    }

    interface LocationUpdateListener {
        /**
         * 位置变化回调
         *
         * @param stage          定位阶段，1=初始定位，2=持续定位，3=地图拖动定位
         * @param currentLocation 当前位置，初始化获取不到返回null
         */
        fun onLocationUpdate(stage: Int, currentLocation: Location?)
    }

    private class DefaultLocationProvider : LocationProvider {
        var context: Context? = null
        var locationManager: LocationManager? = null
        var listener: LocationListener? = null

        override fun init(context: Context) {
            this.context = context
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

        override fun hasPermission(): Boolean {
            val ctx = context
            // Either coarse or fine permission is enough; a null context, meaning init has not
            // run, counts as no permission.
            return ctx != null && (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        }

        override fun distanceBetween(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double {
            val results = floatArrayOf(0f)
            Location.distanceBetween(startLat, startLng, endLat, endLng, results)
            return results[0].toDouble()
        }

        @SuppressLint("MissingPermission")
        override fun lastKnownLocation(): Location? {
            try {
                val manager = locationManager
                if (manager != null && hasPermission()) {
                    if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        val location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            val extras = Bundle().apply {
                                putString("province", "")
                                putString("city", "")
                                putString("address", "")
                            }
                            location.extras = extras
                            return location
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }

        override fun isAvailable(): Boolean {
            return hasPermission() && locationManager != null
        }

        @SuppressLint("MissingPermission")
        override fun stopUpdates() {
            locationManager?.let { manager ->
                listener?.let { manager.removeUpdates(it) }
            }
        }

        @SuppressLint("MissingPermission")
        override fun requestUpdates(listener: LocationCallback): Boolean {
            val manager = locationManager ?: return false
            if (!hasPermission()) return false
            this.listener?.let { manager.removeUpdates(it) }
            this.listener = LocationListenerAdapter(listener)
            return if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    5000L,
                    5f,
                    this.listener!!
                )
                true
            } else {
                false
            }
        }

        private class LocationListenerAdapter(
            private val callback: LocationCallback
        ) : LocationListener {
            override fun onLocationChanged(location: Location) {
                callback.onLocation(location)
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
    }

    private class ListenerEntry {
        var listener: LocationUpdateListener? = null
        /**
         * true marks a one-shot entry: notifyListeners delivers to it once and then drops it from
         * the list.
         */
        var active = true
    }

    /**
     * A null location is passed straight to listeners without touching the cache. On the first fix
     * the incoming object itself becomes lastLocation. Otherwise coordinates are compared first,
     * then extras by their string form, and the cached object is overwritten field by field.
     * Example: cached 30.0,120.0 and incoming 30.0,120.0 with identical extras notifies only if
     * needsNotify is set.
     */
    private fun updateLocation(source: Int, location: Location?, forceNotify: Boolean) {
        var changed = forceNotify
        if (location == null) {
            notifyListeners(source, null)
            return
        }
        val last = lastLocation
        if (last == null) {
            lastLocation = location
            changed = true
        }

        if (lastLocation!!.latitude != location.latitude ||
            lastLocation!!.longitude != location.longitude ||
            lastLocation!!.altitude != location.altitude) {
            changed = true
        }

        if (!changed) {
            try {
                if (lastLocation!!.extras.toString() != location.extras.toString()) {
                    changed = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        lastLocation!!.latitude = location.latitude
        lastLocation!!.longitude = location.longitude
        lastLocation!!.altitude = location.altitude
        lastLocation!!.extras = location.extras

        if (changed || needsNotify) {
            needsNotify = false
            notifyListeners(source, lastLocation)
        }
    }

    /**
     * Entries are copied under the lock and callbacks run outside it, so a listener may add or
     * remove listeners safely while being called. Exceptions thrown by a listener are swallowed so
     * the rest still receive the update. If no entries remain after one-shot entries are dropped,
     * provider updates are stopped.
     */
    private fun notifyListeners(stage: Int, currentLocation: Location?) {
        val snapshot = ArrayList<ListenerEntry>()
        val size = synchronized(this) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                snapshot.add(entry)
                if (entry.active) iterator.remove()
            }
            listeners.size
        }
        for (entry in snapshot) {
            try {
                entry.listener?.onLocationUpdate(stage, currentLocation)
            } catch (e: Exception) {
            }
        }
        if (size <= 0) {
            stopUpdates()
        }
    }

    val locationLatLng: DoubleArray?
        get() = getLatLng()

    @Suppress("UNCHECKED_CAST")
    fun <T : LocationProvider> getProvider(cls: Class<T>?): T? = provider as? T

    fun getLatLng(): DoubleArray? {
        val location = lastLocation ?: return null
        return doubleArrayOf(location.latitude, location.longitude)
    }

    /**
     * Uses the provider's own formula when one is set, and the platform's distance calculation
     * otherwise; the result is in meters.
     */
    fun distanceBetween(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double {
        val result = floatArrayOf(0f)
        provider?.let {
            return it.distanceBetween(startLat, startLng, endLat, endLng)
        }
        Location.distanceBetween(startLat, startLng, endLat, endLng, result)
        return result[0].toDouble()
    }

    fun distanceTo(lat: Double, lng: Double): Double {
        val location = lastLocation ?: return 0.0
        val result = floatArrayOf(0f)
        provider?.let {
            return it.distanceBetween(lastLocation!!.latitude, lastLocation!!.longitude, lat, lng)
        }
        Location.distanceBetween(location.latitude, location.longitude, lat, lng, result)
        return result[0].toDouble()
    }

    /**
     * Unparseable coordinates give 0.0 rather than an exception.
     */
    fun distanceToString(targetLatitude: String, targetLongitude: String): Double {
        return try {
            distanceTo(targetLatitude.toDouble(), targetLongitude.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Above 1000 meters the value is shown in kilometers with two decimals, otherwise in whole
     * meters: 2500 gives 2.50km, and exactly 1000 gives 1000m.
     */
    fun formatDistance(targetLatitude: String, targetLongitude: String): String {
        val distance = distanceToString(targetLatitude, targetLongitude)
        return if (distance > 1000) {
            DecimalFormat("#0.00").format(distance / 1000) + "km"
        } else {
            DecimalFormat("#0").format(distance) + "m"
        }
    }

    /**
     * Replaces the cache with the provider's last known position and notifies listeners with stage
     * SOURCE_LAST_KNOWN; when nothing is available the old cached value is returned unchanged.
     */
    fun refreshLastLocation(): Location? {
        provider?.let {
            if (it.isAvailable()) {
                val location = it.lastKnownLocation()
                if (location != null) {
                    lastLocation = location
                    notifyListeners(SOURCE_LAST_KNOWN, location)
                }
            }
        }
        return lastLocation
    }

    /**
     * Order matters: the provider must be set and initialized before refreshLastLocation reads it,
     * and startLocationUpdates then keeps updates running. Calling init again replaces the shared
     * provider for every caller.
     */
    fun init(context: Context, customProvider: LocationProvider?): ManagerLocation {
        this.context = context.applicationContext ?: context
        provider = customProvider ?: DefaultLocationProvider()
        handler = Handler(Looper.getMainLooper())
        provider?.init(context)
        refreshLastLocation()
        startLocationUpdates()
        return this
    }

    /**
     * Checks permission only, not whether a location manager was obtained.
     */
    fun isProviderAvailable(): Boolean = provider?.hasPermission() ?: false

    fun removeAllListeners() {
        try {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
            provider?.stopUpdates()
        } catch (e: Exception) {
        }
    }

    /**
     * Delivers a map-chosen position as stage SOURCE_MAP without changing the cached location.
     */
    fun pushMapLocation(latitude: Double, longitude: Double, altitude: Double, extras: Bundle?) {
        val location = Location("map").apply {
            this.latitude = latitude
            this.longitude = longitude
            this.altitude = altitude
            this.extras = extras
        }
        notifyListeners(SOURCE_MAP, location)
    }

    /**
     * Restarts provider updates while any listener is registered, and stops them when the list is
     * empty.
     */
    private fun refreshUpdates() {
        provider?.let {
            if (it.isAvailable()) {
                if (listeners.isNotEmpty()) {
                    it.stopUpdates()
                    it.requestUpdates(locationCallback)
                } else {
                    stopUpdates()
                }
            }
        }
    }

    /**
     * An already registered listener only has its one-shot flag updated. A new one is appended and
     * needsNotify is set so the next update reaches it. When the provider is missing or
     * unavailable, the listener is told at once with stage 0 and a null location, and false is
     * returned.
     */
    fun addListener(immediateNotify: Boolean, listener: LocationUpdateListener?): Boolean {
        if (listener != null) {
            val current = provider
            if (current != null && current.isAvailable()) {
                for (entry in listeners) {
                    if (entry.listener == listener) {
                        entry.active = immediateNotify
                        refreshUpdates()
                        return true
                    }
                }
                val entry = ListenerEntry().apply {
                    this.active = immediateNotify
                    this.listener = listener
                }
                synchronized(this) {
                    listeners.add(entry)
                }
                needsNotify = true
                refreshUpdates()
                return true
            }
            listener.onLocationUpdate(0, null)
        }
        return false
    }

    fun startLocationUpdates() {
        // The no-op entry is not one-shot, so it stays in the list and keeps notifyListeners from
        // stopping updates.
        addListener(false, NoOpLocationCallback())
    }

    fun stopUpdates() {
        provider?.let {
            if (it.isAvailable()) {
                it.stopUpdates()
            }
        }
    }

    /**
     * Removes every entry holding this listener and stops updates once the list is empty; throws
     * NullPointerException if init never set a provider.
     */
    fun removeListener(listener: LocationUpdateListener) {
        var shouldStop = false
        synchronized(this) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().listener == listener) {
                    iterator.remove()
                }
            }
            shouldStop = listeners.size <= 0
        }
        if (shouldStop) provider!!.stopUpdates()
    }

    private class NoOpLocationCallback : LocationUpdateListener {
        override fun onLocationUpdate(stage: Int, currentLocation: Location?) {}
    }

    companion object {
        /**
         * Stage values passed to onLocationUpdate for the last known, live update and map sources.
         */
        const val SOURCE_LAST_KNOWN = 1
        const val SOURCE_UPDATE = 2
        const val SOURCE_MAP = 3

        const val debugEnabled = false

        @SuppressLint("StaticFieldLeak")
        private var instance: ManagerLocation? = null
        private var lastLocation: Location? = null
        private var provider: LocationProvider? = null
        private val listeners = arrayListOf<ListenerEntry>()

        fun getInstance(): ManagerLocation {
            return instance ?: synchronized(this) {
                instance ?: ManagerLocation().also { instance = it }
            }
        }
    }
}
