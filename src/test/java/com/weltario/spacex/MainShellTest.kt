/*
 * Covers MainActivity's tab shell. The VIP tab first requires login through LoginActivity started
 * for a result. Update prompts go only to the current instance after the activity is recreated.
 * start() with a page constant opens that page. page() reads the ViewPager2's current item, which
 * the tests compare with MainActivity's PAGE_ constants.
 */
package com.weltario.spacex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import cn.torvorio.library_framework_xg.ui.widget.DialogUpdate
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainShellTest : AppTest() {
    private fun page(main: Activity) = main.findViewById<ViewPager2>(R.id.vp_no_scroll).currentItem

    @Test
    fun vipTabAsksForLoginAndOpensOnceLoggedIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_btn_vip).performClick()
        val login = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The login is requested with code 5555, and the pager stays on the index page until a
        // result comes back.
        assertEquals(5555, login.requestCode)
        assertEquals(MainActivity.PAGE_INDEX, page(main))

        // The user is registered on the server, logged in through the real login manager, and then
        // RESULT_OK is delivered, which switches to the VIP page and selects its tab.
        server.addUser("13800000002", "abc12345")
        logIn("13800000002")
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity.PAGE_VIP, page(main))
        assertTrue(main.findViewById<View>(R.id.tv_btn_vip).isSelected)
    }

    @Test
    fun anUpdateIsPromptedOnTheRecreatedScreenNotTheOldOne() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val before = screen.get()
        // recreate() destroys the first instance and builds a new one; before is kept to prove
        // that the old instance gets no prompt.
        screen.recreate()
        val current = PackageUtils.getCurrentVersionCode(screen.get())
        // Publishing one version above the installed one makes the check report a new version.
        server.publishUpdate(current + 1, "2.0.0", "修复问题")
        MyUpdateHelper.checkUpdate()
        // Waits until the update flow holds the published version.
        waitFor { MyUpdateHelper.updateFlow.value?.versionName == "2.0.0" }
        // (screens of earlier tests, never destroyed, may prompt as well)
        fun prompted() = ShadowDialog.getShownDialogs().mapNotNull { (it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? DialogUpdate)?.context }
        waitFor { screen.get() in prompted() }
        assertFalse(before in prompted())
        // no update pending for later tests
        server.publishUpdate(current, "1.0", "")
        MyUpdateHelper.checkUpdate()
        // Waits until the flow reports no new version, so no prompt is left pending for later
        // tests.
        waitFor { MyUpdateHelper.updateFlow.value?.isHaveNewVersion == false }
    }

    @Test
    fun startOpensTheGivenPage() {
        // Starting with PAGE_MINE produces an intent that the new instance is built with, and that
        // instance opens on the given page with its tab selected.
        MainActivity.start(Robolectric.buildActivity(MainActivity::class.java).setup().get(), MainActivity.PAGE_MINE)
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        assertEquals(MainActivity.PAGE_MINE, page(main))
        assertTrue(main.findViewById<View>(R.id.tv_btn_mine).isSelected)
    }
}
