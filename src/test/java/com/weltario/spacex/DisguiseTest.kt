/*
 * Tests the calculator disguise, the start PIN and the launcher icon, reached from the splash and
 * from MainActivity's buttons. next() builds whichever activity the app started last, and tap
 * presses keypad keys looked up by tag inside gl_keypad. fromIndex stores the current version code
 * so MainActivity opens without the agreement dialog, then clicks one of its buttons. The password
 * held in MyApp's config carries across the steps of each test.
 */
package com.weltario.spacex

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_utils.utils.PackageUtils
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.ui.activity.calculator.CalculatorActivity
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.ui.activity.start_icon.ActivityStartIcon
import com.weltario.spacex.ui.activity.start_pwd_hint.ActivityStartPwdHint
import com.weltario.spacex.ui.activity.start_pwd_input.ActivityStartPwdInput
import com.weltario.spacex.ui.activity.welcome.WelcomeActivity
import com.weltario.spacex.utils.ExpressionEvaluator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The calculator disguise, the start PIN and the launcher icon, from the splash and the apps tab. */
@RunWith(RobolectricTestRunner::class)
class DisguiseTest : AppTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The next activity the app starts, built and shown. */
    private fun next(): Activity {
        val intent = nextStarted()
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Keys are found by their view tag, such as "dot", "add" or "equal", and clicked in the order
     * given.
     */
    private fun Activity.tap(vararg keys: String) = keys.forEach { findViewById<View>(R.id.gl_keypad).findViewWithTag<View>(it).performClick() }
    private fun dialogTap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The apps tab, the agreement already given; its button [id] opens the screen returned. */
    private fun fromIndex(id: Int): Activity {
        // Without a stored current version code, MainActivity would show the agreement dialog
        // first.
        MyApp.managerBaseConfig.versionCode = PackageUtils.getCurrentVersionCode(app)
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<View>(id).performClick()
        return next()
    }

    @Test
    fun calculatorComputesAndTheStartPinOpensMain() {
        MyApp.managerConfig.setStartPassword("2580")
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val calc = next() as CalculatorActivity
        // The hint shows the stored PIN, and closing it hides the container.
        assertEquals("您的密码是：2580，关闭后不再展示", calc.text(R.id.tv_pwd_hint))
        calc.findViewById<View>(R.id.iv_btn_close_hint).performClick()
        assertFalse(calc.findViewById<View>(R.id.container_pwd_hint).isShown)

        calc.tap("0", "dot", "1", "add", "dot", "2", "equal")
        // 0.1 + 0.2 is shown as "0.3", not as the raw double sum 0.30000000000000004.
        assertEquals("0.3", calc.text(R.id.tv_result))
        calc.tap("mul", "3", "minus", "2", "div", "4", "equal")
        // Starting with "mul" continues from 0.3, and multiplication and division bind tighter:
        // 0.3*3 - 2/4 = 0.9 - 0.5 = 0.4.
        assertEquals("0.4", calc.text(R.id.tv_result))
        // Dividing by zero is dropped: the expression stays and the result is kept.
        calc.tap("7", "div", "0", "equal")
        assertEquals("7/0" to "0.4", calc.text(R.id.tv_input) to calc.text(R.id.tv_result))
        // the evaluator as a library: a sign after an operator, a leading sign before a group
        assertEquals(listOf("-6", "8", "-5", "-4"), listOf("2*-3", "5--3", "-(2+3)", "(-(1+1))*2").map { ExpressionEvaluator.evaluate(it) })

        // Typing the stored PIN 2580 after a clear makes the calculator finish and open
        // MainActivity.
        calc.tap("clear", "2", "5", "8", "0")
        assertTrue(calc.isFinishing)
        assertTrue(next() is MainActivity)
        val again = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        // A new calculator keeps the hint hidden, because the hint was closed once already.
        assertFalse(again.findViewById<View>(R.id.container_pwd_hint).isShown)
    }

    @Test
    fun startPinIsSetChangedAndRemoved() {
        // With no PIN yet, changing the password goes through a confirmation dialog to an input
        // screen, and four digits set the new PIN.
        val hint = fromIndex(R.id.tv_btn_function_pwd) as ActivityStartPwdHint
        hint.findViewById<View>(R.id.tv_btn_change_password).performClick()
        dialogTap(R.id.tv_confirm)
        next().tap("1", "2", "3", "4")
        assertEquals("1234", MyApp.managerConfig.getStartPassword())

        // With a PIN set, changing it asks for the old PIN first. The wrong 9999 only raises a
        // toast; 1234 moves the screen on to entering the new PIN, and 5678 saves it and finishes.
        hint.findViewById<View>(R.id.tv_btn_change_password).performClick()
        val update = next()
        update.tap("9", "9", "9", "9")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        update.tap("1", "2", "3", "4")
        assertEquals("请输入新密码", update.text(R.id.tv_update_title))
        update.tap("5", "6", "7", "8")
        assertTrue(update.isFinishing)
        assertEquals("5678", MyApp.managerConfig.getStartPassword())

        hint.findViewById<View>(R.id.tv_btn_remove_password).performClick()
        // Removal starts the input screen for a result. Both activities are built separately, so
        // the result code is passed back by hand with receiveResult.
        val check = shadowOf(hint).nextStartedActivityForResult
        val input = Robolectric.buildActivity(ActivityStartPwdInput::class.java, check.intent).setup().get()
        input.tap("5", "6", "7", "8")
        shadowOf(hint).receiveResult(check.intent, shadowOf(input).resultCode, null)
        // After removal the stored password is empty, and a toast confirms the removal.
        assertEquals("" to "密码已移除", MyApp.managerConfig.getStartPassword() to ShadowToast.getTextOfLatestToast())

        // Earlier started intents are discarded so next() returns the splash's target rather than
        // a stale intent.
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertTrue(next() is MainActivity)
    }

    @Test
    fun launcherIconNeedsAPinAndEnablesTheChosenAlias() {
        // Without a PIN, changing the icon shows a notice; confirming it closes the icon screen
        // and opens PIN input.
        val first = fromIndex(R.id.tv_btn_function_icon)
        first.findViewById<View>(R.id.tv_btn_change_icon).performClick()
        assertEquals("需要先设置密码锁才能使用此功能", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())
        dialogTap(R.id.tv_confirm)
        assertTrue(first.isFinishing && next() is ActivityStartPwdInput)

        MyApp.managerConfig.setStartPassword("1234")
        val screen = Robolectric.buildActivity(ActivityStartIcon::class.java).setup().get()
        screen.findViewById<View>(R.id.tv_btn_change_icon).performClick()
        // Picks option 3 in the icon dialog, then confirms.
        dialogTap(R.id.rb_icon_3)
        dialogTap(R.id.tv_select_icon_confirm)
        // The launcher lists only alias 3, with its icon.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() requires exactly one enabled launcher entry, so every other alias must be
        // disabled.
        val shown = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        assertEquals("com.weltario.spacex.WelcomeActivity3" to R.mipmap.ic_launcher_3, shown.name to shown.iconResource)

        screen.findViewById<View>(R.id.tv_btn_change_icon).performClick()
        // Reopening the dialog shows option 3 still checked, so the choice is remembered.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.rb_icon_3).isChecked)
    }
}
