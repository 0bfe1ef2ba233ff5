/*
 * Moves an overlay window with the finger and can then glide it to the nearer side edge. The touch
 * listener that the constructor installs on touchView rewrites layoutParams.x/y on each move and
 * pushes them through windowManager.updateViewLayout, so layoutParams must be the object the
 * window was added with. On release it tells a tap from a drag by the system touch slop, reports
 * the screen side through DragCallback, and may call snapToEdge, whose ValueAnimator animates
 * layoutParams.x. Both share the touching flag, so a new touch stops a running snap.
 * applyNoMoveAnimation keeps the system from animating these position changes.
 */
package cn.torvorio.library_utils.view_helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import cn.torvorio.library_utils.utils.ScreenUtils;

import java.lang.reflect.Field;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class FloatingWindowDragHelper {

    // While true, the listener returns false, so touches pass on and no drag, tap or snap happens.
    public boolean disabled = false;
    public static final String TAG = "h";
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final View view;
    public final View touchView;
    public final DragCallback callback;
    public final boolean snapEnabled;

    // Raw screen coordinates of the finger at ACTION_DOWN; moves are measured from here, not from
    // the previous move.
    public float downRawX = 0;
    public float downRawY = 0;
    public float touchX = 0;
    public float touchY = 0;
    // Window position at ACTION_DOWN, the base to which each move offset is added.
    public int startWindowX = 0;
    public int startWindowY = 0;
    // True from ACTION_DOWN until ACTION_UP; a running snap animation cancels itself when it sees
    // this set.
    public boolean touching = false;
    public float offsetX = 0;
    public float offsetY = 0;

    public FloatingWindowDragHelper(WindowManager windowManager, WindowManager.LayoutParams layoutParams, View view, View touchView, DragCallback callback, boolean snapEnabled) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.view = view;
        this.touchView = touchView;
        this.callback = callback;
        this.snapEnabled = snapEnabled;
        touchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (disabled) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        // Because each move is the start position plus the total offset, rounding
                        // never builds up: start x 100 with the finger 37.6 px to the right gives
                        // x 137.
                        startWindowX = layoutParams.x;
                        startWindowY = layoutParams.y;
                        touching = true;
                        if (callback != null) {
                            callback.onDragStart(touchView);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        int[] location = new int[2];
                        touchView.getLocationOnScreen(location);
                        // A tap needs both axes within the scaled touch slop; moving past it on
                        // either axis makes the release a drag.
                        if (Math.abs(touchX - downRawX) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop() && Math.abs(touchY - downRawY) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                            if (callback != null) {
                                // The right-half test adds half of view's width to touchView's
                                // on-screen left. For example, screen 1080, a view 200 wide and a
                                // left of 500 give 600 > 540, so the right half.
                                callback.onTap(touchView, location[0] + view.getMeasuredWidth() / 2 > ScreenUtils.getScreenWidth(view.getContext()) / 2);
                            }
                        } else {
                            if (callback != null) {
                                callback.onRelease(touchView, location[0] + view.getMeasuredWidth() / 2 > ScreenUtils.getScreenWidth(view.getContext()) / 2);
                            }
                        }
                        // Snapping needs the constructor flag, a callback and a true answer from
                        // its shouldSnap; with a null callback the window never snaps here.
                        if (snapEnabled && callback != null && callback.shouldSnap()) {
                            snapToEdge();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        offsetX = touchX - downRawX;
                        offsetY = touchY - downRawY;
                        layoutParams.x = startWindowX + (int) offsetX;
                        layoutParams.y = startWindowY + (int) offsetY;
                        windowManager.updateViewLayout(view, layoutParams);
                        if (callback != null) {
                            callback.onDrag(touchView, offsetX, offsetY, layoutParams.x, layoutParams.y);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event while enabled, so touchView keeps getting
                // the following MOVE and UP events.
                return true;
            }
        });
    }

    // Fresh default window parameters with the system move animation turned off, ready to be
    // positioned by x and y.
    public static WindowManager.LayoutParams createLayoutParams() {
        return applyNoMoveAnimation(new WindowManager.LayoutParams());
    }

    // Reports whether the overlay permission that such a window needs has been granted.
    public static boolean canDrawOverlay(Context context) {
        return Settings.canDrawOverlays(context);
    }

    // Changes and returns the same parameters object. The flag's value is read from its field at
    // run time. If reflection fails for any reason, the code falls back to the public setter on
    // API 34 and up; on older releases the parameters come back unchanged.
    @SuppressWarnings("ConstantConditions")
    public static WindowManager.LayoutParams applyNoMoveAnimation(WindowManager.LayoutParams layoutParams) {
        try {
            //通过反射把 PRIVATE_FLAG_NO_MOVE_ANIMATION 添加到 privateFlags 里
            Class<?> aClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlagsField = aClass.getField("privateFlags");
            Field noMoveAnimationField = aClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlags = privateFlagsField.getInt(layoutParams);
            int noMoveAnimationFlag = noMoveAnimationField.getInt(layoutParams);
            privateFlags = privateFlags | noMoveAnimationFlag;
            privateFlagsField.setInt(layoutParams, privateFlags);
        } catch (Exception exception) {
            exception.printStackTrace();
            try {
                //反射失败时，改用 Android 14 起公开的同一设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) layoutParams.setCanPlayMoveAnimation(false);
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        return layoutParams;
    }

    public boolean snapToEdge() {
        return snapToEdge(null);
    }

    public boolean snapToEdge(SnapListener snapListener) {
        // Drops any pending snapRunnable so that a queued snap cannot start a second animation.
        view.removeCallbacks(snapRunnable);
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext());
        // Rightmost x that keeps the whole view on screen. The window goes to 0 or to this value,
        // depending on whether its x is past half of it. Example: screen 1080 and view 200 give
        // 880, so x 500 > 440 snaps right.
        int moveToX = screenWidth - view.getMeasuredWidth();
        try {
            if (callback != null) {
                // onSnapStart is reported even when the window is already at the edge, so each
                // start is matched by an onSnapEnd below.
                callback.onSnapStart();
            }
            if (snapListener != null) {
                snapListener.onSnapStart();
            }
            int x = 0;
            if (layoutParams.x > moveToX / 2) {//靠右侧半屏幕
                x = moveToX;
            } else {//靠左半屏幕
                x = 0;
            }
            int moveToOffsetX = Math.abs(x - layoutParams.x);
            if (x == layoutParams.x || moveToOffsetX == 0) {
                if (callback != null) {
                    callback.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                }
                if (snapListener != null) {
                    snapListener.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                }
                return true;
            } else {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, x);
                // Integer division makes the factor a whole number: with moveToX 880 the factor is
                // 1, so a 380 px trip lasts 380 ms. Any moveToX below 500 gives 0, so the 150 ms
                // floor applies.
                valueAnimator.setDuration(Math.max(moveToOffsetX * (moveToX / 500), 150));
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                int finalX = x;
                valueAnimator.addUpdateListener(animation -> {
                    try {
                        // A new touch during the glide stops it where it is and still reports
                        // onSnapEnd, with the edge flags for that midway position.
                        if (touching) {
                            valueAnimator.cancel();
                            if (callback != null) {
                                callback.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                            }
                            if (snapListener != null) {
                                snapListener.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                            }
                            return;
                        }
                        int newVal = (Integer) animation.getAnimatedValue();
                        // The layout is pushed only when the animated value changes, which avoids
                        // repeated window updates for equal frames.
                        if (layoutParams.x != newVal) {
                            layoutParams.x = newVal;
                            try {
                                windowManager.updateViewLayout(view, layoutParams);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        // The end is reported when the animated value reaches the target, which
                        // the final frame of a completed animator supplies.
                        if (newVal == finalX) {
                            if (callback != null) {
                                callback.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                            }
                            if (snapListener != null) {
                                snapListener.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                });
                valueAnimator.start();
                // True means a glide started or the window was already in place; the edge flags
                // arrive later through onSnapEnd.
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
            }
            if (snapListener != null) {
                snapListener.onSnapEnd(isAtLeftEdge(), isAtRightEdge());
            }
            // On any failure the end is still reported, so listeners waiting on onSnapEnd are
            // released, and false is returned.
            return false;
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isAtLeftEdge() {
        return layoutParams.x == 0;
    }

    public boolean isAtRightEdge() {
        int x = layoutParams.x;
        // Exact equality: the window counts as right-aligned only when its right side lands on the
        // screen width, as a completed snap leaves it.
        return view.getMeasuredWidth() + x == ScreenUtils.getScreenWidth(view.getContext());
    }

    public boolean isAtEdge() {
        return isAtLeftEdge() || isAtRightEdge();
    }

    // Runs snapToEdge and prints any exception instead of throwing it; snapToEdge itself removes
    // this runnable from the view's queue before starting.
    public final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                snapToEdge();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    // Every hook has an empty default and shouldSnap answers true, so a subclass overrides only
    // what it needs.
    public static abstract class DragCallback {

        public boolean shouldSnap() {
            return true;
        }

        public void onSnapStart() {

        }

        public void onSnapEnd(boolean isAtLeftEdge, boolean isAtRightEdge) {

        }

        public void onTap(View touchView, boolean isLocationAtRightHalfScreen) {

        }

        public void onDragStart(View touchView) {

        }

        public void onDrag(View touchView, float offsetX, float offsetY, int windowX, int windowY) {

        }

        public void onRelease(View touchView, boolean isLocationAtRightHalfScreen) {

        }
    }

    // Listener for a single snapToEdge call; it gets the same start and end notices as the
    // callback, right after it.
    public interface SnapListener {

        void onSnapStart();

        void onSnapEnd(boolean isAtLeftEdge, boolean isAtRightEdge);
    }
}
