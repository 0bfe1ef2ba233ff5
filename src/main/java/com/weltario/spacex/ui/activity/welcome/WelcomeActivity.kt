/*
 * Splash screen that decides when to navigate and where to go. On a same-version launch after the
 * first one in this process, onCreate navigates at once; otherwise checkAndStartMainActivity polls
 * MyApp.isReady on a background coroutine before calling openNextScreen. openNextScreen navigates
 * only while the splash is marked resumed, a flag kept through MyApp.setSplashResumed in onCreate,
 * onResume and onPause; otherwise it sets a pending flag that onResume checks. A non-empty start
 * password routes to CalculatorActivity, else MainActivity.
 */
package com.weltario.spacex.ui.activity.welcome

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_utils.utils.PackageUtils
import cn.torvorio.library_utils.utils.StatusBarUtils

import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityWelcomeBinding
import com.weltario.spacex.ui.activity.calculator.CalculatorActivity
import com.weltario.spacex.ui.activity.main.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 欢迎页
 */
class WelcomeActivity : BaseActivity() {

    companion object {}

    lateinit var binding: ActivityWelcomeBinding

    fun checkAndStartMainActivity() {
        CoroutineScope(Dispatchers.Default).launch {
            // Polled every 10 ms with no timeout, so navigation waits for as long as MyApp.isReady
            // returns false.
            while (!MyApp.isReady()) {
                delay(10)
            }
            openNextScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarDarkMode(this)
        StatusBarUtils.setStatusBarOverlay(this, true)
        // Set before any navigation, so an openNextScreen call reached from onCreate sees the
        // splash as resumed even though onResume has not run yet.
        MyApp.setSplashResumed(true)
        handleIntent(intent)
        val versionCode = PackageUtils.getCurrentVersionCode(this)
        // A new version code is stored and the app waits until MyApp is ready. On the same
        // version, a later launch in the same process skips the wait.
        if (MyApp.managerBaseConfig.lastVersionCode != versionCode) {
            MyApp.managerBaseConfig.lastVersionCode = versionCode
        } else {
            if (!MyApp.isFirstLaunch()) {
                openNextScreen()
                return
            }
        }
        checkAndStartMainActivity()
    }

    override fun onPause() {
        MyApp.setSplashResumed(false)
        super.onPause()
    }

    override fun onResume() {
        MyApp.setSplashResumed(true)
        super.onResume()
        if (MyApp.isNextScreenPending()){
            openNextScreen()
        }
    }

    fun handleIntent(intent: Intent) {
    }

    fun openNextScreen() {
        // Cleared before the resumed check, so a later onCreate on the same version in this
        // process navigates directly, even if this call only marked the screen pending.
        MyApp.setFirstLaunch(false)
        // The flag is true only while this activity is resumed. If it is paused, navigation waits:
        // the next screen is marked pending, and onResume then opens it.
        if (MyApp.isSplashResumed()){
            if (MyApp.managerConfig.getStartPassword().isNotEmpty()) {
                CalculatorActivity.start(this)
            } else {
                MainActivity.start(this)
            }
            finish()
        }else{
            MyApp.setNextScreenPending(true)
        }
    }

    override fun finish() {
        super.finish()
        // Zero enter and exit animations make the switch to the next screen immediate for every
        // finish of this activity.
        overridePendingTransition(0, 0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
