/*
 * Gives every app test class one BackendServer, started before the class's first test and stopped
 * after its last. The app is pointed at the server through a system property that is cleared again
 * afterwards. The companion helpers wait on the main looper, fetch the next started activity, log
 * a user in, and read or click views by id.
 */
package com.weltario.spacex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework_xg.FrameworkTestApp
import com.weltario.spacex.app.MyApp
import standin.BackendServer

/** The app as the manifest starts it, with MyApp's base URL setting (spacex.baseUrl) on the back-end stand-in. */
abstract class AppTest {
    companion object {
        /**
         * Set in startBackend; reading it before then throws.
         */
        lateinit var server: BackendServer

        @JvmStatic @BeforeClass
        fun startBackend() {
            server = BackendServer().start()
            // Set in @BeforeClass, after the server is up so its base URL is known, and therefore
            // in place before any test of the class runs.
            System.setProperty("spacex.baseUrl", server.baseUrl)
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            System.clearProperty("spacex.baseUrl")
            server.stop()
        }

        /** Runs the main looper until done() holds, while the back-end and background threads work. */
        fun waitFor(done: () -> Boolean) = FrameworkTestApp.waitFor(done)

        /** The next activity started from anywhere in the app, waited for. */
        fun nextStarted(): Intent {
            var next: Intent? = null
            // nextStartedActivity removes the intent it returns from the queue, so the one found
            // by the successful poll has to be captured right there with also.
            waitFor { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.also { next = it } != null }
            return next!!
        }

        /** Logs a user that the test added to the back-end stand-in in through MyApp's login manager. */
        fun logIn(phone: String) {
            // The fixed password matches the one that tests register with server.addUser; login
            // then completes in the background and is awaited.
            MyApp.managerLogin.loginWith(1, phone, null, "abc12345", null, null, null)
            waitFor { MyApp.managerLogin.isLoggedIn() }
        }

        /**
         * These extensions live in the companion so subclasses can write calls such as
         * calc.text(id) on any activity.
         */
        fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
        fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    }
}
