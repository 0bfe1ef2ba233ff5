/*
 * Tests the two floating-window helpers by dispatching touch events straight to their views. It
 * then advances the main looper so snap animations finish. FloatingWindowDragHelper moves its
 * layout params with the finger and snaps to the nearer edge on release. EdgeDockWindow docks its
 * snapshot after a drag and opens its panel on a tap. Both report through callbacks that append to
 * a shared event list.
 */
package cn.torvorio.library_utils.view_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    /**
     * Callbacks append here in the order they fire, so one string comparison checks both which
     * events fired and how many times.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Sends one single-pointer event with the current uptime as both down time and event time.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Two seconds of looper time is enough for the snap and dock animations to end before the
     * asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void draggedWindowFollowsTheFingerAndSnapsToTheNearEdge() {
        View view = new View(app);
        WindowManager.LayoutParams params = FloatingWindowDragHelper.createLayoutParams();
        // A 50×50 window starting at (0, 0) keeps the drag arithmetic simple.
        params.width = params.height = 50;
        wm.addView(view, params);
        new FloatingWindowDragHelper(wm, params, view, view, new FloatingWindowDragHelper.DragCallback() {
            @Override
            public void onSnapEnd(boolean isAtLeftEdge, boolean isAtRightEdge) {
                events.add("end " + isAtLeftEdge);
            }
        }, true);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves by (60, 40), and the window position moves by the same amount.
        touch(view, MotionEvent.ACTION_MOVE, 70, 50);
        assertEquals(60, params.x);
        assertEquals(40, params.y);
        touch(view, MotionEvent.ACTION_UP, 70, 50);
        settle();
        // After release the window is nearer the left edge, so it snaps to x 0 and the callback
        // reports the left edge.
        assertEquals(0, params.x);
        assertEquals("[end true]", events.toString());
    }

    @Test
    public void edgeDockSnapshotDocksAfterADragAndATapOpensThePanel() {
        FrameLayout target = new FrameLayout(app);
        View anchor = new View(app);
        anchor.setId(7);
        target.addView(anchor, 40, 40);
        // The anchor id 7 matches the view added to target; settle lets work the constructor
        // posted finish before the snapshot is touched.
        EdgeDockWindow dock = new EdgeDockWindow(wm, EdgeDockWindow.createLayoutParams(), target, 7, 200, 300, new EdgeDockWindow.DockCallback() {
            @Override
            public void onExpanding(boolean onRightHalf) {
                events.add("expanding");
            }
        });
        settle();
        touch(dock.snapshot, MotionEvent.ACTION_DOWN, 0, 0);
        // Dragging the snapshot by (200, 100) and releasing docks it on the right edge with its
        // vertical position kept at 100.
        touch(dock.snapshot, MotionEvent.ACTION_MOVE, 200, 100);
        touch(dock.snapshot, MotionEvent.ACTION_UP, 200, 100);
        settle();
        assertTrue(dock.isAtRightEdge());
        assertEquals(100, dock.getPosition()[1]);
        // A down and up at the same point counts as a tap, which makes the panel visible and fires
        // onExpanding exactly once.
        touch(dock.snapshot, MotionEvent.ACTION_DOWN, 5, 5);
        touch(dock.snapshot, MotionEvent.ACTION_UP, 5, 5);
        settle();
        assertEquals(View.VISIBLE, dock.panelContainer.getVisibility());
        assertEquals("[expanding]", events.toString());
    }
}
