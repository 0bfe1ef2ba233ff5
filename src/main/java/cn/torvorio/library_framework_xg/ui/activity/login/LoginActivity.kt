/*
 * Runs a combined login and registration screen, with a tab layout that switches between the two
 * panels and styling taken from `MyAppFramework.instance.loginPage`. Login checks the phone
 * number, the password and the shared agreement checkbox `cbAgreeAll`, then calls
 * `MyAppFramework.baseLoginManager.loginWith`. On success it sets `RESULT_OK`, navigates to the
 * main page and finishes. Registration goes through three steps: a valid phone number fetches a
 * graphical captcha, the captcha unlocks an SMS request that starts the view model's countdown,
 * and a successful register resets the panel and switches back to the login tab with the phone
 * number filled in. `onLoginChanged` also closes the screen whenever a login is reported from
 * elsewhere.
 */
package cn.torvorio.library_framework_xg.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.torvorio.library_framework.manager.LoginCallback

import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.databinding.ActivityLoginBinding
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordActivity
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.utils.InputValidator
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import cn.torvorio.library_utils.utils.KeyboardUtils

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout

import cn.torvorio.library_framework_xg.R

class LoginActivity : BaseActivity() {
    /**
     * Launch helpers that pass the `canBack` flag as an intent extra; `onCreate` reads it back
     * under the same key.
     */
    companion object LAUNCHER {
        // 当前是否能返回
        private const val EXTRA_CAN_BACK = "canBack"

        /**
         * A null `canBack` becomes false and a null `requestCode` becomes -1, but the defaults
         * when the arguments are omitted are true and -1. With -1, `startActivityForResult`
         * delivers no result, so the `RESULT_OK` set after login is only seen by callers that pass
         * a code of 0 or more.
         */
        fun startFromActivity(
            activity: Activity,
            requestCode: Int? = -1,
            canBack: Boolean? = true
        ) {
            val intent = Intent(activity, LoginActivity::class.java).apply {
                putExtra(EXTRA_CAN_BACK, canBack ?: false)
            }
            activity.startActivityForResult(intent, requestCode ?: -1)
        }

        /**
         * Same as `startFromActivity`, but the result goes back to the fragment; `requireContext`
         * throws if the fragment is not attached to a context.
         */
        @JvmStatic
        fun startFromFragment(
            fragment: Fragment,
            requestCode: Int? = -1,
            canBack: Boolean? = true
        ) {
            val intent = Intent(fragment.requireContext(), LoginActivity::class.java).apply {
                putExtra(EXTRA_CAN_BACK, canBack ?: false)
            }
            fragment.startActivityForResult(intent, requestCode ?: -1)
        }
    }

    private lateinit var binding: ActivityLoginBinding
    private lateinit var mViewModel: LoginViewModel

    /**
     * Read from the intent in `onCreate`; when true, a header with a back button is inflated above
     * the panels.
     */
    private var canBack = false
    /**
     * Only a change to logged-in closes the screen, for example when a login finishes in another
     * part of the app; a logout is ignored here.
     */
    override fun onLoginChanged(
        isLoggedIn: Boolean,
        reason: ManagerLogin.LoginChangeReason?
    ) {
        if (isLoggedIn) {
            finish()
        }
    }

    /**
     * Wires the login panel's password toggle, forgot-password button and login button to their
     * handlers.
     */
    private fun bindLoginListeners() {
        // 登陆面板事件绑定
        binding.bodyLogin.loginPwdVisibilityIv.setOnClickListener {
            onLoginPwdVisibilityClick(it)
        }
        binding.bodyLogin.loginForgetPwdBtn.setOnClickListener {
            onForgetPwdClick(it)
        }
        binding.bodyLogin.loginBtn.setOnClickListener {
            onLoginClick(it)
        }
    }

    private fun initRegisterView() {
        // 注册面板事件绑定
        repeatOnStart {
            // The countdown value drives the SMS button. At 0 or below the label is restored and
            // the button re-enabled. At 60 or above the label is shown but the enabled state is
            // left as it was. Otherwise the remaining number is shown, e.g. 45 displays "45" while
            // the button stays disabled by `onSendSmsClick`.
            mViewModel.countdownFlow.collect { value ->
                if (value <= 0) {
                    binding.bodyRegister.registerSmsRequestBtn.text = "获取验证码"
                    binding.bodyRegister.registerSmsRequestBtn.isEnabled = true
                } else if (value >= 60) {
                    binding.bodyRegister.registerSmsRequestBtn.text = "获取验证码"
                } else {
                    binding.bodyRegister.registerSmsRequestBtn.text = value.toString()
                }
            }
        }

        binding.bodyRegister.registerPhoneNumEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit that leaves a valid phone number requests a fresh captcha image, so
            // typing the last digit fetches one. A null bitmap keeps whatever image was shown
            // before.
            override fun afterTextChanged(s: Editable?) {
                val phoneNum = s.toString()
                if (InputValidator.isValidPhoneNumber(phoneNum)) {
                    mViewModel.requestGraphicalVerifyCode(phoneNum) { bitmap ->
                        if (bitmap != null) {
                            binding.bodyRegister.registerGraphicalVerifyIv.setImageBitmap(bitmap)
                        }
                    }
                }
            }
        })

        binding.bodyRegister.registerSmsRequestBtn.setOnClickListener {
            onSendSmsClick(it)
        }

        binding.bodyRegister.registerPwdVisibilityIv.setOnClickListener {
            onRegisterPwdVisibilityClick(it)
        }

        binding.bodyRegister.registerBtn.setOnClickListener {
            onRegisterClick(it)
        }
    }

    /**
     * The order of steps matters here. The binding must be inflated before any view access, and
     * `mViewModel` must be assigned before `initRegisterView`, which collects its flow; otherwise
     * the lateinit access would throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        setBaseViewModel(mViewModel)
        setDarkMode(true)
        // A missing extra means no back header.
        canBack = intent.getBooleanExtra(EXTRA_CAN_BACK, false)
        if (canBack) {
            // pageHeaderLayout is a layout resource id. A value of 0 or less skips the
            // header entirely.
            val headerLayoutId = MyAppFramework.instance.pageHeaderLayout
            // Each header child is looked up with a nullable call, so a header layout that lacks
            // one of these ids just skips that step.
            if (headerLayoutId > 0) {
                val headerView = layoutInflater.inflate(headerLayoutId, null, false)
                binding.pageHeaderContainer.addView(headerView)
                headerView.apply {
                    findViewById<View>(R.id.headerLayout_containerForBg)?.setBackgroundColor(Color.TRANSPARENT)
                    findViewById<View>(R.id.headerLayout_btnBack)?.run {
                        setOnClickListener {
                            // `this` here is the back button view inside `run`, not the activity.
                            onBackClick(this)
                        }
                    }
                    findViewById<TextView>(R.id.headerLayout_titleTv)?.text = ""
                }
            }
        }

        // The tabs are added before the listener is registered, so the listener does not fire for
        // the first tab being selected automatically. Which panel is visible at start therefore
        // comes from the layout itself.
        binding.tabLayout?.run {
            addTab(newTab().setText("登录"))
            addTab(newTab().setText("注册"))

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 0 shows login and position 1 shows register. Any other position, or
                    // a null tab, returns before the keyboard is hidden.
                    when (tab?.position) {
                        0 -> {
                            binding.bodyLogin.loginContainer.visibility = View.VISIBLE
                            binding.bodyRegister.registerContainer.visibility = View.GONE
                        }

                        1 -> {
                            binding.bodyLogin.loginContainer.visibility = View.GONE
                            binding.bodyRegister.registerContainer.visibility = View.VISIBLE
                            // 如果登录面板用户同意了用户协议，那么注册面板不默认为同意
                            binding.cbAgreeAll.isChecked = false
                        }

                        else -> {
                            return
                        }
                    }
                    KeyboardUtils.hideKeyboard(binding.root)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        }

        bindLoginListeners()
        initRegisterView()

        // The login page config is the receiver for this block, so `logoResId`, `textColor`,
        // `cursorDrawableResId` and the background ids below are its properties.
        MyAppFramework.instance.loginPage.run {
            // 初始化 UI
            binding.ivTopLogo.setImageResource(logoResId)

            binding.cbAgreeAll.background =
                ResourcesCompat.getDrawable(
                    resources,
                    agreeCheckBackgroundResId,
                    null
                )
            // Taps anywhere on the agreement row are forwarded to the checkbox.
            binding.cbContainer.setOnClickListener {
                onAgreeContainerClick(it)
            }

            binding.tvPrivacyPolicy.setTextColor(textColor)
            binding.tvPrivacyPolicy.setOnClickListener {
                onPrivacyPolicyClick(it)
            }
            binding.tvUserAgreement.setTextColor(textColor)
            binding.tvUserAgreement.setOnClickListener {
                onUserAgreementClick(it)
            }

            // 登录面板设置
            binding.bodyLogin?.run {
                // `setTextCursorDrawable` exists only from API 29 (Q); on older devices the cursor
                // keeps the theme default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    loginPhoneEt.setTextCursorDrawable(cursorDrawableResId)
                    loginPwdEt.setTextCursorDrawable(cursorDrawableResId)
                }

                loginPhoneEt.setTextColor(textColor)
                loginPwdEt.setTextColor(textColor)

                loginBtn.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        buttonBackgroundResId,
                        null
                    )
            }

            // 注册面板设置
            binding.bodyRegister?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    registerPhoneNumEt.setTextCursorDrawable(cursorDrawableResId)
                    registerGraphicalVerifyEt.setTextCursorDrawable(cursorDrawableResId)
                    registerSmsEt.setTextCursorDrawable(cursorDrawableResId)
                    registerPwdEt.setTextCursorDrawable(cursorDrawableResId)
                }

                registerPhoneNumEt.setTextColor(textColor)
                registerGraphicalVerifyEt.setTextColor(textColor)
                registerSmsEt.setTextColor(textColor)
                registerPwdEt.setTextColor(textColor)
                registerSmsRequestBtn.setTextColor(textColor)

                registerBtn.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        buttonBackgroundResId,
                        null
                    )
            }

            binding.tabLayout?.run {
                setSelectedTabIndicatorColor(textColor)
                // The first matching state wins. Selected tabs use textColor and all others use
                // #999999.
                setTabTextColors(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_selected),
                            intArrayOf(-android.R.attr.state_selected)
                        ),
                        intArrayOf(
                            textColor,
                            Color.parseColor("#999999")
                        )
                    )
                )
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onForgetPwdClick(view: View) {
        UpdatePasswordActivity.start(this, UpdatePasswordActivity.PasswordMode.FORGET)
    }

    /**
     * Swaps between masked and plain text and changes the eye icon to match. The selection end is
     * saved before the swap and restored after it, so the cursor stays where the user left it.
     */
    private fun onLoginPwdVisibilityClick(view: View) {
        val selectionEnd = binding.bodyLogin.loginPwdEt.selectionEnd
        if (binding.bodyLogin.loginPwdEt.transformationMethod is PasswordTransformationMethod) {
            binding.bodyLogin.loginPwdEt.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            binding.bodyLogin.loginPwdVisibilityIv.setImageResource(R.drawable.ic_pwd_visible)
        } else {
            binding.bodyLogin.loginPwdEt.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding.bodyLogin.loginPwdVisibilityIv.setImageResource(R.drawable.ic_pwd_invisible)
        }
        binding.bodyLogin.loginPwdEt.setSelection(selectionEnd)
    }

    /**
     * The checks run in order and stop at the first failure: empty phone, invalid phone, empty
     * password, then agreement. The phone number is trimmed but the password is not, so its spaces
     * are kept.
     */
    private fun onLoginClick(view: View) {
        val phoneNum = binding.bodyLogin.loginPhoneEt.text.toString().trim()
        if (phoneNum.isEmpty()) {
            showToast("请输入手机号码")
            return
        }
        if (!InputValidator.isValidPhoneNumber(phoneNum)) {
            showToast("手机号格式不正确")
            return
        }
        val pwd = binding.bodyLogin.loginPwdEt.text.toString()
        if (pwd.isEmpty()) {
            showToast("请输入密码")
            return
        }
        // If the user has not agreed, the dialog is shown instead of logging in. Accepting it
        // ticks the box and clicks the login button again, which re-runs this method and now
        // passes the agreement check.
        if (!binding.cbAgreeAll.isChecked) {
            MyDialogUtils.showUserAgreementDialog(
                context = this,
                agreementDesc = "登录需要您阅读并同意我们的《隐私协议》和《用户政策》",
                btnTextColor = MyAppFramework.instance.statusBarColor,
                onCheckUserAgreement = {
                    WebViewActivity.launch(
                        this,
                        MyAppFramework.instance.aboutPageConfig.userAgreementUrl(),
                        "用户协议"
                    )
                },
                onCheckPrivacyPolicy = {
                    WebViewActivity.launch(
                        this,
                        MyAppFramework.instance.aboutPageConfig.privacyPolicyUrl(),
                        "隐私政策"
                    )
                },
                onUserAgree = { agreed ->
                    if (agreed) {
                        binding.cbAgreeAll.isChecked = true
                        binding.bodyLogin.loginBtn.performClick()
                    }
                }
            )
            return
        }
        showLoading(
            "登录中，请稍候……",
            false,
            30000L
        )
        // Both callbacks dismiss the loading dialog shown just above before doing anything else.
        MyAppFramework.baseLoginManager.loginWith(
            1,
            phoneNum,
            null,
            pwd,
            null,
            null,
            object : LoginCallback {
                override fun onFailure(
                    error: Throwable?,
                    code: Int,
                    message: String?
                ) {
                    dismissLoading()
                    // A server message is preferred; a null or empty message falls back to a
                    // generic failure toast.
                    if (!message.isNullOrEmpty()) {
                        showToast(message)
                    } else {
                        showToast("登录失败")
                    }
                }

                override fun onSuccess(result: Any?) {
                    dismissLoading()
                    // The result is set before `finish` so that it reaches a caller that launched
                    // this screen with a request code of 0 or more.
                    setResult(Activity.RESULT_OK)
                    MyAppFramework.instance.loginPage.navigateToMain()
                    finish()
                }
            }
        )
    }

    //////////////////////////////// 注册 ////////////////////////////////

    private fun onSendSmsClick(view: View) {
        // Requesting an SMS needs a valid phone number and a non-empty captcha entry. Only when
        // the request succeeds is the button disabled and the countdown started; the countdown
        // collector in `initRegisterView` re-enables it when the value reaches 0.
        val phoneNum = binding.bodyRegister.registerPhoneNumEt.text.toString().trim()
        if (phoneNum.isEmpty()) {
            showToast("请输入手机号码")
            return
        }
        if (!InputValidator.isValidPhoneNumber(phoneNum)) {
            showToast("手机号格式不正确")
            return
        }
        val code = binding.bodyRegister.registerGraphicalVerifyEt.text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入图形验证码")
            return
        }
        mViewModel.requestSmsCode(phoneNum, code) {
            if (it) {
                binding.bodyRegister.registerSmsRequestBtn.isEnabled = false
                mViewModel.startCountdown()
            }
        }
    }

    /**
     * Mirrors `onLoginPwdVisibilityClick` for the register password field, including saving and
     * restoring the cursor position.
     */
    private fun onRegisterPwdVisibilityClick(view: View) {
        val selectionEnd = binding.bodyRegister.registerPwdEt.selectionEnd
        if (binding.bodyRegister.registerPwdEt.transformationMethod is PasswordTransformationMethod) {

            binding.bodyRegister.registerPwdEt.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            binding.bodyRegister.registerPwdVisibilityIv.setImageResource(R.drawable.ic_pwd_visible)
        } else {
            binding.bodyRegister.registerPwdEt.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding.bodyRegister.registerPwdVisibilityIv.setImageResource(R.drawable.ic_pwd_invisible)
        }
        binding.bodyRegister.registerPwdEt.setSelection(selectionEnd)
    }

    /**
     * Validates phone, captcha, SMS code and password in that order, and the password must also
     * pass `InputValidator.isValidPassword`. Unlike login, missing agreement only shows a toast
     * here and offers no dialog.
     */
    private fun onRegisterClick(view: View) {
        val phoneNum = binding.bodyRegister.registerPhoneNumEt.text.toString().trim()
        if (phoneNum.isEmpty()) {
            showToast("请输入手机号码")
            return
        }
        if (!InputValidator.isValidPhoneNumber(phoneNum)) {
            showToast("手机号格式不正确")
            return
        }
        val code = binding.bodyRegister.registerGraphicalVerifyEt.text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入图形验证码")
            return
        }
        val smsCode = binding.bodyRegister.registerSmsEt.text.toString().trim()
        if (smsCode.isEmpty()) {
            showToast("请输入短信验证码")
            return
        }
        val pwd = binding.bodyRegister.registerPwdEt.text.toString()
        if (pwd.isEmpty()) {
            showToast("请输入密码")
            return
        }
        if (!InputValidator.isValidPassword(pwd)) {
            showToast("请输入8-16位数字字母组合新密码")
            return
        }
        if (!binding.cbAgreeAll.isChecked) {
            showToast("您需要阅读并同意用户协议和隐私政策")
            return
        }
        showLoading("正在注册，请稍候……", false, 30000L)
        // On failure only the loading dialog is dismissed, and no message is shown in this screen.
        mViewModel.register(phoneNum, smsCode, code, pwd) {
            dismissLoading()
            if (it) {
                showToast("注册成功")
                // Copies the new phone number into the login panel, then clears every register
                // field and the captcha image, and puts the password mask back.
                binding.bodyLogin.loginPhoneEt.setText(phoneNum)
                // Clearing the phone field fires the text watcher with an empty string, which
                // fails validation, so no captcha request is made.
                binding.bodyRegister.registerPhoneNumEt.setText("")
                binding.bodyRegister.registerGraphicalVerifyEt.setText("")
                binding.bodyRegister.registerGraphicalVerifyIv.setImageDrawable(null)
                binding.bodyRegister.registerSmsEt.setText("")
                binding.bodyRegister.registerPwdEt.setText("")
                binding.bodyRegister.registerPwdEt.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                binding.bodyRegister.registerPwdVisibilityIv.setImageResource(R.drawable.ic_pwd_invisible)
                // The button is restored directly here rather than waiting for the countdown
                // collector to reach 0.
                mViewModel.cancelCountdown()
                binding.bodyRegister.registerSmsRequestBtn.text = "获取验证码"
                binding.bodyRegister.registerSmsRequestBtn.isEnabled = true
                // Selecting tab 0 goes through the tab listener, which shows the login panel and
                // hides the keyboard.
                binding.tabLayout.getTabAt(0)?.select()

            }
        }
    }

    private fun onAgreeContainerClick(view: View) {
        binding.cbAgreeAll.performClick()
    }

    /**
     * Opens the privacy policy in `WebViewActivity`; the agreement dialog in `onLoginClick` opens
     * the same page.
     */
    private fun onPrivacyPolicyClick(view: View?) {
        WebViewActivity.launch(
            this@LoginActivity,
            MyAppFramework.instance.aboutPageConfig.privacyPolicyUrl(),
            "隐私政策"
        )
    }

    /**
     * Opens the user agreement in `WebViewActivity`, using the same URL source as the dialog in
     * `onLoginClick`.
     */
    private fun onUserAgreementClick(view: View?) {
        WebViewActivity.launch(
            this@LoginActivity,
            MyAppFramework.instance.aboutPageConfig.userAgreementUrl(),
            "用户协议"
        )
    }
}
