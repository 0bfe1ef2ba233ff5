/*
 * Keeps one process-wide overlay window and shows queued text messages in it one at a time. setup
 * inflates a hidden layout and adds it to the window manager on the main thread; enqueue appends a
 * message and, when nothing is running, posts showRunnable. Each run of showRunnable pops the
 * oldest message, shows it and reposts itself after that message's duration, so the chain ends
 * only when it finds the queue empty and hides the view. The showing flag and the queue change
 * together under the queue's lock, so enqueue and the chain agree on whether a step is pending.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.torvorio.library_utils.R;

/**
 * Shows queued messages one after another in an overlay window.
 */
@Deprecated
public class OverlayToast {

    private final int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

    /**
     * True while a showRunnable step is posted or running; enqueue posts a new step only when it
     * is false.
     */
    private volatile boolean showing = false;

    private WindowManager windowManager;
    private static final boolean debug = false;
    /**
     * Display times in milliseconds; longDuration is also the minimum that autoLong applies to
     * long texts.
     */
    private static final int longDuration = 4000;
    private static final int shortDuration = 2000;
    private Context appContext;
    private int layoutRes;
    private int messageId;
    private View view = null;
    private WindowManager.LayoutParams layoutParams;
    private boolean autoLong = true;

    /**
     * All window changes go through this main-thread handler, since enqueue can be called from any
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each entry pairs a text with its display time in milliseconds and is shown in insertion
     * order. Enqueue may run on any thread, so the queue and showing change under its lock.
     */
    private final List<Pair<CharSequence,Long>> messageQueue = new ArrayList<>();

    /**
     * The instance is created when this holder class is first used, which the class loader does
     * once.
     */
    static class InstanceHolder {

        static final OverlayToast instance = new OverlayToast();

        public static OverlayToast get() {
            return instance;
        }
    }

    /**
     * Default Constructor.
     */
    private OverlayToast() {
    }


    /**
     * Detaches and reattaches the current view with the stored layout params on the main thread,
     * so it works whether or not the view is attached; both failures are ignored.
     */
    public void addView () {

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        windowManager.removeViewImmediate(view);
                    } catch (Exception e) {
                    }
                    try {
                        windowManager.addView(view, layoutParams);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Cancels the pending step and runs one at once, which cuts the current message short and
     * shows the next queued one, or hides the view if none remains. Does nothing before setup.
     */
    public void showNext () {
        if (view != null) {
            handler.removeCallbacks(showRunnable);
            showing = true;
            handler.post(showRunnable);
        }
    }

    public void clearAndShow () {

        try {
            synchronized (messageQueue) {
                messageQueue.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showNext();
    }

    /**
     * Cancels the pending step too. With view null afterwards, enqueue ignores messages until
     * setup runs again.
     */
    public void removeView () {

        try {
            synchronized (messageQueue) {
                messageQueue.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the chain so no step runs against the view being removed.
        handler.removeCallbacks(showRunnable);
        showing = false;

        try {
            try {
                windowManager.removeViewImmediate(view);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                view = null;
            }
        } catch (Exception e) {
        }
    }

    public void resume() {
        showNext();
    }

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                Pair<CharSequence,Long> message;
                synchronized (messageQueue) {
                    //pop first message
                    message = messageQueue.isEmpty() ? null : messageQueue.remove(0);
                    // Cleared with the pending step inside the lock, so an enqueue's post that
                    // follows is not taken away.
                    if (message == null) {
                        handler.removeCallbacks(showRunnable);
                        showing = false;
                    }
                }
                if (message != null) {

                    ((TextView)view.findViewById(messageId)).setText(message.first);
                    view.setVisibility(View.VISIBLE);
                    windowManager.updateViewLayout(view, layoutParams);

                    // Reposts the step with message.second as the delay, e.g. 2000 ms for
                    // enqueueShort, after which the next message is popped.
                    handler.removeCallbacks(showRunnable);
                    showing = true;
                    handler.postDelayed(showRunnable, message.second);
                } else {
                    view.setVisibility(View.GONE);
                    windowManager.updateViewLayout(view, layoutParams);
                }
            } catch (Exception e) {
                // Any failure ends the chain and resets showing, so the next enqueue starts a
                // fresh one.
                synchronized (messageQueue) {
                    handler.removeCallbacks(showRunnable);
                    showing = false;
                }
                view.setVisibility(View.GONE);
                windowManager.updateViewLayout(view, layoutParams);
            }
        }
    };

    public OverlayToast createDefault(Context applicationContext) {
        return setup(applicationContext,
                R.layout.toast_overlay,
                R.id.toast_text);
    }

    public OverlayToast setup(Context context, int layout, int messageId) {
        // Drops any earlier view and queue first; on the first call windowManager is still null,
        // and removeView catches that failure and still leaves view null.
        removeView();
        // Keeping the application context means the long-lived singleton does not hold on to the
        // context passed in.
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        this.layoutRes = layout;
        this.messageId = messageId;
        createView(appContext);

        return this;
    }

    private View createView(Context context) {

        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            view = LayoutInflater.from(context).inflate(layoutRes, null);
            // Starts hidden; the first shown message makes it visible.
            view.setVisibility(View.GONE);

            layoutParams = new WindowManager.LayoutParams ();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use the system alert type.
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            // These flags make the window ignore touches and focus, so taps pass through to
            // whatever lies beneath it.
            layoutParams.flags = flags;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.format = PixelFormat.RGBA_8888;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Adding needs the overlay permission; if it fails, removeView empties the
                        // queue and clears view, so later enqueue calls are dropped.
                        windowManager.addView(view, layoutParams);
                    } catch (Exception e) {
                        removeView();
                    }
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    public static OverlayToast getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Reads the context stored by setup, so setup must have run first; Settings.canDrawOverlays
     * exists from API 23.
     */
    public boolean canDrawOverlay() {
        return Settings.canDrawOverlays(appContext);
    }

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public boolean isAutoLong() {
        return autoLong;
    }

    public void setAutoLong(boolean autoLong) {
        this.autoLong = autoLong;
    }

    public void enqueue(CharSequence text, long duration) {
        if (view == null || TextUtils.isEmpty(text)) return;
        // Texts over 20 characters are raised to the long time: a 25-character text enqueued with
        // 2000 ms is shown for 4000 ms, while one given 5000 ms keeps it.
        if (autoLong && text.length() > 20 && duration < longDuration) {
            duration = longDuration;
        }
        Pair<CharSequence,Long> message = new Pair<>(text, duration);

        synchronized (messageQueue) {
            messageQueue.add(message);
            // Only one chain runs at a time; if a step is already pending, the new message waits
            // its turn in the queue.
            if (!showing) {
                showing = true;
                handler.post(showRunnable);
            }
        }
    }

    /**
     * Uses the context stored by setup, so setup must have run first.
     */
    public void enqueueRes(int stringRes) {
        String text = appContext.getResources().getString(stringRes);
        enqueue(text, shortDuration);
    }

    public void enqueueShort(CharSequence text) {
        enqueue(text, shortDuration);
    }

    public void enqueueResLong(int stringRes) {
        String text = appContext.getResources().getString(stringRes);
        enqueue(text, longDuration);
    }

    public void enqueueLong(CharSequence text) {
        enqueue(text, longDuration);
    }

}
