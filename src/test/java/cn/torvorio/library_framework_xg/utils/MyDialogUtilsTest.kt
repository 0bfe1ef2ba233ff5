/*
 * Tests each MyDialogUtils helper by opening it on a bare activity, then reading the latest
 * dialog's views and tapping them by id or by visible text. Callbacks append to `seen`, and most
 * tests compare the whole list at the end, which checks both the values passed and the order of
 * the callbacks.
 */
package cn.torvorio.library_framework_xg.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.torvorio.library_framework_xg.FrameworkTestApp
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_utils.utils.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class MyDialogUtilsTest {
    private val a = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val seen = ArrayList<String>()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Searches depth-first from a view for the first TextView showing exactly the given text, and
     * returns null when none does.
     */
    private fun View.find(text: String): View? = if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }
    /**
     * Throws a null-pointer error when no view shows the text, so a missing option also fails the
     * test.
     */
    private fun tap(text: String) = dialog().window!!.decorView.find(text)!!.performClick()
    private fun tap(id: Int) = dialog().findViewById<View>(id).performClick()

    @Test
    fun messageNeverAgainConfirmAndOkCancel() {
        MyDialogUtils.showMessageDialog(a, "提示", "已保存")
        assertEquals("已保存", dialog().findViewById<TextView>(R.id.tip_content_tv).text)
        tap(R.id.tip_ok_tv)
        assertFalse(dialog().isShowing)

        // Ticking never-again and then confirming should report true.
        MyDialogUtils.showDescriptionDialog(a, desc = "说明", backgroundRes = R.drawable.ic_pwd_visible) { seen += "never again $it" }
        tap(R.id.btn_never_again)
        tap(R.id.btn_confirm)

        // A null cancel text hides the cancel button.
        MyDialogUtils.showCustomConfirmDialog(a, content = "确定吗？", cancelText = null, dialogBackground = Color.RED) { seen += "custom $it" }
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.tv_cancel).visibility)
        tap(R.id.tv_confirm)
        assertFalse(dialog().isShowing)

        MyDialogUtils.showOkCancelDialog(a, "提示", "要退出吗？", "退出") { seen += "ok $it" }
        assertEquals(View.VISIBLE, dialog().findViewById<View>(R.id.tv_cancel).visibility)
        // Cancel reports false to the callback.
        tap(R.id.tv_cancel)
        assertEquals(listOf("never again true", "custom true", "ok false"), seen)
    }

    @Test
    fun choiceListsAndPopupMenuReportTheValue() {
        // Each pair is a shown label and the value passed back.
        val items = arrayOf("标准" to "std", "极速" to "fast")
        MyDialogUtils.showSingleChoiceDialog(a, "模式", items, currentValue = "fast") { i, t, v -> seen += "$i $t $v" }
        // The row of the current value is drawn in the highlight color.
        assertEquals(Color.rgb(0x21, 0x96, 0xF3), (dialog().window!!.decorView.find("极速") as TextView).currentTextColor)
        // Tapping a label reports its index, label and value, here index 0 with value std.
        tap("标准")
        MyDialogUtils.showOptionListDialog(a, "模式", items) { i, t, v -> seen += "$i $t $v" }
        tap("极速")
        // The popup menu is anchored to the activity's decor view.
        MyDialogUtils.showPopupMenu(a, a.window.decorView, items) { i, _, v -> seen += "menu $i $v" }
        tap("标准")
        assertEquals(listOf("0 标准 std", "1 极速 fast", "menu 0 std"), seen)
    }

    @Test
    fun contentListKeepsItsMinimumAndScrollableListItsMaximum() {
        MyDialogUtils.showContentListDialog(a, "说明", minHeight = 120, content = listOf("存储" to "保存导入的文件")) { seen += "content $it" }
        val container = dialog().findViewById<LinearLayout>(R.id.content_container)
        // minHeight is given in dp and applied in pixels.
        assertEquals(ScreenUtils.dpToPx(a, 120f), container.minimumHeight)
        assertEquals(1, container.childCount)
        tap(R.id.btn_confirm)
        assertEquals(listOf("content true"), seen)

        // Forty rows with a cap of 100 dp, far more than fit.
        MyDialogUtils.showScrollableListDialog(a, "列表", (1..40).map { "第${it}行" }, 100f)
        val popup = dialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Measured with no limits, so only the dialog's own cap can restrict its height.
        popup.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // The height must be positive and no more than 100 dp in pixels.
        assertTrue(popup.measuredHeight in 1..ScreenUtils.dpToPx(a, 100f))
    }

    @Test
    fun timePickerAccountRemovalAndAgreement() {
        // 9 and 5 come back both as numbers and as "09:05", each padded to two digits.
        MyDialogUtils.showTimePickerDialog(a, 9, 5) { ok, text, h, m -> seen += "$ok $text $h $m" }
        tap("确定")

        // Account removal takes two steps: a confirm dialog, then a text input that needs the
        // exact word.
        MyDialogUtils.showRevokeDialog(a) { seen += "revoke $it" }
        tap(R.id.tv_confirm)
        dialog().findViewById<EditText>(R.id.input_et).setText("注销")
        tap(R.id.confirm_tv)
        // A wrong word keeps the input dialog open.
        assertTrue(dialog().isShowing)
        dialog().findViewById<EditText>(R.id.input_et).setText("确定")
        tap(R.id.confirm_tv)

        // The two lambdas answer the two link taps, and the last one receives the agree result.
        MyDialogUtils.showUserAgreementDialog(a, "请阅读协议", Color.BLUE, { seen += "user" }, { seen += "privacy" }) { seen += "agree $it" }
        tap(R.id.user_agreement_tv)
        tap(R.id.privacy_policy_tv)
        tap(R.id.agree_tv)
        assertEquals(listOf("true 09:05 9 5", "revoke true", "user", "privacy", "agree true"), seen)
    }
}
