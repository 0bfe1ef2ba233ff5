/*
 * Shows the user's account and VIP status and sends each tap to another screen, a confirmation
 * dialog or a logout. onCreateView builds the MineViewModel, inflates the binding, wires each
 * button to a private handler and fills the view once. onLoaded and onLoginChanged fill it again
 * while the binding exists. refreshUserView reads MyApp.instance.loginUser and picks a signed-in
 * or signed-out layout. Account removal goes through the view model and logs out only when it
 * reports success; onDestroyView drops the binding so later refreshes are skipped.
 */
package com.weltario.spacex.ui.activity.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import api.AppApiService
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework.ui.showToastText
import cn.torvorio.library_framework_xg.ui.activity.BaseFragment
import cn.torvorio.library_framework_xg.ui.activity.about.AboutActivity
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import cn.torvorio.library_framework_xg.ui.activity.update_password.UpdatePasswordActivity
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.utils.MyDialogUtils
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityMainFragmentMineBinding
import com.weltario.spacex.ui.activity.feedback.FeedbackActivity
import com.weltario.spacex.ui.activity.main.MainActivity

class MineFragment : BaseFragment() {
    companion object {
        /** 联系客服 */
        @JvmStatic
        fun onHelpDeskClicked(view: View?) {
            // Does the same as openHelpDesk, but is static so it can be called without a fragment
            // instance.
            MyApp.instance.openCustomerService()
        }

        /** The logout confirmation's answer: yes logs out here only. */
        @JvmStatic
        fun onLogoutConfirmed(result: Boolean) {
            if (result) MyApp.loginManager.logout(false, false)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the handlers and refreshUserView
     * dereference it with !!, so they must only run while the view exists.
     */
    private var binding: ActivityMainFragmentMineBinding? = null

    private lateinit var viewModel: MineViewModel

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    fun getBinding(): ActivityMainFragmentMineBinding {
        return binding!!
    }

    private fun onHelpClicked(view: View?) {
        WebViewActivity.launch(requireContext(), AppApiService.UrlConstants.helpUrl, "使用帮助")
    }

    private fun onUserInfoClicked(view: View?) {
        // A signed-in user goes to the password screen in UPDATE mode; anyone else is sent to
        // login, started from this fragment.
        if (MyApp.loginManager.isLoggedIn()) {
            UpdatePasswordActivity.start(requireContext(), UpdatePasswordActivity.PasswordMode.UPDATE)
        } else {
            LoginActivity.startFromFragment(this)
        }
    }

    private fun onChargeVipClicked(view: View?) {
        val activity = getActivity()
        // The page switch only happens when the host is MainActivity; under any other host the tap
        // does nothing.
        if (activity is MainActivity) {
            activity.selectPage(MainActivity.PAGE_VIP)
        }
    }

    private fun openHelpDesk(view: View?) {
        MyApp.instance.openCustomerService()
    }


    private fun onFeedbackClicked(view: View?) {
        FeedbackActivity.start(requireContext())
    }


    private fun onAboutClicked(view: View?) {
        AboutActivity.start(requireContext())
    }

    private fun onUnregisterClicked(view: View?) {
        // A false answer from the dialog does nothing. The toast and logout(true, true) run only
        // when the view model reports success, because on failure the view model has already shown
        // an error toast.
        MyDialogUtils.showRevokeDialog(requireContext(), btnTextColor = requireContext().getColor(R.color.base_text_red)) {
            value: Boolean ->
            if (value) {
                viewModel.unregisterAccount { success ->
                    if (success) {
                        showToastText("您的账号已注销，欢迎再次注册使用！")
                        MyApp.loginManager.logout(true , true)
                    }
                }
            }
        }

    }

    private fun onLogoutClicked(view: View?) {
        MyDialogUtils.showCustomConfirmDialog(
            requireActivity(),
            "退出登录",
            "确定要退出登录吗？",
            0,
            "取消",
            "确定",
            requireContext().getColor(R.color.base_text_red),
            listener = { isOn: Boolean ->
                if (isOn) {
                    MyApp.loginManager.logout(false, false)
                }
            },
        )
    }

    private fun refreshUserView() {
        val loginInfo = MyApp.instance.loginUser
        val token = loginInfo?.token

        val btnChargeText: String
        // Both a user object and a non-empty token are needed to count as signed in, so a user
        // whose token is "" gets the signed-out layout.
        if ((loginInfo != null) && !token.isNullOrEmpty()) {
            binding!!.tvUserAccount.text = loginInfo.phone
            binding!!.tvVipEndTime.visibility = View.VISIBLE
            binding!!.tvBtnUnregisterAccount.visibility = View.VISIBLE
            binding!!.tvBtnLogout.visibility = View.VISIBLE
            binding!!.tvUserAccount.text = loginInfo.getShowUserAccount()
            binding!!.tvVipEndTime.text = loginInfo.getShowUserVipEndTime(binding!!.root.context)

            // A valid VIP gets the VIP icon, the VIP background and the renew label; otherwise the
            // icon is hidden and the open label is used.
            if (loginInfo.isValidVip) {
                binding!!.ivUserVipIcon.visibility = View.VISIBLE
                binding!!.bgMiddleIv.setBackgroundResource(R.drawable.bg_shape_middle_icon_vip)
                btnChargeText = "立即续费"
            } else {
                binding!!.ivUserVipIcon.visibility = View.GONE
                binding!!.bgMiddleIv.setBackgroundResource(R.drawable.bg_shape_middle_icon_other)
                btnChargeText = "立即开通"
            }
        } else {
            binding!!.tvUserAccount.text = "未登录"
            binding!!.tvVipEndTime.visibility = View.GONE
            binding!!.tvBtnUnregisterAccount.visibility = View.GONE
            binding!!.tvBtnLogout.visibility = View.GONE
            binding!!.ivUserVipIcon.visibility = View.GONE
            binding!!.bgMiddleIv.setBackgroundResource(R.drawable.bg_shape_middle_icon_other)
            btnChargeText = "立即开通"
        }
        // Each branch assigns btnChargeText exactly once, so the label is set here in one place.
        binding!!.tvBtnChargeVip.text =btnChargeText

    }

    override fun onLoaded(param: Any?) {
        // The null check skips the refresh after the view is destroyed, and any exception from the
        // refresh is swallowed so that a callback cannot crash the fragment.
        try {
            if (binding != null) {
                refreshUserView()
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same MineViewModel is kept across view re-creation.
        viewModel = ViewModelProvider(this).get<MineViewModel>(MineViewModel::class.java)
        setBaseViewModel(viewModel)
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // framework attaches the root.
        binding = ActivityMainFragmentMineBinding.inflate(inflater, container, false)

        binding!!.tvBtnHelpContent.setOnClickListener { view -> onHelpClicked(view) }

        binding!!.containerUserInfo.setOnClickListener { view -> onUserInfoClicked(view) }
        binding!!.tvBtnChargeVip.setOnClickListener { view -> onChargeVipClicked(view) }
        binding!!.tvBtnContactHelpDesk.setOnClickListener { view -> openHelpDesk(view) }
        binding!!.tvBtnFeedback.setOnClickListener { view -> onFeedbackClicked(view) }
        binding!!.tvBtnAboutUs.setOnClickListener { view -> onAboutClicked(view) }

        binding!!.tvBtnUnregisterAccount.setOnClickListener { view -> onUnregisterClicked(view) }
        binding!!.tvBtnLogout.setOnClickListener { view -> onLogoutClicked(view) }

        // Fills the view right away so the first frame matches the current login state.
        refreshUserView()


        return binding!!.root
    }

    /**
     * Uses the same guard as onLoaded, because login changes can arrive while no view exists.
     */
    override fun onLoginChanged(success: Boolean, reason: ManagerLogin.LoginChangeReason?) {
        try {
            if (binding != null) {
                refreshUserView()
            }
        } catch (ignore: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }
}
