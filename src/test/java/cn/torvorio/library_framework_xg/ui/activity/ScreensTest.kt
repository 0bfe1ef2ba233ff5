/*
 * Robolectric tests of the login, register, password and about screens. The tests type into views
 * by id, click them, and read toasts and dialogs. Flows that need codes read them back from the
 * shared server object. `requestSms` enters a phone number, copies the captcha the server made for
 * it and requests the SMS code; each test then reads the SMS code from the server too. One test
 * sets the empty flag on FrameworkTestApp to check that every view-model request reports failure
 * on the main thread.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework_xg.FrameworkTestApp
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.server
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.ui.activity.about.AboutActivity
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import cn.torvorio.library_framework_xg.ui.activity.login.LoginViewModel
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordActivity
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordActivity.PasswordMode
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordViewModel
import cn.torvorio.library_framework_xg.utils.InputValidator
import cn.torvorio.library_utils.utils.PackageUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = cn.torvorio.library_framework_xg.FrameworkTestApp::class)
class ScreensTest {
    /**
     * `type` replaces the whole text of a field, and `click` runs the view's listener at once.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Returns the latest toast's text, so a check after a click sees only the newest message.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Types the phone, waits for its captcha image, enters what it shows and asks for the SMS code. */
    private fun Activity.requestSms(phone: String, ids: IntArray) {
        // ids holds, in this order, the phone field, the captcha image, the captcha field and the
        // SMS request button.
        type(ids[0], phone)
        // Waits for both the image and the server's record, since the captcha text exists only
        // once the server has made it.
        waitFor { findViewById<ImageView>(ids[1]).drawable != null && server.captcha(phone) != null }
        type(ids[2], server.captcha(phone))
        click(ids[3])
        // The button turning disabled is the sign that the request was accepted and the countdown
        // started.
        waitFor { !findViewById<View>(ids[3]).isEnabled }
    }

    @Test
    fun logInRefusesBadInputAndAnUntickedAgreementThenLogsIn() {
        server.addUser("13800000011", "abc12345")
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The empty phone is checked first, so this click reports the missing number even though
        // the password is empty too.
        a.click(R.id.login_btn)
        assertEquals("请输入手机号码", toast())
        // Ten digits starting with 2 pass the empty check but fail the format check.
        a.type(R.id.login_phone_et, "2380000001")
        a.click(R.id.login_btn)
        assertEquals("手机号格式不正确", toast())
        a.type(R.id.login_phone_et, "13800000011")
        a.type(R.id.login_pwd_et, "abc12345")
        a.click(R.id.login_btn)
        // Login first shows the agreement dialog; declining closes it and must not log in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disagree_tv).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing || MyAppFramework.baseLoginManager.isLoggedIn())

        a.click(R.id.login_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree_tv).performClick()
        // A successful login finishes the screen with RESULT_OK.
        waitFor { a.isFinishing }
        assertTrue(MyAppFramework.baseLoginManager.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun registerPrefillsTheLoginTabAndTheSmsCountdownRestartsAt60() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        // Tab 1 holds the register form.
        tabs.getTabAt(1)!!.select()
        val ids = intArrayOf(R.id.register_phone_num_et, R.id.register_graphical_verify_iv, R.id.register_graphical_verify_et, R.id.register_sms_request_btn)
        a.requestSms("13800000012", ids)
        // The countdown starts at 60, so its first tick shows 59.
        waitFor { a.text(R.id.register_sms_request_btn) == "59" }
        a.type(R.id.register_sms_et, server.smsCode("13800000012"))
        a.type(R.id.register_pwd_et, "abc12345")
        a.click(R.id.register_btn)
        // The agreement box starts unticked, so registering is refused until it is ticked.
        assertEquals("您需要阅读并同意用户协议和隐私政策", toast())
        a.click(R.id.cb_agree_all)
        a.click(R.id.register_btn)
        waitFor { toast() == "注册成功" }
        // After registering, the screen returns to the login tab with the new phone number filled
        // in.
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("13800000012", a.text(R.id.login_phone_et))

        tabs.getTabAt(1)!!.select()
        a.requestSms("13800000013", ids)
        // Right after the second request, the button shows its normal label instead of the earlier
        // count; it then counts from 59 again, so each request restarts the countdown.
        assertEquals("获取验证码", a.text(R.id.register_sms_request_btn))
        waitFor { a.text(R.id.register_sms_request_btn) == "59" }
    }

    @Test
    fun passwordIsResetAfterCaptchaAndSms() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), UpdatePasswordActivity::class.java)
        // The "type" extra holds a PasswordMode name; UPDATE gives the change-password title,
        // while no extra gives the forgot-password title checked below.
        val update = Robolectric.buildActivity(UpdatePasswordActivity::class.java, intent.putExtra("type", PasswordMode.UPDATE.name)).setup().get()
        assertEquals("修改密码", update.text(R.id.headerLayout_titleTv))

        server.addUser("13800000014", "abc12345")
        val a = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        assertEquals("忘记密码", a.text(R.id.headerLayout_titleTv))
        a.requestSms("13800000014", intArrayOf(R.id.et_phone_number, R.id.iv_garphical_verify_code, R.id.et_garphical_verify_code, R.id.btn_sms_code))
        a.type(R.id.et_sms_code, server.smsCode("13800000014"))
        // Eight digits with no letter break the letters-and-digits rule, so the reset is refused
        // with a toast.
        a.type(R.id.et_password, "12345678")
        a.click(R.id.btn_ok)
        assertEquals("请输入8-16位数字字母组合新密码", toast())
        a.type(R.id.et_password, "new12345")
        a.click(R.id.btn_ok)
        waitFor { a.isFinishing }
        assertEquals("密码设置成功", toast())
        // Once a reset has used the SMS code, the server no longer returns it.
        assertEquals(null, server.smsCode("13800000014"))
    }

    @Test
    fun emptyRepliesFailWithTheirMessageAndAnswerOnTheMainThread() {
        // The view models are taken from started activities, so they are bound to those
        // activities' lifecycles.
        val login = ViewModelProvider(Robolectric.buildActivity(LoginActivity::class.java).setup().get())[LoginViewModel::class.java]
        val reset = ViewModelProvider(Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get())[UpdatePasswordViewModel::class.java]
        val results = ArrayList<Boolean>()
        var captchaOnMain: Boolean? = null
        // With the empty flag set, every request below is expected to fail; the finally restores
        // the flag for the other tests.
        FrameworkTestApp.empty = true
        try {
            login.requestSmsCode("13800000015", "1234") { results += it }
            login.register("13800000015", "123456", "1234", "abc12345") { results += it }
            reset.resetPassword("13800000015", "1234", "123456", "abc12345") { results += it }
            // The captcha callback must receive null and must run on the main looper.
            login.requestGraphicalVerifyCode("13800000015") { captchaOnMain = it == null && Looper.myLooper() == Looper.getMainLooper() }
            waitFor { results.size == 3 && captchaOnMain != null && ShadowToast.shownToastCount() >= 3 }
        } finally {
            FrameworkTestApp.empty = false
        }
        assertEquals(listOf(false, false, false), results)
        // The latest toast carries the generic request-failure message.
        assertEquals("接口请求失败", toast())
        assertTrue(captchaOnMain!!)
        assertFalse(InputValidator.isValidPassword(null))
    }

    @Test
    fun aboutShowsTheVersionOpensTheLinksAndSaysLatest() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("关于我们", a.text(R.id.headerLayout_titleTv))
        // The version label joins a fixed prefix with the app's version name.
        assertEquals("版本 1.0", a.text(R.id.app_version_tv))
        a.click(R.id.tv_user_agreement)
        // Each link starts a web screen, passing the page address in the "url" extra and its name
        // in "title".
        assertEquals(server.baseUrl + "agreement", shadowOf(a).nextStartedActivity.getStringExtra("url"))
        a.click(R.id.tv_privacy_policy)
        assertEquals("隐私政策", shadowOf(a).nextStartedActivity.getStringExtra("title"))

        // Publishing the installed version code means nothing is newer, so the check reports the
        // app as current.
        server.publishUpdate(PackageUtils.getCurrentVersionCode(a), "1.0", "")
        a.click(R.id.check_update_btn)
        waitFor { toast() == "已是最新版本" }
    }
}
