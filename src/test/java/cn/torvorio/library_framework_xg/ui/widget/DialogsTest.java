/*
 * Tests the dialog classes directly: confirm, never-again, text input and simple list. Each is
 * built, shown through `show` with the same dismissal settings MyDialogUtils uses, and then its
 * views are clicked. Listener calls are recorded in `seen`, so a test can check which listeners
 * ran and in what order. `showing` reads the latest dialog Robolectric saw to tell whether the
 * popup has closed.
 */
package cn.torvorio.library_framework_xg.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torvorio.library_framework_xg.R;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A fresh activity is built for each test instance to host the popups.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> seen = new ArrayList<>();

    /** Shown the way MyDialogUtils shows them: neither back nor an outside tap closes them. */
    private <T extends BasePopupView> T show(T popup) {
        // A popup built with `new` has no info of its own, so it takes one from a Builder before
        // the flags are set.
        popup.popupInfo = new XPopup.Builder(activity).popupInfo;
        popup.popupInfo.isDismissOnBackPressed = false;
        popup.popupInfo.isDismissOnTouchOutside = false;
        popup.show();
        return popup;
    }

    private static boolean showing() {
        // The popups are shown through a dialog, so the latest dialog tells whether the popup is
        // still open.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogShowsItsTextsAndReportsCancelOrConfirm() {
        DialogConfirmEx dialog = new DialogConfirmEx(activity);
        dialog.setTitleAndContent("注销账户", "确定要注销吗？", null);
        ((ConfirmPopupView) dialog).setConfirmText("注销");
        // The cancel listener closes the dialog itself and returns Unit, as a Kotlin function type
        // requires when written in Java.
        dialog.setCancelListener(() -> { seen.add("cancel"); dialog.dismiss(); return Unit.INSTANCE; });
        show(dialog);
        assertEquals("注销账户", text(dialog, R.id.tv_title));
        assertEquals("确定要注销吗？", text(dialog, R.id.tv_content));
        assertEquals("注销", text(dialog, R.id.tv_confirm));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(showing());

        DialogConfirmEx noCancel = new DialogConfirmEx(activity);
        // A null title hides the title view, which is checked below.
        noCancel.setTitleAndContent(null, "内容", null);
        noCancel.setHideCancel(true);
        noCancel.setConfirmListener(() -> { seen.add("confirm"); return Unit.INSTANCE; });
        show(noCancel);
        assertEquals(View.GONE, noCancel.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, noCancel.findViewById(R.id.tv_cancel).getVisibility());
        noCancel.findViewById(R.id.tv_confirm).performClick();
        // Cancel is recorded before confirm, in the order the clicks happened.
        assertEquals(Arrays.asList("cancel", "confirm"), seen);
    }

    @Test
    public void neverAgainReportsTheCheckboxThenCloses() {
        // The title is null, and the listener receives the checkbox state as a boolean.
        DialogNeverAgain dialog = show(new DialogNeverAgain(activity, null, "说明", Color.GRAY, Color.BLUE,
                R.drawable.ic_pwd_visible, checked -> { seen.add("never again " + checked); return Unit.INSTANCE; }));
        assertEquals(View.GONE, dialog.binding.titleTv.getVisibility());
        assertEquals("说明", dialog.binding.descTv.getText().toString());
        // Ticking the box and then confirming passes true to the listener and closes the dialog.
        dialog.binding.btnNeverAgain.performClick();
        dialog.binding.btnConfirm.performClick();
        assertEquals(Arrays.asList("never again true"), seen);
        assertFalse(showing());
    }

    @Test
    public void textInputStaysOpenUntilTheListenerAcceptsTheText() {
        // The listener decides whether the dialog closes: cancel always closes it, while confirm
        // closes it only when the text is exactly the required word.
        DialogTextInput dialog = show(new DialogTextInput(activity, null, "请输入“确定”注销", Color.RED, Color.BLACK, "提示", null, 0,
                (ok, text, dismiss) -> { seen.add(ok + ":" + text); return !ok || text.equals("确定"); }));
        EditText input = dialog.findViewById(R.id.input_et);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.input_message_tv).getVisibility());
        assertEquals("提示", input.getHint().toString());
        input.setText("不对");
        // The wrong word makes the listener return false, so the dialog stays open.
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertTrue(showing());
        input.setText("确定");
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Arrays.asList("true:不对", "true:确定"), seen);
        assertFalse(showing());
    }

    @Test
    public void simpleListShowsOneRowPerStringAndCloses() {
        DialogSimpleList dialog = show(new DialogSimpleList(activity, "权限说明", Arrays.asList("存储", "相机"), null));
        assertEquals("权限说明", text(dialog, R.id.list_title_tv));
        LinearLayout rows = dialog.findViewById(R.id.content_container);
        // The two strings give exactly two rows, in the given order.
        assertEquals(2, rows.getChildCount());
        assertEquals("相机", ((TextView) rows.getChildAt(1)).getText().toString());
        dialog.findViewById(R.id.list_close).performClick();
        assertFalse(showing());
    }
}
