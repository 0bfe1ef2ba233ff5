/*
 * Shows a centered popup asking the user to accept an agreement. The constructor takes the
 * description text, one color and four callbacks. onCreate sets the text and tints the two link
 * views and the agree view. It then binds each of the four views to its private handler, and the
 * popup's height is limited to half the screen.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.torvorio.library_utils.utils.ScreenUtils
import cn.torvorio.library_framework_xg.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Agree and disagree both report the choice through onUserAgree before calling dismiss(); the two link
 * callbacks only pass the tap on.
 */
class AgreementDialog(
    context: Context,
    private val agreementDesc: String,
    private val agreementTextColor: Int,
    private val onCheckUserAgreement: () -> Unit,
    private val onCheckPrivacyPolicy: () -> Unit,
    private val onUserAgree: (agree: Boolean) -> Unit
) : CenterPopupView(context) {
    /**
     * Every id that onCreate looks up must exist in this layout, since each lookup result is used
     * without a null check.
     */
    override fun getImplLayoutId() = R.layout.dialog_agreement

    private fun onUserAgreementClicked(view: View) {
        onCheckUserAgreement?.invoke()
    }

    private fun onPrivacyPolicyClicked(view: View) {
        onCheckPrivacyPolicy?.invoke()
    }

    private fun onDisagreeClicked(view: View) {
        onUserAgree?.invoke(false)
        dismiss()
    }

    private fun onAgreeClicked(view: View) {
        onUserAgree?.invoke(true)
        dismiss()
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.agreement_desc_tv).text = agreementDesc
        // The colors are set inside the try so that a failure there still leaves the description
        // set and the four listeners below bound.
        try {
            findViewById<TextView>(R.id.user_agreement_tv).setTextColor(agreementTextColor)
            findViewById<TextView>(R.id.privacy_policy_tv).setTextColor(agreementTextColor)
            findViewById<TextView>(R.id.agree_tv).setTextColor(agreementTextColor)
        } catch (e: Exception) {
            // 设置颜色失败时忽略
        }

        findViewById<TextView>(R.id.user_agreement_tv).setOnClickListener {
            onUserAgreementClicked(
                it
            )
        }
        findViewById<TextView>(R.id.privacy_policy_tv).setOnClickListener {
            onPrivacyPolicyClicked(
                it
            )
        }
        findViewById<TextView>(R.id.disagree_tv).setOnClickListener {
            onDisagreeClicked(
                it
            )
        }
        findViewById<TextView>(R.id.agree_tv).setOnClickListener { onAgreeClicked(it) }
    }

    /**
     * The cap comes from integer division of the screen height, so a 2340 px screen gives a 1170
     * px cap.
     */
    override fun getMaxHeight() = ScreenUtils.getScreenHeight(context) / 2
}
