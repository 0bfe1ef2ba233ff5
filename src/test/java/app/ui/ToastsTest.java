/*
 * Checks three toast helpers under Robolectric by reading the views the shadowed WindowManager
 * holds and running the main looper by hand, since nothing shows until posted work runs.
 * AnimatedToast adds and removes its own overlay, GlobalToast keeps a single overlay view that
 * shows queued texts in turn, and ToastUtils uses platform toasts. GlobalToast is static, so each
 * of its tests calls removeView.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import cn.torvorio.library_utils.R;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns the views currently attached through the window manager, so a removed overlay drops
     * out of this list.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void animatedToastShowsAnOverlayAndGoesAway() {
        AnimatedToast toast = AnimatedToast.makeShortText(app, "你好");
        shadowOf(Looper.getMainLooper()).idle();
        View shown = overlays().get(0);
        assertEquals("你好", ((TextView) shown.findViewById(R.id.toast_text)).getText().toString());
        // The text is drawn as an application overlay window rather than as a platform toast.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) shown.getLayoutParams()).type);
        toast.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlays().contains(shown));
    }

    @Test
    public void overlayToastShowsQueuedMessagesInTurnUntilDismissed() {
        GlobalToast.createDefault(app);
        GlobalToast.enqueueShort("一");
        GlobalToast.enqueueShort("二");
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = overlays().get(0);
        TextView text = overlay.findViewById(R.id.toast_text);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        assertEquals("一", text.getText().toString());
        // After 2000 ms the same TextView shows the second text, so queued messages reuse one
        // overlay view instead of adding another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("二", text.getText().toString());
        assertTrue(overlay.getVisibility() == View.VISIBLE);
        // dismiss only hides the view (GONE); removeView is what detaches it.
        GlobalToast.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        GlobalToast.removeView();
    }

    @Test
    public void overlayToastRemovedWhileShowingRunsNothingMore() {
        GlobalToast.createDefault(app);
        GlobalToast.enqueueShort("一");
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = overlays().get(0);
        GlobalToast.removeView();
        // Nothing scheduled after removal touches the view: 3000 ms later it is still detached and
        // still VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(overlays().contains(overlay));
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void overlayToastSetUpFromAnActivityHoldsTheApplicationOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalToast.createDefault(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's own window is in the list too, so the last view added is the overlay. Its
        // context being the Application means the overlay does not keep the activity.
        assertSame(app, overlays().get(overlays().size() - 1).getContext());
        GlobalToast.removeView();
    }

    @Test
    public void toastUtilsShowsPlatformToasts() {
        ToastUtils.showShortText(app, "保存成功");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
