/*
 * Tests money formatting and the two money widgets. First come yuan and fen conversions and number
 * formatting. Then MoneyTextView splits an amount into integer and decimal parts with separate
 * text sizes and drops zero cents. Last, NumberStepperView keeps stepping while its add button is
 * held, which needs both looper time and real time to pass.
 */
package cn.torvorio.library_utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.torvorio.library_utils.R;
import cn.torvorio.library_utils.utils.MoneyFormatUtils;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    @Test
    public void yuanAndFenConvertAndFormat() {
        // The currency sign and thousands comma are removed, and the third decimal is cut rather
        // than rounded: 1234.567 becomes 123456 fen.
        assertEquals("123456", MoneyFormatUtils.yuanToFenString("¥1,234.567"));
        // 0.05 yuan is 5 fen, with no leading zeros.
        assertEquals("5", MoneyFormatUtils.yuanToFenString("0.05"));
        // 12345 fen is 123.45 yuan.
        assertEquals("123.45", MoneyFormatUtils.formatCentsAsYuan(12345, 0));
        assertEquals("1.5", MoneyFormatUtils.formatNumber(1.5, 0));
        // As the two asserts show, the second argument keeps at least that many decimals: 2 with 1
        // gives 2.0, and 1.5 with 0 keeps its fraction.
        assertEquals("2.0", MoneyFormatUtils.formatNumber(2, 1));
    }

    @Test
    public void moneyTextViewSplitsTheAmountAndHidesZeroCents() {
        MoneyTextView view = new MoneyTextView(ApplicationProvider.getApplicationContext());
        // Only the integer and decimal sizes, 30 and 20, are checked here.
        view.setSeparateTextSizes(10, 30, 20);
        assertEquals(30f, view.integerView.getTextSize(), 0f);
        assertEquals(20f, view.decimalView.getTextSize(), 0f);
        // 1999 fen shows as 19.99, and true puts the currency sign in front.
        view.setMoneyFen(1999L);
        assertEquals("¥19.99", view.getMoneyText(true));
        view.setMoneyYuan(5L);
        // 5 yuan has zero cents, so no decimal part is shown.
        assertEquals("¥5", view.getMoneyText(true));
        view.setMoney("¥12.5");
        // The sign in the input is parsed away, false leaves it off the output, and 12.5 is not
        // padded to two decimals.
        assertEquals("12.5", view.getMoneyText(false));
    }

    @Test
    public void holdingTheAddButtonKeepsStepping() throws Exception {
        NumberStepperView stepper = new NumberStepperView(ApplicationProvider.getApplicationContext(), null);
        // The view is built directly rather than inflated, so onFinishInflate is called by hand
        // before measure and layout give the add button its bounds.
        stepper.onFinishInflate();
        stepper.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        stepper.layout(0, 0, 400, 100);
        View add = stepper.findViewById(R.id.number_stepper_add_button);
        int[] at = new int[2];
        add.getLocationOnScreen(at);
        // Sending the events to the button's parent lets hit-testing route them to the button at
        // its screen position.
        ViewGroup wrapper = (ViewGroup) add.getParent();
        long t = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // The long-press timeout is run on the looper, then real time passes and the looper is
        // drained again, so repeated steps happen before release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        Thread.sleep(450);
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // Holding the button for that long must step at least up to 2.
        assertTrue(stepper.getCurrentIntValue() >= 2);
    }
}
