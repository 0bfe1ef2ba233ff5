/*
 * Drives a password screen where the user supplies a phone number, a graphical verify code, an SMS
 * code and a new password. onCreate inflates the binding, gets UpdatePasswordViewModel, reads the
 * mode from the "type" extra, optionally adds a custom header, collects the view model's countdown
 * and wires the listeners. Entering a valid phone number loads the graphical code image. The SMS
 * button asks the view model for a code and starts a countdown on success. Confirm checks every
 * field and calls resetPassword, closing the screen on success.
 */
package cn.torvorio.library_framework_xg.ui.activity.update_password

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.databinding.ActivityUpdatePasswordBinding
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.InputValidator

import cn.torvorio.library_framework_xg.R

import kotlinx.coroutines.flow.FlowCollector

class UpdatePasswordActivity: BaseActivity() {

    /**
     * The mode only decides the header title; onCreate rebuilds it from the extra name with
     * valueOf.
     */
    enum class PasswordMode {
        FORGET, UPDATE
    }

    private lateinit var binding: ActivityUpdatePasswordBinding

    private lateinit var viewModel: UpdatePasswordViewModel

    /**
     * FORGET stays in effect only until onCreate overwrites it from the intent.
     */
    private var passwordMode: PasswordMode = PasswordMode.FORGET

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Checks run in the same order as in onConfirmClick, so the first missing or bad field is
     * reported. The button is disabled only when the callback reports true; the countdown
     * collector in onCreate re-enables it once the count reaches zero or below.
     */
    fun onSendSmsClick(view: View) {
        val phoneNumber = binding.etPhoneNumber.text.trim().toString()
        if (phoneNumber.isEmpty()) {
            showToast("请输入手机号码")
            return
        }
        if (!InputValidator.isValidPhoneNumber(phoneNumber)) {
            showToast("手机号格式不正确")
            return
        }
        val graphicalVerifyCode = binding.etGarphicalVerifyCode.text.trim().toString()
        if (graphicalVerifyCode.isEmpty()) {
            showToast("请输入图形验证码")
            return
        }
        viewModel.requestSmsCode(phoneNumber, graphicalVerifyCode) {
            if (it) {
                binding.btnSmsCode.isEnabled = false
                viewModel.startCountdown()
            }
        }
    }

    fun onTogglePasswordClick(view: View) {
        // Saves the cursor position before the transformation method changes, so the cursor can be
        // put back at the same place afterwards.
        val start = binding.etPassword.selectionEnd
        // A PasswordTransformationMethod means the text is masked, so this branch reveals it;
        // otherwise it masks it again.
        if (binding.etPassword.transformationMethod is PasswordTransformationMethod) {
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.btnIvShowPwd.setImageResource(R.drawable.ic_password_visible)
        } else {
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.btnIvShowPwd.setImageResource(R.drawable.ic_password_hidden)
        }
        binding.etPassword.setSelection(start)
    }

    fun onConfirmClick(view: View) {
        val phoneNumber = binding.etPhoneNumber.text.trim().toString()
        if (phoneNumber.isEmpty()) {
            showToast("请输入手机号码")
            return
        }
        if (!InputValidator.isValidPhoneNumber(phoneNumber)) {
            showToast("手机号格式不正确")
            return
        }

        val graphicalVerifyCode = binding.etGarphicalVerifyCode.text.trim().toString()
        if (graphicalVerifyCode.isEmpty()) {
            showToast("请输入图形验证码")
            return
        }

        val smsCode = binding.etSmsCode.text.trim().toString()
        if (smsCode.isEmpty()){
            showToast("请输入短信验证码")
            return
        }

        // Unlike the other fields, the password is not trimmed, so leading or trailing spaces go
        // to the validator as typed.
        val password = binding.etPassword.text.toString()
        if (password.isEmpty()) {
            showToast("请输入密码")
            return
        }

        if (!InputValidator.isValidPassword(password)) {
            showToast("请输入8-16位数字字母组合新密码")
            return
        }
        // Only a true result shows the success toast and finishes; on false the screen stays open
        // with the inputs kept.
        viewModel.resetPassword(phoneNumber, graphicalVerifyCode, smsCode, password) {
            if (it) {
                showToast("密码设置成功")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdatePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDarkMode(true)

        // Provider is scoped to this activity, and the same instance is handed to the base class.
        viewModel = ViewModelProvider(this)[UpdatePasswordViewModel::class.java]
        setBaseViewModel(viewModel)

        val type = intent?.getStringExtra("type") ?: PasswordMode.FORGET.name
        // valueOf throws if the extra is not a PasswordMode constant name; start() always writes a
        // valid name.
        passwordMode = PasswordMode.valueOf(type)
        // pageHeaderLayout is a layout resource id. Zero or below means no custom
        // header is added.
        MyAppFramework.instance.pageHeaderLayout.let { layoutId ->
            if (layoutId > 0) {
                // Inflated without a parent and then added to the container. Each lookup below
                // uses ?., so a header layout lacking one of the ids just skips that step.
                val view = layoutInflater.inflate(layoutId, null, false)
                binding.pageHeaderContainer.addView(view)
                view.findViewById<View>(R.id.headerLayout_containerForBg)?.setBackgroundColor(Color.TRANSPARENT)
                view.findViewById<View>(R.id.headerLayout_btnBack)?.setOnClickListener(::onBackClick)
                view.findViewById<TextView>(R.id.headerLayout_titleTv)?.run {
                    text = if (passwordMode == PasswordMode.UPDATE) {
                        "修改密码"
                    } else {
                        "忘记密码"
                    }
                }
            }
        }
        // The collector maps each count to the SMS button. At 0 or below it shows the label and
        // re-enables the button. At 60 or above it shows the label but leaves the button disabled.
        // Any value from 1 to 59 is shown as the number, so 59 shows "59".
        repeatOnStart {
            viewModel.countdownFlow.collect(object : FlowCollector<Int> {
                private fun updateCountdown(count: Int) {
                    if (count<=0) {
                        binding.btnSmsCode.text = "获取验证码"
                        binding.btnSmsCode.isEnabled = true
                    } else if (count >=60 ) {
                        binding.btnSmsCode.text = "获取验证码"
                    } else {
                        binding.btnSmsCode.text = count.toString()
                    }
                }
                override suspend fun emit(value: Int) {
                    updateCountdown(value)
                }
            })
        }
        // Only afterTextChanged does work. Every edit that leaves a valid phone number requests a
        // fresh graphical code.
        binding.etPhoneNumber.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val phoneNumber = s.toString()
                if (InputValidator.isValidPhoneNumber(phoneNumber)) {
                    viewModel.requestGraphicalVerifyCode(s.toString()) {
                        // A null bitmap leaves whatever image was shown before.
                        if (it != null) {
                            binding.ivGarphicalVerifyCode.setImageBitmap(it)
                        }
                    }
                }
            }
        })

        binding.btnSmsCode.setOnClickListener(::onSendSmsClick)
        binding.btnIvShowPwd.setOnClickListener(::onTogglePasswordClick)
        binding.btnOk.setOnClickListener(::onConfirmClick)

        // When no page style is configured, the fields and buttons keep their layout defaults.
        MyAppFramework.instance.updatePasswordPage?.let {
            // setTextCursorDrawable(int) exists only from API 29, so older devices keep the
            // default cursor while still getting the colors below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.etPhoneNumber.setTextCursorDrawable(it.cursorDrawableResId)
                binding.etGarphicalVerifyCode.setTextCursorDrawable(it.cursorDrawableResId)
                binding.etSmsCode.setTextCursorDrawable(it.cursorDrawableResId)
                binding.etPassword.setTextCursorDrawable(it.cursorDrawableResId)
            }
            binding.etPhoneNumber.setTextColor(it.textColor)
            binding.etGarphicalVerifyCode.setTextColor(it.textColor)
            binding.etSmsCode.setTextColor(it.textColor)
            binding.etPassword.setTextColor(it.textColor)
            binding.btnSmsCode.setTextColor(it.textColor)
            // buttonBackgroundResId is used as a drawable resource id for the confirm button.
            binding.btnOk.background = ResourcesCompat.getDrawable(resources, it.buttonBackgroundResId, null)
        }
    }

    companion object {
        /**
         * A null mode falls back to FORGET, so the extra always holds a name that onCreate can
         * parse.
         */
        fun start(context: Context, mode: PasswordMode? = PasswordMode.FORGET) {
            val intent = Intent(context, UpdatePasswordActivity::class.java)
            intent.putExtra("type", mode?.name ?: PasswordMode.FORGET.name)
            context.startActivity(intent)
        }
    }
}
