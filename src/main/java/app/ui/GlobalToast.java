/*
 * Static entry points that all forward to the one shared OverlayToast instance, fetched once when
 * this class loads, so callers reach the message queue without holding a reference. Nothing
 * appears until setup or createDefault has run, because enqueue drops messages while the instance
 * has no view.
 */
package app.ui;

import android.content.Context;
import android.provider.Settings;

@Deprecated
public class GlobalToast {

    private static final OverlayToast toast = OverlayToast.InstanceHolder.get();

    public static OverlayToast getInstance() {
        return toast;
    }

    /**
     * Static check that works before setup, unlike canDrawOverlay, which reads the context stored
     * by setup.
     */
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isAutoLong() {
        return toast.isAutoLong();
    }

    public static boolean canDrawOverlay() {
        return toast.canDrawOverlay();
    }

    public static void removeView() {
        toast.removeView();
    }

    /**
     * Clears the queue and runs the next step, the same call as clearAndShow; with the queue empty
     * that step hides the overlay.
     */
    public static void dismiss() {
        toast.clearAndShow();
    }

    public static void clearAndShow() {
        toast.clearAndShow();
    }

    public static void resume() {
        toast.resume();
    }

    public static OverlayToast createDefault(Context applicationContext) {
        return toast.createDefault(applicationContext);
    }

    public static OverlayToast setup(Context context, int layout, int messageId) {
        return toast.setup(context, layout, messageId);
    }
    
    public static void setAutoLong(boolean autoLong) {
        toast.setAutoLong(autoLong);
    }

    public static void enqueue(CharSequence text, long duration) {
        toast.enqueue(text, duration);
    }

    public static void enqueueRes(int stringRes) {
        toast.enqueueRes(stringRes);
    }

    public static void enqueueShort(CharSequence text) {
        toast.enqueueShort(text);
    }

    public static void enqueueResLong(int stringRes) {
        toast.enqueueResLong(stringRes);
    }

    public static void enqueueLong(CharSequence text) {
        toast.enqueueLong(text);
    }

    public static void showNext() {
        toast.showNext();
    }

}
