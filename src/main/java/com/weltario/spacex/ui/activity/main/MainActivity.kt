/*
 * Hosts three tab pages in a ViewPager2 with swiping turned off, so pages change only through
 * selectPage: from the three bottom buttons, from the start page in the intent, and after a
 * successful login. Each page change marks the matching button as selected and, for the VIP and
 * mine pages, asks MainViewModel to reload the user's info; onResume does the same reload. Opening
 * the VIP page while logged out starts login instead, and its result retries the VIP page.
 * onCreate also shows the agreement dialog when the agreed version differs from the installed one,
 * and subscribes to update prompts.
 */
package com.weltario.spacex.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.ui.activity.BaseFragment
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
import cn.torvorio.library_utils.utils.PackageUtils
import cn.torvorio.library_utils.utils.ProcessUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityMainBinding
import com.weltario.spacex.ui.activity.main.index.IndexFragment
import com.weltario.spacex.ui.activity.main.mine.MineFragment
import com.weltario.spacex.ui.activity.main.vip.VipFragment

class MainActivity : BaseActivity() {
    companion object {
        const val DEBUG = false
        const val PAGE_INDEX = 0
        const val PAGE_VIP = 1
        const val PAGE_MINE = 2

        @JvmStatic
        fun start(context: Context, page: Int? = PAGE_INDEX) {
            var intent = Intent(context, MainActivity::class.java);
            intent.putExtra("startPageId", page ?: PAGE_INDEX);
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainViewModel;
    /**
     * Keys are the pager positions 0 to 2 that the adapter looks up. A position with no key makes
     * createFragment throw through the !! below. The three fragments are built once for each
     * activity instance.
     */
    private val fragments: Map<Int, Fragment> = mapOf(
            Pair(PAGE_INDEX, IndexFragment()),
            Pair(PAGE_VIP, VipFragment()),
            Pair(PAGE_MINE, MineFragment()),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java);
        setBaseViewModel(viewModel)

        setDarkMode(true)
        binding.vpNoScroll.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // Returns the instance held in the map rather than building a new fragment for each
            // call.
            override fun createFragment(position: Int): Fragment = fragments.get(position)!!
            override fun getItemCount(): Int = fragments.size
        }
        binding.vpNoScroll.isUserInputEnabled = false;
        binding.vpNoScroll.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Exactly one button is selected for each known page. Any other position leaves
                // the buttons as they were.
                when (position) {
                    PAGE_INDEX -> {
                        binding.tvBtnIndex.isSelected = true
                        binding.tvBtnVip.isSelected = false
                        binding.tvBtnMine.isSelected = false
                    }
                    PAGE_VIP -> {
                        binding.tvBtnIndex.isSelected = false
                        binding.tvBtnVip.isSelected = true
                        binding.tvBtnMine.isSelected = false
                    }
                    PAGE_MINE -> {
                        binding.tvBtnIndex.isSelected = false
                        binding.tvBtnVip.isSelected = false
                        binding.tvBtnMine.isSelected = true
                    }
                }
                refreshCurrentFragment()
                this@MainActivity.onPageSelected(position)
            }
        })
        binding.tvBtnIndex.setOnClickListener { selectPage(PAGE_INDEX) }
        binding.tvBtnVip.setOnClickListener { selectPage(PAGE_VIP) }
        binding.tvBtnMine.setOnClickListener { selectPage(PAGE_MINE) }
        // The page that start() was given.
        selectPage(intent.getIntExtra("startPageId", PAGE_INDEX))

        // 已同意协议的版本与当前版本不一致时显示协议
        if (MyApp.managerBaseConfig.agreedVersionCode() != PackageUtils.getCurrentVersionCode(this)) {
            // The first two callbacks open the user agreement page and the privacy policy page.
            // The third gets whether the user accepted: acceptance is reported to MyApp, and
            // refusal kills the app's processes.
            MyDialogUtils.showUserAgreementDialog(this,
                    "X 空间是一款工具软件，本应用在使用过程中需要获取系统辅助功能权限及悬浮窗权限才能实现模拟点击功能，若未能正确设置将无法使用。\n" +
                            "为了软件安全及稳定性，我们可能会申请电话权限手机设备识别码以及设备MAC地址、软件安装列表用于软件安全保障、错误处理及广告。申请存储权限，用于下载及缓存相关文件。以上权限不会默认或强制开启，您有权拒绝开启。\n" +
                            "本应用在使用过程中需要获取您的设备标识信息，网络信息，IP地址，网络类型。\n" +
                            "点击同意，即表示您同意以上内容及一下协议。",
                    this.getColor(R.color.base_color),
                    {
                        WebViewActivity.Launcher.launch(this, MyApp.instance.aboutPageConfig.userAgreementUrl(), "用户协议")
                    },
                    {
                        WebViewActivity.Launcher.launch(this, MyApp.instance.aboutPageConfig.privacyPolicyUrl(), "隐私政策")
                    },
                    {
                        if (it) {
                            MyApp.instance.onPrivacyAgreed()
                        } else {
                            // 拒绝退出
                            ProcessUtils.killAppProcesses(applicationContext)
                        }
                    }
            );

        }

        // 版本更新监听
        viewModel.checkUpdate { MyUpdateHelper.promptUpdate(this, false) }
    }

    /**
     * Only the VIP and mine pages trigger a reload; the index page does not. Because onResume also
     * calls this, coming back from another screen reloads too.
     */
    private fun refreshCurrentFragment() {
        val fragment = fragments.get(binding.vpNoScroll.currentItem)
        if (fragment is VipFragment || fragment is MineFragment) {
            viewModel.reloadSelfInfo()
        }
    }

    fun onPageSelected(pageId: Int) {
    }

    fun selectPage(pageId: Int) {
        // For example, a start intent with startPageId 1 while logged out opens login and leaves
        // the pager where it is.
        if (pageId == PAGE_VIP && !MyApp.managerLogin.isLoggedIn()) {
            LoginActivity.startFromActivity(this, 5555)
            return;
        }
        binding.vpNoScroll.setCurrentItem(pageId, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5555 matches the request code passed to login above. Only RESULT_OK retries. selectPage
        // checks login again, so if the user is still logged out, login opens again.
        if (requestCode == 5555) {
            if (resultCode == RESULT_OK) {
                selectPage(PAGE_VIP)
            }
        }
    }

    override fun onBackPressed() {
        try {
            // Back is consumed when the current page is a BaseFragment whose isAutoLoadEnabled()
            // returns true. Otherwise, or if the check throws, normal back handling runs.
            if (fragments.get(binding.vpNoScroll.currentItem).let { return@let (it is BaseFragment) && it.isAutoLoadEnabled() } ?: false) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        refreshCurrentFragment()
    }
}
