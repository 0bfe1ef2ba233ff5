/*
 * Shows an about screen styled entirely from the framework singleton's header layout id and
 * about-page config. onCreate builds the view binding, optionally inflates a header into its
 * container, then applies the config's logo, version text and colors. It also wires the link and
 * button clicks to open the agreement or privacy page in a web view, start an update check, or
 * close the screen.
 */
package cn.torvorio.library_framework_xg.ui.activity.about

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.databinding.ActivityAboutBinding
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.R
import request.AboutPageConfig

open class AboutActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    /**
     * Assigned at the start of onCreate; touching it before that throws.
     */
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        
        binding = ActivityAboutBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // 暗状态
        setDarkMode(true)

        // 顶部布局
        val topViewId = MyAppFramework.instance.pageHeaderLayout
        // A non-positive id means no header is configured, so the container stays empty.
        if (topViewId > 0) {
            // With a null root, the layout_ attributes on the inflated root are ignored, and the
            // view is attached manually on the next line.
            val topView = layoutInflater.inflate(topViewId, null, false)
            binding.pageHeaderContainer.addView(topView)
            // Nullable lookups let a header layout omit any of these ids without crashing.
            topView.findViewById<View?>(R.id.headerLayout_containerForBg)?.setBackgroundColor(Color.TRANSPARENT)
            topView.findViewById<View?>(R.id.headerLayout_btnBack)?.let {
                it.setOnClickListener { onBackClick(it) }
            }

            topView.findViewById<TextView?>(R.id.headerLayout_titleTv)?.let {
                it.text = "关于我们"
            }
        }

        // 加载UI
        val aboutPageConfig = MyAppFramework.instance.aboutPageConfig
        // The config is read once here and captured by the click listeners below.
        binding.apply {
            // 内容区域
            // 检查更新
            btnCheckUpdateText.setTextColor(aboutPageConfig.checkUpdateTextColor)
            // 应用标识
            appLogoIv.setImageResource(aboutPageConfig.appLogo)
            // 版本
            appVersionTv.text = aboutPageConfig.versionText
            appVersionTv.setTextColor(aboutPageConfig.versionTextColor)
            // 用户协议
            tvUserAgreement.setTextColor(aboutPageConfig.linkTextColor)
            // 分割线
            dividerMiddle.setBackgroundColor(aboutPageConfig.linkTextColor)
            // 隐私政策
            tvPrivacyPolicy.setTextColor(aboutPageConfig.linkTextColor)

            tvUserAgreement.setOnClickListener { openUserAgreement(aboutPageConfig,it) }
            tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(aboutPageConfig,it) }
            checkUpdateBtn.setOnClickListener { checkUpdate(it) }
        }
    }

    /**
     * 返回按钮点击事件处理
     */
    private fun onBackClick(it: View) {
        // The back button only finishes this activity.
        finish()
    }

    /**
     * 用户协议
     */
    private fun openUserAgreement(it: AboutPageConfig, view: View) {
        WebViewActivity.launch(this, it.userAgreementUrl(), "用户协议")
    }

    /**
     * 隐私政策
     */
    private fun openPrivacyPolicy(it: AboutPageConfig, view: View) {
        WebViewActivity.launch(this, it.privacyPolicyUrl(), "隐私政策")
    }

    /**
     * 检查更新
     */
    private fun checkUpdate(it: View) {
        MyAppFramework.instance.checkUpdate(this)
    }

}
