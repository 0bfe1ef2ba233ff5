/*
 * Runs ManagerLocation on the platform location service. Permission and the network provider are
 * set on the shadows, fixes are injected with simulateLocation, and the latest fix is the origin
 * for formatDistance.
 */
package cn.torvorio.library_framework_xg

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework.manager.ManagerLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class LocationTest {
    @Test
    fun platformFixesKeepComingAndDistancesFormat() {
        val app = ApplicationProvider.getApplicationContext<FrameworkTestApp>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // A null LocationProvider leaves ManagerLocation on the platform provider.
        val manager = ManagerLocation.getInstance().init(app, null)
        fun fix(lng: Double) {
            // Moving the clock 10 s ahead and stamping the fix with it makes each fix newer than
            // the last.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
            shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
                longitude = lng
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
        fix(0.0)
        fix(0.001)
        assertEquals(0.001, manager.getLatLng()!![1], 0.0)
        // On the equator 0.01375° of longitude is about 1530.6 m, 0.007636° about 850.0 m.
        assertEquals("1.53km", manager.formatDistance("0", "0.01475"))
        assertEquals("850m", manager.formatDistance("0", "0.008636"))
        // Inputs that are not numbers give 0m.
        assertEquals("0m", manager.formatDistance("north", "east"))
    }
}
