/*
 * Gives subclasses one call that makes the status bar transparent, optionally switches its icons
 * to dark mode, lets content draw beneath it, and moves a given view below the bar. The steps run
 * in that order through StatusBarUtils.
 */
package cn.torvorio.library_framework.ui

import android.graphics.Color
import android.view.View
import cn.torvorio.library_utils.utils.StatusBarUtils

/**
 * 这是一个基础的activity，为继承的子类提供设置状态栏透明、将布局延伸到状态栏以及为指定view预留系统状态栏高度的能力
 */
open class BaseActivity : BasicLoginSupportedActivity() {

    /**
     * 设置状态栏透明且将布局延伸到状态栏，
     * @param darkMode 状态栏背景色是否为深色，主要是决定状态栏文字图标的深浅
     * @param viewShowUnderStatusBar 是否展示view在状态栏下方
     * @param viewForStatusBarHeightByMarginTop 需要通过marginTop留出状态栏高度的view，为空则不处理
     */
    open fun setStatusBarTransparent(
        darkMode: Boolean? = false,    //true表示状态栏深色，false表示状态栏浅色
        viewShowUnderStatusBar: Boolean? = false,//根布局或其它指定的view是否填充到状态栏底部
        viewForStatusBarHeightByMarginTop: View? = null
    ) {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        // Only an explicit true acts here; null and false call nothing, so an earlier dark mode or
        // overlay setting is not switched back.
        if (darkMode == true)
            StatusBarUtils.setStatusBarDarkMode(this)
        if (viewShowUnderStatusBar == true)
            StatusBarUtils.setStatusBarOverlay(this, true)

        viewForStatusBarHeightByMarginTop?.let {
            StatusBarUtils.applyStatusBarMargin(it)
        }

    }
}
