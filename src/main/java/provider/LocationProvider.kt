/*
 * Only a contract with no default bodies: init receives the Context, lastKnownLocation may answer
 * null, and updates go to a ManagerLocation.LocationCallback, with requestUpdates returning a
 * Boolean.
 */
package provider

import android.content.Context
import android.location.Location
import cn.torvorio.library_framework.manager.ManagerLocation

/**
 * The source of fixes behind ManagerLocation; the platform one is used when the app gives none.
 */
interface LocationProvider {
    fun init(context: Context)

    fun hasPermission(): Boolean

    fun isAvailable(): Boolean

    fun lastKnownLocation(): Location?

    fun requestUpdates(listener: ManagerLocation.LocationCallback): Boolean

    fun stopUpdates()

    fun distanceBetween(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double
}
