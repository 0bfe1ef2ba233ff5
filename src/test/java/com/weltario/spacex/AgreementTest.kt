/*
 * Checks the agreement dialog that MainActivity shows on first start. Agreeing stores the current
 * version code, closes the dialog, and stops the dialog from coming back. Refusing ends the
 * process and stores nothing. showAgreement builds the activity, expects exactly one shown dialog,
 * and returns that dialog's decor view.
 */
package com.weltario.spacex

import android.os.Process
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_utils.utils.PackageUtils
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class AgreementTest : AppTest() {
    private fun showAgreement(): View {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun agreeIsKeptAndNotAskedAgain() {
        showAgreement().findViewById<View>(R.id.agree_tv).performClick()
        val version = PackageUtils.getCurrentVersionCode(ApplicationProvider.getApplicationContext())
        // The agreement is recorded as the app's current version code.
        assertEquals(version, MyApp.managerBaseConfig.agreedVersionCode())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The count of shown dialogs stays at 1 after a second MainActivity, so no new agreement
        // dialog appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    /**
     * A private exception type lets the catch below pick out only the exit that the security
     * manager turns into a throw.
     */
    private class Exit : SecurityException()

    @Test
    fun refuseEndsTheAppsProcesses() {
        val refuse = showAgreement().findViewById<View>(R.id.disagree_tv)
        /**
         * Allows every permission but turns System.exit into a thrown Exit, so the test JVM keeps
         * running. The manager is removed in finally whatever the outcome.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit()
        })
        val exited = try {
            refuse.performClick()
            false
        } catch (e: Exit) {
            true
        } finally {
            System.setSecurityManager(null)
        }
        /**
         * Both must hold: the exit was attempted and the process was killed.
         */
        assertTrue(exited && ShadowProcess.wasKilled(Process.myPid()))
        /**
         * After refusal the agreed version stays at 0.
         */
        assertEquals(0L, MyApp.managerBaseConfig.agreedVersionCode())
    }
}
