/*
 * Runs a four-digit start-password keypad screen in one of three modes: set, update or check.
 * onCreate reads the mode from the "inputType" extra and shows the matching layout. Each key tap
 * goes through onKeyPressed, which edits inputPwd and redraws the four digit views. When the
 * fourth digit arrives, appendDigit compares against or writes to MyApp.settings() and finishes
 * with a result. The companion launch helpers build the intent and choose between a plain start
 * and a start for result.
 */
package com.weltario.spacex.ui.activity.start_pwd_input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_utils.utils.StatusBarUtils
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityStartPwdInputBinding

class ActivityStartPwdInput : BaseActivity() {
    lateinit var binding: ActivityStartPwdInputBinding

    /**
     * Fixed in onCreate before any key listener can fire, so appendDigit can always read it.
     */
    lateinit var inputType: InputType

    /**
     * Only used in Update mode: false while the old password is being checked, true once it
     * matched and the new one is being typed.
     */
    private var newPwdStage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartPwdInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ================= 全面屏沉浸式适配 =================
        // 设置状态栏透明
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        // 设置状态栏文字颜色为深色（适用于浅色背景）
        StatusBarUtils.setStatusBarDarkMode(this)
        // 为 viewForStatusBar 添加状态栏高度的 margin
        StatusBarUtils.applyStatusBarMargin(binding.viewForStatusBar)
        // 设置内容延伸到状态栏区域
        StatusBarUtils.setStatusBarOverlay(this, true)

        // 设置导航栏透明
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
        // 为 viewForNavigationBar 添加导航栏高度的 margin
        StatusBarUtils.applyNavigationBarMargin(binding.viewForNavigationBar)
        // 设置内容延伸到导航栏区域
        StatusBarUtils.setNavigationBarOverlay(this, true)
        // ===================================================

        val inputTypeStr = intent.getStringExtra("inputType")
        // A missing extra falls back to Set; a name that matches no enum constant makes valueOf
        // throw.
        inputType = InputType.valueOf(inputTypeStr ?: "Set")

        when (inputType) {
            InputType.Set -> {
                binding.headerLayoutContainerForBg.visibility = View.GONE
                binding.tvUpdateTitle.visibility = View.GONE
                binding.containerSetTitle.visibility = View.VISIBLE
                binding.containerInputBigNum0.visibility = View.GONE
                binding.containerSetBack.visibility = View.VISIBLE
                binding.containerSetNum0.visibility = View.VISIBLE
            }

            // Update and Check show the same layout here; they differ only in how appendDigit
            // handles the fourth digit.
            InputType.Update -> {
                binding.headerLayoutContainerForBg.visibility = View.VISIBLE
                binding.tvUpdateTitle.visibility = View.VISIBLE
                binding.containerSetTitle.visibility = View.GONE
                binding.containerInputBigNum0.visibility = View.VISIBLE
                binding.containerSetBack.visibility = View.GONE
                binding.containerSetNum0.visibility = View.GONE
            }

            InputType.Check -> {
                binding.headerLayoutContainerForBg.visibility = View.VISIBLE
                binding.tvUpdateTitle.visibility = View.VISIBLE
                binding.containerSetTitle.visibility = View.GONE
                binding.containerInputBigNum0.visibility = View.VISIBLE
                binding.containerSetBack.visibility = View.GONE
                binding.containerSetNum0.visibility = View.GONE
            }
        }

        binding.headerLayoutBtnBack.setOnClickListener {
            onBackClicked()
        }

        // Every keypad child gets the same listener; what a key does is decided later from its
        // tag, not from its position.
        for (i in 0..binding.glKeypad.childCount) {
            val key = binding.glKeypad.getChildAt(i)
            key?.setOnClickListener { view ->
                onKeypadClicked(view)
            }
        }

        // Cancelled is the default result, so leaving by the back button or finish() without a
        // completed entry reports RESULT_CANCELED unless appendDigit has set RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
    }

    fun onBackClicked() {
        finish()
    }

    /**
     * Holds at most four characters: appendDigit stops appending at length 4, and each failed
     * check clears it.
     */
    var inputPwd: String = ""

    fun onKeypadClicked(view: View) {
        onKeyPressed(view)
    }

    /**
     * Tags that parse as integers are digit keys, "del" removes the last character and "back"
     * closes the screen. Other tags, and a tag that fails the String cast, leave inputPwd
     * unchanged.
     */
    private fun onKeyPressed(view: View) {
        try {
            val tag = view.tag as String?
            if (tag != null) {
                val tagIntValue = tag.toIntOrNull()
                if (tagIntValue == null) {
                    if (tag == "del") {
                        if (inputPwd.isNotEmpty()) inputPwd = inputPwd.substring(0, inputPwd.length - 1)
                    } else if (tag == "back") {
                        // Returns early so refreshDots is skipped for a screen that is closing.
                        finish()
                        return
                    }
                } else {
                    appendDigit(tagIntValue.toString())
                }
            }
        } catch (e: Exception) {
        }

        refreshDots()
    }

    /**
     * Mirrors inputPwd into four views by position, e.g. "12" shows 1 and 2 and blanks the third
     * and fourth.
     */
    private fun refreshDots() {
        if (inputPwd.isNotEmpty()) {
            binding.tvInputNumA.text = inputPwd.substring(0, 1)
        } else {
            binding.tvInputNumA.text = ""
        }

        if (inputPwd.length >= 2) {
            binding.tvInputNumB.text = inputPwd.substring(1, 2)
        } else {
            binding.tvInputNumB.text = ""
        }

        if (inputPwd.length >= 3) {
            binding.tvInputNumC.text = inputPwd.substring(2, 3)
        } else {
            binding.tvInputNumC.text = ""
        }

        if (inputPwd.length >= 4) {
            binding.tvInputNumD.text = inputPwd.substring(3, 4)
        } else {
            binding.tvInputNumD.text = ""
        }
    }

    /**
     * Appends and acts only once the length reaches exactly 4. For example, the keys 1, 2, 3, 4
     * build "1234" and trigger the mode branch, and a fifth press is ignored.
     */
    fun appendDigit(pwd: String) {
        if (inputPwd.length < 4) {
            inputPwd += pwd

            // Redraws before the mode check so the fourth digit is visible even if the branch
            // below clears inputPwd again.
            refreshDots()
            if (inputPwd.length == 4) {
                when (inputType) {
                    // Set stores the entry without asking for the old password and returns it
                    // under the "pwd" extra.
                    InputType.Set -> {
                        MyApp.settings().setStartPassword(inputPwd)
                        val data = Intent()
                        data.putExtra("pwd", inputPwd)
                        setResult(RESULT_OK, data)
                    }

                    InputType.Update -> {
                        // In the second stage the new entry is saved just as in Set mode.
                        if (newPwdStage) {
                            MyApp.settings().setStartPassword(inputPwd)
                            val data = Intent()
                            data.putExtra("pwd", inputPwd)
                            // 使用这个setResult返回信息
                            setResult(RESULT_OK, data)
                        } else {
                            // A match moves to the new-password stage, a miss clears the entry for
                            // a retry; either way the early return keeps the screen open.
                            val isPwdCheckSuccess = checkPassword(inputPwd)
                            if (isPwdCheckSuccess) {
                                newPwdStage = true
                                binding.tvUpdateTitle.text = "请输入新密码"
                                showToast("请输入新密码")
                                inputPwd = ""
                                refreshDots()
                                return
                            } else {
                                showToast("密码错误")
                                inputPwd = ""
                                refreshDots()
                                return
                            }
                        }
                    }

                    InputType.Check -> {
                        val isPwdCheckSuccess = checkPassword(inputPwd)
                        if (isPwdCheckSuccess) {
                            // Check returns only the result code, with no extra; a wrong entry
                            // clears the digits and the screen stays open.
                            setResult(RESULT_OK)
                        } else {
                            showToast("密码错误")
                            inputPwd = ""
                            refreshDots()
                            return
                        }
                    }
                }


                // Reached only after a branch has saved or confirmed the password; every retry
                // path has already returned.
                finish()
            }

        }
    }

    /**
     * Compares the whole string with the stored start password, so "0123" and "123" are different.
     */
    fun checkPassword(pwd: String): Boolean {
        return MyApp.settings().getStartPassword() == pwd
    }

    enum class InputType {
        Set, Update, Check
    }

    companion object {
        /**
         * 启动输入数字快捷界面。<br/>
         * 注意，目前仅有 InputType.Set 可以直接设置，其他模式都默认为校验
         */
        fun launch(context: Context, inputType: InputType = InputType.Set, requestCode: Int? = -1) {
            val intent = Intent(context, ActivityStartPwdInput::class.java)
            intent.putExtra("inputType", inputType.name)

            // Null or any value up to 0, including the default -1, starts without a request code,
            // so no result comes back to the caller.
            if (requestCode == null || requestCode <= 0) {
                context.startActivity(intent)
            } else {
                // Each branch calls startActivityForResult on its own type; a context matching
                // none of them throws.
                when (context) {
                    is Fragment -> {
                        context.startActivityForResult(intent, requestCode)
                    }

                    is android.app.Fragment -> {
                        context.startActivityForResult(intent, requestCode)
                    }

                    is Activity -> {
                        context.startActivityForResult(intent, requestCode)
                    }

                    is AppCompatActivity -> {
                        context.startActivityForResult(intent, requestCode)
                    }

                    else -> {
                        throw Exception("context is not a Fragment or Activity")
                    }
                }
            }

        }

        /**
         * 设置密码
         */
        fun launchSet(context: Context) {
            // Uses the default requestCode of -1, so the caller is not sent the saved password.
            launch(context, InputType.Set)
        }

        /**
         * 修改密码，需要输入校验密码
         */
        fun launchUpdate(context: Context) {
            launch(context, InputType.Update)
        }

        /**
         * 校验输入的密码
         * @param requestCode 请求码，请注意在onActivityResult中，如果resultCode是RESULT_OK，表示校验成功
         */
        fun launchCheck(context: Context, requestCode: Int) {
            // Only this helper passes a request code; RESULT_OK in onActivityResult means the
            // entered password matched.
            launch(context, InputType.Check, requestCode)
        }
    }
}
