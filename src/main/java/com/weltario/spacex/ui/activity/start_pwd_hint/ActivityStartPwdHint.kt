/*
 * Provides a password settings screen that lets the user change or remove the app's start
 * password, leaving all entry and verification to the password input activity. Both buttons first
 * read the stored start password and treat null or empty as unset. Changing opens the input screen
 * in set or update mode. Removing launches it in check mode with request code 333, and
 * onActivityResult clears the password only when that check returns RESULT_OK.
 */
package com.weltario.spacex.ui.activity.start_pwd_hint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityStartPwdHintBinding
import com.weltario.spacex.ui.activity.start_pwd_input.ActivityStartPwdInput
import kotlin.jvm.JvmStatic

class ActivityStartPwdHint : BaseActivity() {

    private lateinit var binding: ActivityStartPwdHintBinding

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityStartPwdHint::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartPwdHintBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDarkMode(true)
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "密码设置"
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { onBackClicked(it) }
        val str = binding.tvDesc.text.toString()
        val span = SpannableString(str)
        // The fixed offsets require the layout's description text to be at least 72 characters
        // long. With exclusive ends, 7..15 colours eight characters and 70..72 colours two.
        span.setSpan(ForegroundColorSpan(getColor(R.color.colorAccentOrange)), 7, 15, 0)
        span.setSpan(ForegroundColorSpan(getColor(R.color.colorAccentOrange)), 70, 72, 0)
        binding.tvDesc.text = span
        binding.tvBtnChangePassword.setOnClickListener { onChangePasswordClicked(it) }
        binding.tvBtnRemovePassword.setOnClickListener { onRemovePasswordClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onChangePasswordClicked(view: View) {
        // With no password yet there is nothing to change, so the user is offered setup instead of
        // update.
        if (MyApp.managerConfig.getStartPassword().isNullOrEmpty()) {
            MyDialogUtils.showCustomConfirmDialog(this, null,
                "尚未设置启动密码",
                cancelText = "取消", confirmTitle = "去设置",
                dialogBackground = getColor(R.color.colorAccentOrange)) {
                onPasswordDialogResult(it)
            }
        } else {
            ActivityStartPwdInput.launchUpdate(this)
        }
    }

    private fun onPasswordDialogResult(res: Boolean) {
        if (res) {
            // Unlike the icon screen, this screen stays open underneath the setup screen.
            ActivityStartPwdInput.launchSet(this)
        }
    }

    private fun onRemovePasswordClicked(view: View) {
        if (MyApp.managerConfig.getStartPassword().isNullOrEmpty()) {
            showToast("尚未设置启动密码")
        } else {
            // 333 is the request code that onActivityResult matches to tell that a verification
            // came from this removal request.
            ActivityStartPwdInput.launchCheck(this, 333)
        }
    }

    /**
     * Any other request code, or any result other than RESULT_OK, leaves the password untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The password was verified on the input screen, so it can be cleared.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            // Storing an empty string makes every isNullOrEmpty check here and on the icon screen
            // treat the password as unset.
            MyApp.managerConfig.setStartPassword("")
            showToast("密码已移除")
        }
    }
}
