/*
 * Covers the Mine tab, the VIP web page and the feedback screen of MainActivity and
 * FeedbackActivity by tapping views and checking toasts, started intents and what the back end
 * recorded. Each test logs a fresh account in before building its screen. VIP status, logout and
 * account removal change the back end or the login manager and are awaited through waitFor until
 * the screen reflects them. Started activities are popped from the shadow one at a time, so each
 * tap is checked before the next.
 */
package com.weltario.spacex.ui.activity.main

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.torvorio.library_framework_xg.ui.activity.web_view.AgentWebController
import com.weltario.spacex.AppTest
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.manager.MyAppsManager
import com.weltario.spacex.ui.activity.feedback.FeedbackActivity
import com.weltario.spacex.ui.activity.main.vip.VipFragment
import kotlinx.coroutines.runBlocking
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
import java.text.SimpleDateFormat
import java.util.Date

/** The Mine and VIP tabs and feedback, from the app's MyApp and MainActivity against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineVipFeedbackTest : AppTest() {
    /**
     * Pops the next started intent, giving null when the last tap started nothing.
     */
    private fun Activity.opened() = shadowOf(this).nextStartedActivity
    /**
     * Taps inside the most recently shown dialog, so it must follow the tap that opened that
     * dialog.
     */
    private fun tap(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun mineShowsAccountAndVipOpensItsScreensLogsOutAndRemovesTheAccount() {
        server.addUser("13900000001", "abc12345")
        logIn("13900000001")
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        a.click(R.id.tv_btn_mine)
        waitFor { a.findViewById<View>(R.id.tv_user_account) != null }
        assertEquals("13900000001", a.text(R.id.tv_user_account))
        // Compares the expiry text and the button text as one pair for a non-VIP account.
        assertEquals("未开通VIP" to "立即开通", a.text(R.id.tv_vip_end_time) to a.text(R.id.tv_btn_charge_vip))

        // only the test's own call makes the user VIP; the screen hears of it on resume (a resume
        // while the tab's own refresh still runs is skipped, so it resumes again until one is heard)
        val end = System.currentTimeMillis() + 30L * 86_400_000
        server.setVip("13900000001", 1, end)
        // If the renew label is not yet shown, the screen is paused and resumed so it refreshes
        // again.
        waitFor { (a.text(R.id.tv_btn_charge_vip) == "立即续费").also { if (!it) c.pause().resume() } }
        // The expiry date is formatted as yyyy-MM-dd in the default time zone.
        assertEquals("VIP到期时间：" + SimpleDateFormat("yyyy-MM-dd").format(Date(end)), a.text(R.id.tv_vip_end_time))
        assertEquals(R.drawable.bg_shape_middle_icon_vip, shadowOf(a.findViewById<View>(R.id.bg_middle_iv).background).createdFromResId)

        a.click(R.id.container_user_info)
        assertEquals("UPDATE", a.opened().getStringExtra("type"))
        a.click(R.id.tv_btn_help_content)
        assertEquals(server.baseUrl + "help.html", a.opened().getStringExtra("url"))
        a.click(R.id.tv_btn_feedback)
        assertEquals(FeedbackActivity::class.java.name, a.opened().component!!.className)
        a.click(R.id.tv_btn_about_us)
        assertTrue(a.opened().component!!.className.endsWith("AboutActivity"))
        a.click(R.id.tv_btn_contact_help_desk)
        // This entry starts no activity.
        assertEquals(null, a.opened())
        a.click(R.id.tv_btn_charge_vip)
        // The charge button switches the pager to the VIP page.
        assertEquals(MainActivity.PAGE_VIP, a.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vp_no_scroll).currentItem)
        // Returns to the Mine tab so the following taps reach its views.
        a.click(R.id.tv_btn_mine)

        // logging out stops the running clones
        runBlocking { MyAppsManager.getInstance().installApp(a.packageName, "", false, { _, _ -> }, { _, _ -> }, { _, _ -> }) }
        // Installs and starts a copy of the test's own package for user 0, with the install
        // callbacks ignored.
        assertTrue(MyAppsManager.getInstance().startApp(a.packageName, 0))
        a.click(R.id.tv_btn_logout)
        // Logout takes effect only after the confirm button in its dialog is tapped.
        tap(R.id.tv_confirm)
        waitFor { a.text(R.id.tv_user_account) == "未登录" }
        assertFalse(MyAppsManager.getInstance().isAppRunning(a.packageName, 0))
        a.click(R.id.container_user_info)
        assertTrue(a.opened().component!!.className.endsWith("LoginActivity"))

        server.addUser("13900000002", "abc12345")
        logIn("13900000002")
        // The open screen picks up a login made elsewhere without being rebuilt.
        waitFor { a.text(R.id.tv_user_account) == "13900000002" }
        a.click(R.id.tv_btn_unregister_account)
        // The warning text in the removal dialog uses this exact ARGB color.
        assertEquals(0xFFFE6868.toInt(), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).currentTextColor)
        tap(R.id.tv_confirm)
        // Account removal needs a second dialog where the confirmation word is typed before
        // confirming.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.input_et).setText("确定")
        tap(R.id.confirm_tv)
        waitFor { a.text(R.id.tv_user_account) == "未登录" }
        assertEquals("您的账号已注销，欢迎再次注册使用！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun vipPageCarriesTheTokenReloadsOnLogoutAndPaymentFailsWithoutWeChat() {
        server.addUser("13900000003", "abc12345")
        logIn("13900000003")
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.click(R.id.tv_btn_vip)
        // The fragment is created in the background, and its WebView exists only once its view
        // does.
        waitFor { a.supportFragmentManager.fragments.any { it is VipFragment && it.view != null } }
        val vip = a.supportFragmentManager.fragments.first { it is VipFragment } as VipFragment
        val web = shadowOf((vip.getWebViewImpl() as AgentWebController).agentWeb!!.webView)
        // The page URL is the base URL, then the login token, then "&t=".
        assertTrue(web.lastLoadedUrl.startsWith(server.baseUrl + MyApp.managerLogin.getToken() + "&t="))

        // The page reaches the app through the JS interface registered as "android".
        val js = web.getJavascriptInterface("android") as VipFragment.VipJSInterface
        js.payWx("")
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败，参数为空" }
        // A complete payment parameter set still fails when the WeChat call fails, with a toast of
        // its own.
        js.payWx("""{"appid":"wx1","partnerId":"p","prepayId":"pp","packageVal":"Sign=WXPay","nonceStr":"n","timestamp":"1","sign":"s"}""")
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败，微信支付调用失败！" }

        MyApp.managerLogin.logout(false, false)
        // After logout the URL is reloaded with no token between the base URL and "&t=".
        waitFor { web.lastLoadedUrl.startsWith(server.baseUrl + "&t=") }
    }

    @Test
    fun feedbackRefusesEmptyTextAndABadPhoneThenReachesTheBackEnd() {
        server.addUser("13900000004", "abc12345")
        logIn("13900000004")
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        a.click(R.id.rb_suggestion)
        // Submitting with no text is refused before any phone check.
        a.click(R.id.btn_submit)
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_desc).setText("导入视频失败")
        // A 10-digit number is refused as a contact phone.
        a.findViewById<EditText>(R.id.et_phone_number).setText("2390000000")
        a.click(R.id.btn_submit)
        assertEquals("请输入正确的手机号，以便我们与您取得联系~", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_phone_number).setText("13900000009")
        a.click(R.id.btn_submit)
        waitFor { a.isFinishing }
        assertEquals("已收到您的反馈，感谢支持！", ShadowToast.getTextOfLatestToast())
        // The back end receives the logged-in account's phone, the title of the chosen radio
        // button, the text as remark and the typed number as contactInfo.
        assertEquals(mapOf("phone" to "13900000004", "title" to "功能建议", "remark" to "导入视频失败", "contactInfo" to "13900000009"), server.feedbacks.last())
    }
}
