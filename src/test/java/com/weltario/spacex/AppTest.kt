package com.weltario.spacex

import android.app.Application
import android.content.Intent
import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import standin.BackendServer

/** The app as the manifest starts it, with MyApp's base URL setting (spacex.baseUrl) on the back-end stand-in. */
abstract class AppTest {
    companion object {
        lateinit var server: BackendServer

        @JvmStatic @BeforeClass
        fun startBackend() {
            server = BackendServer().start()
            System.setProperty("spacex.baseUrl", server.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            System.clearProperty("spacex.baseUrl")
            server.stop()
        }

        /** Runs the main looper until done() holds, while the back-end and background threads work. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        /** The next activity started from anywhere in the app, waited for. */
        fun nextStarted(): Intent {
            var next: Intent? = null
            waitFor { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.also { next = it } != null }
            return next!!
        }
    }
}
