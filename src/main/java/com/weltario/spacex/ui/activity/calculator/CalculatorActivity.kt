/*
 * Runs an entry screen behind a working calculator. Keypad buttons carry tags, and onButtonClick
 * sends each tag to appendDigit for numbers or to applyFunction for named keys; both edit the
 * shared input and result strings. After every press the display is refreshed from those two
 * strings. The input is then compared with the configured start password, and a match opens
 * MainActivity and closes this screen. A banner shows the password until the user dismisses it,
 * and that choice is saved in the config.
 */
package com.weltario.spacex.ui.activity.calculator

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_utils.utils.StatusBarUtils

import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.databinding.ActivityCalculatorBinding
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.utils.ExpressionEvaluator

class CalculatorActivity : BaseActivity() {
    private lateinit var binding: ActivityCalculatorBinding

    /**
     * Holds the expression being typed; digits and operator symbols are appended here, and this
     * same string is matched against the password.
     */
    private var input: String = ""
    /**
     * Holds the last evaluated value until clear; an operator pressed on empty input continues
     * from it.
     */
    private var result: String = ""

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CalculatorActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalculatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

//        要求标题栏（控制颜色，反色显示和组件等），底部导航栏（控制颜色，反色显示和组件等），是否全面屏模式
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarDarkMode(this)

//        使用空的占位view处理标题栏顶部padding
        StatusBarUtils.applyStatusBarMargin(binding.viewForStatusBar)
        StatusBarUtils.setStatusBarOverlay(this, true)

        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.applyNavigationBarMargin(binding.viewForNavigationBar)
        StatusBarUtils.setNavigationBarOverlay(this, true)

        if (MyApp.managerConfig.isHidePasswordHint()) {
            binding.containerPwdHint.visibility = View.GONE
        } else {
            // The text before the password is six characters long, so the span from 6 to 10 colors
            // characters 6 through 9, the first four characters of the password.
            binding.containerPwdHint.visibility = View.VISIBLE

            // 创建 SpannableString 实现密码文字强调色
            val spannableString =
                SpannableString("您的密码是：${MyApp.managerConfig.getStartPassword()}，关闭后不再展示")
            // 设置密码部分的颜色为 PwdHintText 颜色
            spannableString.setSpan(
                ForegroundColorSpan(
                    this.getColor(
                        R.color.PwdHintText
                    )
                ), 6, 10, 0
            )
            // 将 spannableString 设置给 tvPwdHint
            binding.tvPwdHint.text = spannableString
        }

        // 关闭密码提示内容，并设置“已刷新登陆”基础配置设为true
        binding.ivBtnCloseHint.setOnClickListener {
            // Saving the flag keeps the banner hidden on later launches, because onCreate checks
            // it first.
            MyApp.managerConfig.setHidePasswordHint(true)
            binding.containerPwdHint.visibility = View.GONE
        }

        // 设置每一个按钮的点击事件
        for (i in 0..binding.glKeypad.childCount) {
            // The range includes childCount itself; getChildAt returns null for that index, and
            // the safe call skips it.
            binding.glKeypad.getChildAt(i)?.setOnClickListener { onButtonClick(it) }
        }
    }

    fun navigateIfPasswordMatches() {
        // This is an exact string match. With password 1234, pressing 1, 2, 3, 4 matches on the
        // fourth press, since the check runs after every click.
        if (input == MyApp.managerConfig.getStartPassword()) {
            MainActivity.start(this)
            finish()
        }
    }

    // 如果是功能按钮
    fun applyFunction(function: String) {
        when (function) {
            "clear" -> {
                input = ""
                result = ""
            }

            "del" -> {
                input = input.dropLast(1)
            }

            "add", "minus", "mul", "div" -> {
                // Example: empty input with result 5 and add gives 5+; minus with both strings
                // empty starts a negative number as -.
                if (input.isEmpty()) {
                    // 如果输入串为空串，那么需要根据结果决定如何操作
                    if (function == "minus" && result.isEmpty()) {
                        input = "-"
                    } else { // 否则将结果串赋值给输入串
                        input = result
                    }
                } else if (input == "-") { // 如果输入串仅有一个负号，那么无论点什么符号都不予理会
                    // A lone minus sign stays unchanged, so no operator is ever placed right after
                    // it.
                    return
                }
                // 如果最后一位是数字的话直接加上运算符即可，否则替换
                val operator = when (function) {
                    "add" -> "+"
                    "minus" -> "-"
                    "mul" -> "*"
                    "div" -> "/"
                    else -> ""
                }
                // lastOrNull on empty input gives null, whose toString is "null", so that case
                // takes the else branch. Examples: 12+ then mul gives 12*, and 12. then add gives
                // 12.0+.
                when (input.lastOrNull().toString()) {
                    in listOf("*", "+", "-", "/") -> {
                        input = input.dropLast(1) + operator
                    }

                    "." -> {
                        input += '0'
                        input += operator
                    }

                    else -> {
                        input += operator
                    }
                }
            }

            "dot" -> {
                // 小数点规则：同一个数字中不可以有冗余的小数点
                // 获取最后一个数字
                val match = input.split(Regex("[+\\-*/]")).lastOrNull()

                // 如果匹配到数字，进行处理
                if (match != null) {
                    // The last segment after splitting on operators is the number being typed. For
                    // 3+ the segment is empty, so dot yields 3+0.; 3.5 already has a dot and stays
                    // as it is.
                    if (!match.contains('.')) {
                        input = if (match.isEmpty()) { // 点前面不存在数字，补上0
                            input + "0."
                        } else {
                            input + '.'
                        }
                    }
                }
            }

            "equal" -> {
                // 计算表达式结果
                result = ExpressionEvaluator.evaluate(input)
                // Clearing the input lets the next operator press continue from the new result.
                input = ""
            }
        }
    }

    fun onButtonClick(v: View) {
        try {
            // A numeric tag is a digit; any other tag names a function such as clear, del, add or
            // dot.
            val tag = v.tag as String?

            if (tag != null) {
                // 根据 tag 判断是功能按钮还是输入按钮
                tag.toIntOrNull()?.let {
                    appendDigit(it)
                } ?: run {
                    applyFunction(tag)
                }
            }
        } catch (e: Exception) {

        }

        // Exceptions from the handlers are caught and dropped above, so the display update and
        // password check still run.
        updateDisplay()
        navigateIfPasswordMatches()
    }

    fun appendDigit(number: Int) {
        input += number
    }

    private fun updateDisplay() {
        binding.tvInput.text = input
        binding.tvResult.text = result
    }
}
