/*
 * Lets the user swap the app's launcher icon, but only once a start password exists. onCreate
 * builds the page and wires two buttons. The change-icon handler reads the stored start password.
 * With none set, it offers to go set one, which opens the password input screen and closes this
 * one. Otherwise it opens an icon picker seeded with the saved icon id. A picked id is saved to
 * the shared config first and then applied by toggling which launcher components are enabled.
 */
package com.weltario.spacex.ui.activity.start_icon

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityStartIconBinding
import com.weltario.spacex.ui.activity.start_pwd_input.ActivityStartPwdInput
import com.weltario.spacex.ui.activity.welcome.WelcomeActivity
import com.weltario.spacex.utils.MyProjectDialog
import kotlin.jvm.JvmStatic

class ActivityStartIcon : BaseActivity() {

    private lateinit var binding: ActivityStartIconBinding

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityStartIcon::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDarkMode(true)
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "更换图标"
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { onBackClicked(it) }
        val str = binding.tvDesc.text.toString()
        val span = SpannableString(str)
        // The offsets are fixed, so the description text from the layout must be at least 23
        // characters long. End indices are exclusive, so 14..16 colours two characters and 19..23
        // colours four.
        span.setSpan(ForegroundColorSpan(getColor(R.color.colorAccentOrange)), 14, 16, 0)
        span.setSpan(ForegroundColorSpan(getColor(R.color.colorAccentOrange)), 19, 23, 0)
        binding.tvDesc.text = span
        binding.tvBtnChangeIcon.setOnClickListener { onChangeIconClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onChangeIconClicked(view: View) {
        // A null or an empty stored password both count as no password, so the icon feature stays
        // locked until one is set.
        if (MyApp.managerConfig.getStartPassword().isNullOrEmpty()) {
            MyDialogUtils.showCustomConfirmDialog(this, null,
                "需要先设置密码锁才能使用此功能",
                cancelText = "下次再说", confirmTitle = "去设置",
                dialogBackground = getColor(R.color.colorAccentOrange)) {
                // The dialog reports a Boolean result, which onPasswordResult handles.
                onPasswordResult(it)
            }
        } else {
            MyProjectDialog.showIconPicker(this, MyApp.managerConfig.getIconId()) {
                // Only positive ids are acted on, so a zero or negative value from the picker
                // changes nothing. The id is saved before the components are toggled.
                if (it > 0) {
                    MyApp.managerConfig.setIconIdFrom1(it)
                    switchIcon(it)
                    showToast("更换完成，请在桌面查看新图标吧~")
                }
            }
        }
    }

    // Disables the default launcher entry and every alias except the chosen one.
    private fun switchIcon(whichToUse: Int) {
        // Index 0 stands for the default WelcomeActivity entry and 1 to 4 for the numbered
        // components. For example, whichToUse = 2 disables WelcomeActivity, WelcomeActivity1,
        // WelcomeActivity3 and WelcomeActivity4, and enables only WelcomeActivity2.
        val size = 5
        for (i in 0 until size) {
            if (i == 0) {
                val originClass = WelcomeActivity::class.java
                // DONT_KILL_APP keeps the running process alive while the launcher components
                // change state.
                packageManager.setComponentEnabledSetting(ComponentName(this, originClass),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            } else {
                if (i == whichToUse) {
                    // The class name is built from the package name plus the index, so each of
                    // WelcomeActivity1 to WelcomeActivity4 must exist as a component of the app,
                    // or the package manager rejects the call.
                    val shownClass = "$packageName.WelcomeActivity$i"
                    packageManager.setComponentEnabledSetting(ComponentName(this, shownClass),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                } else {
                    val otherClass = "$packageName.WelcomeActivity$i"
                    packageManager.setComponentEnabledSetting(ComponentName(this, otherClass),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
        }
    }

    private fun onPasswordResult(res: Boolean) {
        if (res) {
            // This screen closes after handing off to password setup, so leaving that screen does
            // not return here.
            ActivityStartPwdInput.launchSet(this)
            finish()
        }
    }
}
