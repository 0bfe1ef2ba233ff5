/*
 * Checks how the splash routes. With no start password, WelcomeActivity opens MainActivity and
 * finishes. Once a PIN is stored, it opens CalculatorActivity instead.
 */
package com.weltario.spacex

import com.weltario.spacex.app.MyApp
import com.weltario.spacex.ui.activity.calculator.CalculatorActivity
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.ui.activity.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun splashOpensMainWithoutPinAndCalculatorWithOne() {
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing)

        // The password is kept in MyApp's config, so the second splash built after this line reads
        // it.
        MyApp.managerConfig.setStartPassword("2580")
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(CalculatorActivity::class.java.name, nextStarted().component!!.className)
    }
}
