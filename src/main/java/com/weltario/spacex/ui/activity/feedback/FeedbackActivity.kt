/*
 * Collects a feedback entry: the checked radio button's label becomes the title, the description
 * field the remark, and the phone field the contact. On submit these are checked in that order,
 * and each failed check shows its own toast. Only when all checks pass are the values handed to
 * FeedbackViewModel.submitFeedback. The screen closes when the callback reports success; on
 * failure the view model shows the error and the screen stays open.
 */
package com.weltario.spacex.ui.activity.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.InputValidator

import com.weltario.spacex.databinding.ActivityFeedbackBinding

class FeedbackActivity : BaseActivity() {
    private lateinit var binding: ActivityFeedbackBinding
    private lateinit var viewModel: FeedbackViewModel

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

//        绑定ViewModel到当前Activity对象
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
        setBaseViewModel(viewModel)

        setDarkMode(true)

//        设置标题
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "投诉建议"

//        点击事件绑定
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener {
            finish()
        }
        binding.btnSubmit.setOnClickListener {
            // 获取选中的 RadioButton
            val title: String = when (binding.rgType.checkedRadioButtonId) {
                binding.rbFunctionFail.id -> { // 当选中“功能失效”
                    binding.rbFunctionFail.text.toString()
                }

                binding.rbSuggestion.id -> { // 当选中“功能建议”
                    binding.rbSuggestion.text.toString()
                }

                binding.rbOthers.id -> { // 当选中“其他”
                    binding.rbOthers.text.toString()
                }

                else -> { // 未选择
                    ""
                }
            }

            // An empty title means no radio button is checked, because each checked case returns
            // that button's own text.
            if (title.isNotEmpty()) {
                val remark = binding.etDesc.text.toString()
                if (remark.isNotEmpty()) {
                    val contactInfo = binding.etPhoneNumber.text.toString()
                    // The contact is accepted only when InputValidator.isValidPhoneNumber returns
                    // true for it.
                    if (InputValidator.isValidPhoneNumber(contactInfo)) {
                        // 调用 ViewModel 中的 submitFeedback 方法
                        viewModel.submitFeedback(title, remark, contactInfo) { success ->
                            if (success) {
                                // 显示成功的 Toast 并结束当前页面
                                this@FeedbackActivity.showToast(
                                    "已收到您的反馈，感谢支持！"
                                )
                                // Finishing only on success keeps the form filled in when the
                                // request fails, so the user can send it again.
                                finish()
                            }
                        }
                    } else {
                        this@FeedbackActivity.showToast(
                            "请输入正确的手机号，以便我们与您取得联系~"
                        )
                    }
                } else {
                    this@FeedbackActivity.showToast("请输入反馈内容！")
                }
            } else {
                this@FeedbackActivity.showToast(
                    "请选择反馈类型！"
                )
            }
        }
    }
}
