/*
 * Tests a set of view helpers in a Robolectric environment: fragment switching, status bar and
 * keyboard control, dialogs tied to the activity lifecycle, grid spans, link underlines, picker
 * layout, number and colour animations, the volume bar's decay, touch interception in a pager and
 * long press, and keyboard height reporting. Timing is driven by idle, which advances the main
 * looper's clock. Where a helper also depends on real time, the test adds Thread.sleep on top.
 */
package cn.torvorio.library_utils.view_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torvorio.library_utils.utils.ColorAnimUtils;
import cn.torvorio.library_utils.utils.DialogExtensionsKt;
import cn.torvorio.library_utils.utils.DimensionExtensionsKt;
import cn.torvorio.library_utils.utils.KeyboardHeightObserver;
import cn.torvorio.library_utils.utils.KeyboardUtils;
import cn.torvorio.library_utils.utils.StatusBarUtils;
import cn.torvorio.library_utils.view.ViewPagerInterceptLayout;
import cn.torvorio.library_utils.view.VolumeBarView;
import cn.torvorio.library_utils.widget.MyTimePickerWidget;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    /**
     * Advances the main looper's clock, running the posted work and animation frames that fall due
     * in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds a single-pointer event stamped with the current uptime; callers must send DOWN first
     * for a gesture.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void fragmentSwitcherShowsOneFragmentAtATime() {
        // setup drives the activity to the resumed state so fragment transactions can run.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout box = new FrameLayout(activity);
        // A generated id gives the fragment manager a container it can find.
        box.setId(View.generateViewId());
        activity.setContentView(box);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentSwitcher switcher = new FragmentSwitcher();
        Fragment first = new Fragment(), second = new Fragment();
        switcher.showFragment(fm, first, box.getId(), "a");
        // Pending transactions are run after each call, so hidden states are checked only once the
        // switch has been applied.
        fm.executePendingTransactions();
        switcher.showFragment(fm, second, box.getId(), "b");
        fm.executePendingTransactions();
        assertTrue(first.isHidden() && !second.isHidden());
        // Showing tag a again with a fresh Fragment brings back the original first fragment, so an
        // existing tag wins over the instance passed in.
        switcher.showFragment(fm, new Fragment(), box.getId(), "a");
        fm.executePendingTransactions();
        assertTrue(!first.isHidden() && second.isHidden());
        // Each tag is recorded once, in the order first shown, so repeating a does not duplicate
        // it.
        assertEquals(Arrays.asList("a", "b"), switcher.getTags());
    }

    @Test
    public void barsKeyboardAndDialogsFollowTheActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        StatusBarUtils.setStatusBarColorByIntAlpha(activity, 0xFF0000, 0x80);
        // The alpha 0x80 becomes the high byte of the colour 0xFF0000, giving 0x80FF0000.
        assertEquals(0x80FF0000, activity.getWindow().getStatusBarColor());
        StatusBarUtils.setStatusBarDarkMode(activity);
        // Dark mode sets the light-status-bar flag, which asks for dark icons.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        View header = new View(activity);
        StatusBarUtils.applyStatusBarPadding(header);
        // The added top padding equals the status bar height, which is non-zero here.
        assertTrue(header.getPaddingTop() > 0 && header.getPaddingTop() == StatusBarUtils.getStatusBarHeight(activity));
        EditText field = new EditText(activity);
        // The field is made the content so it is attached before the keyboard is shown; idle lets
        // the posted show and hide run.
        activity.setContentView(field);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        KeyboardUtils.showKeyboard(field);
        idle(10);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideKeyboard(field);
        idle(10);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        AppCompatDialog dialog = new AppCompatDialog(activity);
        DialogExtensionsKt.bindAppCompatDialog(dialog);
        dialog.show();
        AlertDialog alert = new AlertDialog.Builder(activity).setMessage("m").create();
        DialogExtensionsKt.bindAlertDialog(alert);
        alert.show();
        androidx.appcompat.app.AlertDialog compatAlert = new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage("m").create();
        // The AppCompat AlertDialog is itself an AppCompatDialog, so the same binder applies to
        // it.
        DialogExtensionsKt.bindAppCompatDialog(compatAlert);
        compatAlert.show();
        // Destroying the activity must dismiss all three bound dialogs.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        assertFalse(alert.isShowing());
        assertFalse(compatAlert.isShowing());
    }

    @Test
    public void listsTextAndPickersGetTheirLayout() {
        RecyclerView list = new RecyclerView(ctx);
        GridLayoutManager grid = new GridLayoutManager(ctx, 3);
        list.setLayoutManager(grid);
        // The new lookup gives position 0 the full span count of 3 and passes every other position
        // to the previous lookup, whose default is 1.
        GridSpanHelper.attach(new ConcatAdapter(), list, (lm, old, position) -> position == 0 ? lm.getSpanCount() : old.getSpanSize(position));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(ctx)) { };
        holder.itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(1, 1));
        GridSpanHelper.setFullSpan(holder);
        // setFullSpan marks the staggered-grid layout params so the item spans every column.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).isFullSpan());

        TextView link = new TextView(ctx);
        SpannableString linked = new SpannableString("see link");
        // The URL span covers the word link, characters 4 to 8.
        linked.setSpan(new URLSpan("https://example.com"), 4, 8, 0);
        link.setText(linked, TextView.BufferType.SPANNABLE);
        MyTextViewRemoveLinkUnderLineHelper.removeLinkUnderline(link);
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        Spannable shown = (Spannable) link.getText();
        for (UnderlineSpan span : shown.getSpans(4, 8, UnderlineSpan.class)) span.updateDrawState(paint);
        // The underline spans over the link draw without an underline, and none are added over
        // see.
        assertFalse(paint.isUnderlineText());
        assertEquals(0, shown.getSpans(0, 3, UnderlineSpan.class).length);

        MyTimePickerWidget picker = new MyTimePickerWidget(ctx, null);
        LinearLayout row = new LinearLayout(ctx);
        picker.addView(row);
        NumberPicker hour = new NumberPicker(ctx);
        // The hour picker starts with zero width and no weight; fitting gives it weight 1 so the
        // row shares its width.
        row.addView(hour, new LinearLayout.LayoutParams(0, -2));
        PickerExtensionsKt.fitTimePickerWidget(picker);
        assertEquals(1f, ((LinearLayout.LayoutParams) hour.getLayoutParams()).weight, 0f);

        DisplayMetrics metrics = new DisplayMetrics();
        metrics.density = 2f;
        // 16 dp at density 2 is 32 px.
        assertEquals(32f, DimensionExtensionsKt.displayMetricsDpToPx(16, metrics), 0f);
    }

    @Test
    public void animationsCountColourAndDecay() throws Exception {
        TextView number = new TextView(ctx);
        number.setText("2");
        // Counts from the shown 2 up to 10 over 100 ms; after 200 ms the text holds the final
        // value with two decimals.
        TextViewAnimationKt.animateTextNumber(number, null, 10f, 100L);
        idle(200);
        assertEquals("10.00", number.getText().toString());

        View blink = new View(ctx);
        ColorAnimUtils.startColorBlink(blink);
        // The blink keeps its running animator in the view tag, so a restart can find and cancel
        // it.
        ValueAnimator first = (ValueAnimator) blink.getTag();
        idle(100);
        assertTrue(blink.getBackground() instanceof GradientDrawable);
        ColorAnimUtils.startColorBlink(blink);
        // Starting again cancels the first animator and stores a new one in the tag.
        assertFalse(first.isRunning());
        assertNotSame(first, blink.getTag());
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(blink, new WindowManager.LayoutParams());
        idle(10);
        ColorAnimUtils.startColorBlink(blink);
        // Removing the view from the window must stop the animator started while it was attached.
        wm.removeViewImmediate(blink);
        assertFalse(((ValueAnimator) blink.getTag()).isRunning());

        int[] redraws = {0};
        // Counts invalidate calls so the redraws caused by updateVolume can be checked.
        VolumeBarView bar = new VolumeBarView(ctx) {
            @Override
            public void invalidate() {
                super.invalidate();
                redraws[0]++;
            }
        };
        wm.addView(bar, new WindowManager.LayoutParams());
        bar.setMaxVolume(5);
        bar.setVolume(9);
        // 9 is above the maximum of 5, so the volume is clamped to 5.
        assertEquals(5, bar.volume);
        idle(200);
        // Both the looper clock and real time are advanced before the decay check, after which the
        // level has dropped below 5.
        Thread.sleep(300);
        assertTrue(bar.volume < 5);
        bar.setMaxVolume(30);
        bar.setVolume(30);
        idle(200);
        Thread.sleep(100);
        bar.setVolume(10);
        Thread.sleep(100);
        // A new setVolume sets the exact level, and it still reads 10 after 100 ms of real time.
        assertEquals(10, bar.volume);
        idle(200);
        Thread.sleep(300);
        assertTrue(bar.volume < 10);
        idle(200);
        // The counter is reset only after the looper is idle, so leftover frames from the decay
        // are not counted.
        redraws[0] = 0;
        bar.updateVolume(3, 5, false);
        bar.updateVolume(2, 5, false);
        idle(200);
        // With the third argument false, each updateVolume call redraws exactly once and nothing
        // else redraws within 200 ms.
        assertEquals(2, redraws[0]);
    }

    @Test
    public void touchesAndKeyboardHeightReachTheirListeners() {
        List<Boolean> disallow = new ArrayList<>();
        // The page records each disallow request instead of passing it up, so the list shows what
        // the layout asked for.
        FrameLayout page = new FrameLayout(ctx) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                disallow.add(disallowIntercept);
            }
        };
        ((ViewGroup) new ViewPager2(ctx).getChildAt(0)).addView(page);
        ViewPagerInterceptLayout layout = new ViewPagerInterceptLayout(ctx);
        page.addView(layout);
        // The child claims it can always scroll sideways, which makes the layout keep horizontal
        // drags for it.
        layout.addView(new View(ctx) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                return true;
            }
        });
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 100));
        layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 5));
        // DOWN blocks interception, a mostly vertical move (5, 100) releases it, and a mostly
        // horizontal move (100, 5) blocks it again.
        assertEquals(Arrays.asList(true, false, true), disallow);

        FrameLayout holder = new FrameLayout(ctx);
        View target = new View(ctx);
        int[] clicks = {0};
        target.setOnClickListener(v -> clicks[0]++);
        holder.addView(target, 100, 100);
        // attach puts the target inside a wrapper layout, which is why events go to the target's
        // parent below.
        LongPressHelper.attach(target, (v, count) -> { });
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).addView(holder, new WindowManager.LayoutParams());
        idle(10);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        ViewGroup wrapper = (ViewGroup) target.getParent();
        // The touch point is taken from the target's screen position so hit-testing lands inside
        // it.
        wrapper.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5));
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        wrapper.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5));
        idle(100);
        // Holding past the long-press timeout and then releasing must not also fire the click.
        assertEquals(0, clicks[0]);
        LongPressHelper.LongPressLayout bare = new LongPressHelper.LongPressLayout(ctx, null);
        // A LongPressLayout built with no target must take a plain down and up without throwing.
        bare.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        bare.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0, 0));

        FrameLayout root = new FrameLayout(ctx);
        View input = new View(ctx);
        root.addView(input);
        List<String> seen = new ArrayList<>();
        // The listener gets visibility, height and bottom; only the first two are recorded.
        KeyboardHeightObserver.observe(input, (visible, height, bottom) -> seen.add(visible + " " + height));
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        // A layout 300 px taller than the visible frame reads as a 300 px keyboard, and returning
        // to the frame's height reads as hidden with height 0.
        root.layout(0, 0, 100, frame.bottom + 300);
        root.layout(0, 0, 100, frame.bottom);
        assertEquals(Arrays.asList("true 300", "false 0"), seen);
    }
}
