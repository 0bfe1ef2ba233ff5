/*
 * Shows the user's app list with a leading add placeholder and four feature buttons. Every app
 * action and the add button are gated first on login and then on VIP. onCreateView wires the
 * buttons, builds the adapter and collects the view model's app list, prepending a placeholder to
 * each emission before handing it to the adapter. Screens that need login or return data are
 * opened with a request code. onActivityResult routes each code back: it installs a chosen
 * package, resumes the add flow, re-clicks a feature button or reloads the list. A login change
 * also reloads the list.
 */
package com.weltario.spacex.ui.activity.main.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.ui.activity.BaseFragment
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityMainFragmentIndexBinding
import com.weltario.spacex.repository.bean.AppItem
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.ui.activity.map.MyMapActivity
import com.weltario.spacex.ui.activity.private_data.PrivateDataActivity
import com.weltario.spacex.ui.activity.start_icon.ActivityStartIcon
import com.weltario.spacex.ui.activity.start_pwd_hint.ActivityStartPwdHint
import com.weltario.spacex.ui.activity.user_apps.UserAppsActivity
import com.weltario.spacex.utils.MyProjectDialog
import kotlinx.coroutines.flow.FlowCollector

class IndexFragment : BaseFragment() {
    // Scoped to this fragment, so the list state lives as long as the fragment, not just its
    // view. Lazy: the login listener added in onCreate may load the list before onCreateView.
    private val viewModel: IndexViewModel by lazy { ViewModelProvider(this).get(IndexViewModel::class.java) }

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that outlive the view find
     * null here instead of stale views.
     */
    private var binding: ActivityMainFragmentIndexBinding? = null
    /**
     * Throws once onDestroyView has cleared binding, so use it only while the view exists; callbacks
     * that finish later read binding instead.
     */
    private val requireBinding: ActivityMainFragmentIndexBinding
        get() = binding!!
    /**
     * Rebuilt with each view; setItems always receives the list with the placeholder at index 0.
     */
    private var adapter: AppListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading viewModel here creates it through the lazy delegate if the login listener has
        // not already done so.
        setBaseViewModel(viewModel)

        // attachToRoot is false because the returned root is attached to the container by the
        // fragment framework, not here.
        binding = ActivityMainFragmentIndexBinding.inflate(inflater, container, false)

        // 私密图片
        requireBinding.tvBtnFunctionImage.setOnClickListener { view -> openPrivateImages(view) }
        // 私密视频
        requireBinding.tvBtnFunctionVideo.setOnClickListener { view -> openPrivateVideos(view) }
        // 开机密码提示
        requireBinding.tvBtnFunctionPwd.setOnClickListener { view -> openPwdHint(view) }
        // 开机图标
        requireBinding.tvBtnFunctionIcon.setOnClickListener { view -> openStartIcon(view) }

        // 初始化 RecyclerView + 适配器
        adapter = AppListAdapter(ArrayList(), object : AppListAdapter.ItemActionListener {
            // The checks run in a fixed order, login then VIP, and each failure returns before
            // launchApp, so an app is only launched for a logged-in VIP user.
            override fun onItemClick(item: AppItem, allItems: List<AppItem>) {
                // 检查登录
                if (!MyApp.managerLogin.isLoggedIn()) {
                    // Not 333 (the add button's): onLoginChanged reloads the list after login.
                    LoginActivity.startFromFragment(
                        this@IndexFragment,
                        335
                    )
                    return
                }
                // 检查VIP
                val loginUser = MyApp.instance.loginUser
                // A missing user object is treated the same as an expired VIP, so both show the
                // renew dialog.
                if (loginUser == null || !loginUser!!.isValidVip) {
                    val color = requireContext().getColor(R.color.fen_se)
                    // Cancel only closes the dialog. Confirm casts the host to MainActivity and
                    // selects page 1, so this fragment must be hosted by MainActivity.
                    MyDialogUtils.showCustomConfirmDialog(
                        requireActivity(),
                        "VIP已过期",
                        "VIP已过期，请续费后使用",
                        0,
                        "取消",
                        "立即续费",
                        color,
                        null,
                        null,
                        null,
                        { isConfirm ->
                            // 确认：切换到 VIP 页（index == 1）
                            if (isConfirm) {
                                (requireActivity() as MainActivity).selectPage(1)
                            }
                        })
                    return
                }

                // 登录 + VIP均满足，启动应用
                viewModel.launchApp(requireContext(), item.packageName, item.userId)
            }

            /**
             * 长按弹出菜单
             */
            override fun onItemLongClick(item: AppItem, allItems: MutableList<AppItem>) {
                // Unlike a plain click, the long-press menu has no login or VIP check. The
                // callback switches on the exact menu label text, so a label that matches no
                // branch does nothing. For rename, a null new name is passed on as an empty
                // string.
                MyProjectDialog.showMenu(
                    requireContext(),
                    item.getShowAppName(requireContext()),
                    item.getAppIcon(requireContext()),
                    item.isLocationProtectEnabled(),
                    { _, menuName, newName ->
                        when (menuName) {
                            "重命名" -> viewModel.renameApp(
                                requireContext(),
                                item.packageName,
                                item.userId,
                                newName ?: ""
                            )

                            "停止运行" -> viewModel.stopApp(
                                requireContext(),
                                item.packageName,
                                item.userId
                            )

                            "卸载应用" -> {
                                val color = requireContext().getColor(R.color.fen_se)
                                // Uninstall deletes the app's data, so it only runs after the user
                                // confirms. Cancelling leaves the app untouched.
                                MyDialogUtils.showCustomConfirmDialog(
                                    requireActivity(),
                                    "卸载程序",
                                    "您确定要从X 空间卸载“" + item.showName + "”吗？卸载后该程序的全部数据都将被删除！",
                                    0,
                                    "取消",
                                    "确定",
                                    color,
                                    null,
                                    null,
                                    null,
                                    { isConfirm ->
                                        if (isConfirm) {
                                            viewModel.uninstallApp(
                                                requireContext(),
                                                item.packageName,
                                                item.userId
                                            )
                                        }
                                    })
                            }

                            // 返回后用请求码 9 重新加载列表
                            "定位保护" -> MyMapActivity.startLocationProtect(
                                this@IndexFragment,
                                item.packageName,
                                item.userId,
                                9
                            )

                            "清除数据" -> viewModel.clearAppData(
                                requireContext(),
                                item.packageName,
                                item.userId
                            )
                        }
                    })
            }

            // The add action goes through the same login and VIP gate as startAddAppFlow,
            // including the resume after login.
            override fun onAddClick() {
                startAddAppFlow()
            }
        })
        requireBinding.rvApps.setAdapter(adapter)


        // 监听 List<AppItem> 变化
        repeatOnStart {
            // Each emission is copied into a new list before the placeholder is inserted, so the
            // list the view model emitted is left unchanged. For example, 3 apps become 4 adapter
            // items, with app i at position i + 1.
            viewModel.getAppList().collect(object : FlowCollector<List<AppItem>> {
                override suspend fun emit(apps: List<AppItem>) {
                    // 把“+”占位项永远加在第1个
                    val displayList: MutableList<AppItem> = ArrayList(apps)
                    displayList.add(0, AppItem("", -1))
                    // 刷新适配器
                    adapter?.setItems(displayList)
                }
            })
        }


        // 已登录：进来就拉取一次
        if (MyApp.managerLogin.isLoggedIn()) {
            // When logged out, no load starts here; the list is first loaded by onLoginChanged
            // once the user logs in.
            viewModel.loadAllInstalledApps()
        }
        return requireBinding!!.getRoot()
    }

    /**
     * 私密图片
     *
     * @param view
     */
    private fun openPrivateImages(view: View?) {
        // 已登录，打开相册
        if (MyApp.instance.isLoggedIn) {
            // After a successful login, onActivityResult with code 332 re-clicks the image button,
            // so the user continues straight into the album.
            PrivateDataActivity.launchImage(requireContext())
        } else {
            // 未登录，跳转登录
            LoginActivity.startFromFragment(
                this,
                332
            )
        }
    }

    /**
     * 私密视频
     *
     * @param view
     */
    private fun openPrivateVideos(view: View?) {
        // 已登录，打开相册
        if (MyApp.instance.isLoggedIn) {
            // Same pattern as the image button, with code 331 mapped back to the video button.
            PrivateDataActivity.launchVideo(requireContext())
        } else {
            // 未登录，跳转登录
            LoginActivity.startFromFragment(
                this,
                331
            )
        }
    }

    /**
     * 开机密码提示（不需要登录）
     *
     * @param view
     */
    private fun openPwdHint(view: View?) {
        // Opens directly with no login or VIP gate.
        ActivityStartPwdHint.start(requireContext())
    }

    /**
     * 开机图标（不需要登录）
     *
     * @param view
     */
    private fun openStartIcon(view: View?) {
        ActivityStartIcon.start(requireContext())
    }

    /**
     * 点击加号：未登录则跳转登录，登录成功后回到此处继续检查 VIP
     */
    private fun startAddAppFlow() {
        // This can run twice. If the user is logged out, it opens login with code 333, and
        // onActivityResult calls it again after login so the VIP check then runs. A VIP user goes
        // on to the app picker with code 334.
        val loginManager: ManagerLogin = MyApp.managerLogin
        if (loginManager.isLoggedIn()) {
            val loginUser = MyApp.instance.loginUser
            // A null user counts as non-VIP here as well, so the upgrade dialog is shown instead
            // of the picker.
            if (loginUser != null && loginUser.isValidVip) {
                // 进入用户应用列表页
                UserAppsActivity.startForResult(this, 334)
            } else {
                val color = requireContext().getColor(R.color.fen_se)
                MyDialogUtils.showCustomConfirmDialog(
                    requireActivity(),
                    "VIP特权",
                    "本功能需要开通VIP后使用",
                    0,
                    "取消",
                    "立即开通",
                    color,
                    null,
                    null,
                    null,
                    { isConfirm ->
                        // 确认：切换到 VIP 页（index == 1）
                        if (isConfirm) {
                            (requireActivity() as MainActivity).selectPage(1)
                        }
                    })
            }
        } else {
            LoginActivity.startFromFragment(
                this,
                333
            )
        }
    }

    /**
     * Only a login reloads the list; a logout leaves the adapter showing the last list it
     * received.
     */
    override fun onLoginChanged(
        isLoggedIn: Boolean,
        reason: ManagerLogin.LoginChangeReason?
    ) {
        if (isLoggedIn) viewModel.loadAllInstalledApps()
    }

    /**
     * Results other than RESULT_OK are ignored. Code 334 installs the picked package, 333 resumes
     * the add flow, 332 and 331 replay a feature button, 9 reloads the list, and any other code
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 只有OK才继续
        if (resultCode != Activity.RESULT_OK) return

        // 从 UserAppsActivity 返回选中应用包名，再安装到列表
        if (requestCode == 334) {
            // If the result has no data or no package extra, nothing is installed and the method
            // still returns.
            val pkg =
                if (data != null) data.getStringExtra(UserAppsActivity.RESULT_PACKAGE_NAME) else null
            if (pkg != null) {
                // The hint is set up only after the install callback runs, if the view still
                // exists. It keeps showing after each install until its button is pressed, because
                // only that press stores the flag.
                viewModel.installApp(
                    requireContext(),
                    pkg
                ) {
                    // 判断 SharedPreference，是否是第一次长按安装的App
                    val configManager = MyApp.managerConfig
                    // Without a view (the screen was left or recreated meanwhile) the hint waits
                    // for the next install.
                    val binding = binding ?: return@installApp
                    // The flag is read again on every install callback, so the hint appears until
                    // the OK button stores the flag.
                    if (!configManager.isShownLongPressMenuHint()) {
                        // 第一次添加App，显示提示框，后续不再显示
                        binding.longPressMenuHintContainer.setVisibility(View.VISIBLE)
                        // 提示栏的按钮
                        binding.longPressMenuHintBtnOk.setOnClickListener(
                            View.OnClickListener { v ->
                                // 更新 SharedPreference:不再显示提示框
                                MyApp.managerConfig.setShownLongPressMenuHint(true)
                                // 隐藏提示栏
                                binding.longPressMenuHintContainer.setVisibility(View.GONE)
                            })
                    }
                }
            }
            return
        }

        // 其他请求码
        val button: View
        // Only codes that continue a flow are handled; the others, and codes whose screen was
        // opened for its own sake, fall to else and return.
        when (requestCode) {
            333 -> {
                // Login is checked again even though the result was OK, so a logged-out state does
                // nothing instead of reopening login in a loop.
                if (MyApp.managerLogin.isLoggedIn()) {
                    startAddAppFlow()
                }
                return
            }

            // performClick below runs openPrivateImages again. If that check still reports logged
            // out, login reopens with the same code.
            332 -> {
                button = requireBinding.tvBtnFunctionImage
            }

            331 -> {
                button = requireBinding.tvBtnFunctionVideo
            }

            // Code 9 comes back from the location-protect screen, and reloading picks up whatever
            // changed for that app.
            9 -> {
                // 重新加载应用列表
                viewModel.loadAllInstalledApps()
                return
            }

            else -> return
        }

        // 触发相应按钮点击
        button.performClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the install callback in onActivityResult finds binding null and skips the
        // hint, and requireBinding would throw.
        binding = null
    }
}
