package app.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.torvorio.library_utils.R;

/**
 * An animated replacement for the regular {@link android.widget.Toast} message class that shows
 * the message in an overlay window.
 */
public class AnimatedToast {

    /** Length of the toast-message dialog in milliseconds that appears for a short period of time. */
    public static final int shortDelay = 2000;

    /** Length of the toast-message dialog in milliseconds that appears for a long period of time. */
    public static final int longDelay = 3500;

    /**
     * A full-screen overlay must neither take touches nor focus, so the app below keeps getting
     * input.
     */
    private static final int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

    private View view = null;

    private WindowManager.LayoutParams layoutParams;

    private WindowManager windowManager;

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Creates and sets a toast-message dialog.
     * @param message Value that is displayed on the toast-message dialog.
     * @param duration Displays the message for a fixed period of time.
     */
    public static AnimatedToast makeToast(Context context, CharSequence message, final long duration) {

        // Every call makes an independent toast. There is no queue, so several toasts can overlap.
        final AnimatedToast toast = new AnimatedToast();
        toast.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        toast.windowManager.getDefaultDisplay().getMetrics(metrics);

        toast.view = LayoutInflater.from(context).inflate(R.layout.toast_overlay, null);
        ((TextView)toast.view.findViewById(R.id.toast_text)).setText(message);

        toast.layoutParams = new WindowManager.LayoutParams ();
        toast.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        toast.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY. Earlier releases use
        // the system alert type.
        toast.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toast.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        toast.layoutParams.flags = AnimatedToast.flags;
        toast.layoutParams.gravity = Gravity.CENTER;
        toast.layoutParams.format = PixelFormat.RGBA_8888;

        // Attaching runs on the main thread. A dismiss called before this runs is posted to the
        // same looper later, so removal still follows the add.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.windowManager.addView(toast.view, toast.layoutParams);
                    try {
                        // A 300 ms fade-in on the text only. Fill-after keeps the text opaque when
                        // the fade ends.
                        Animation fadeInAnimation = new AlphaAnimation(0.f, 1.f);
                        fadeInAnimation.setDuration(300);
                        fadeInAnimation.setFillAfter(true);
                        fadeInAnimation.setFillBefore(false);
                        fadeInAnimation.setRepeatCount(0);

                        // A failed fade is ignored and the toast is still shown.
                        toast.view.findViewById(R.id.toast_text).startAnimation(fadeInAnimation);
                    } catch (Exception e) {
                    }
                    // Posted on the view so that hideAnimated can cancel it with
                    // view.removeCallbacks.
                    toast.view.postDelayed(toast.dismissRunnable, duration);

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // On a failed attach, dismiss clears the fields so the toast is left
                        // inert.
                        toast.dismiss();
                    } catch (Exception ex) {
                    }
                }
            }
        });

        return toast;
    }

    /**
     * Creates and sets a toast-message dialog that appears for a long period of time.
     * @param stringRes ID of the string resource to use
     */
    public static AnimatedToast makeLong(Context context, int stringRes) {
        String message = context.getResources().getString(stringRes);
        return makeToast(context, message, longDelay);
    }

    public static AnimatedToast makeLongText(Context context, CharSequence text) {
        return makeToast(context, text, longDelay);
    }

    /**
     * Creates and sets a toast-message dialog that appears for a short period of time.
     * @param stringRes ID of the string resource to use
     */
    public static AnimatedToast makeShort(Context context, int stringRes) {
        String message = context.getResources().getString(stringRes);
        return makeToast(context, message, shortDelay);
    }

    public static AnimatedToast makeShortText(Context context, CharSequence text) {
        return makeToast(context, text, shortDelay);
    }

    /**
     * Closes the toast message immediately.
     */
    public void dismiss() {
        hideAnimated(false);
    }

    private void hideAnimated(boolean animate) {

        if (view == null) {
            return;
        }

        try {
            // Cancels the pending auto-dismiss so a manual dismiss does not fade the toast a
            // second time.
            view.removeCallbacks(dismissRunnable);
        } catch (Exception e) {
            // That's fine.
        }

        if (!animate) {
            removeFromWindow();
            return;
        }

        try {
            // Stops the fade-in so the fade-out starts straight away.
            view.findViewById(R.id.toast_text).clearAnimation();

            Animation fadeOutAnimation = new AlphaAnimation(1.f, 0.f);
            fadeOutAnimation.setDuration(500);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setFillBefore(false);
            fadeOutAnimation.setRepeatCount(0);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window is removed only after the 500 ms fade-out ends.
                    removeFromWindow();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.findViewById(R.id.toast_text).startAnimation(fadeOutAnimation);

        } catch (Exception e) {
            // If the fade cannot start, the toast is removed at once.
            removeFromWindow();
        }
    }

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissAnimated();
        }
    };

    /**
     * Closes the toast message with an animation.
     */
    public void dismissAnimated() {
        hideAnimated(true);
    }

    private void removeFromWindow() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        windowManager.removeViewImmediate(view);
                    } catch (Exception e) {
                        // That's fine.
                    }
                } finally {
                    // Cleared even if removal failed, so later dismiss calls return early.
                    view = null;
                    windowManager = null;
                    layoutParams = null;
                }
            }
        });
    }
}
