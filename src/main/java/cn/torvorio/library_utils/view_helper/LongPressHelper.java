/*
 * Wraps a view so that holding a finger on it reports a rising count, about ten per second, until
 * release. attach puts a LongPressLayout in the target's place in its parent and moves the target
 * inside it. The layout's dispatchTouchEvent starts a timer when a press lands within the target.
 * After the system long-press timeout, longPressRunnable starts a scheduled executor whose ticks
 * are posted to the main-thread handler, and notifyCount passes each incremented count to the
 * listener. Release or cancel runs cancelLongPress, which stops both the timer and the executor.
 */
package cn.torvorio.library_utils.view_helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LongPressHelper {

    public static final String TAG = "j";

    /**
     * The target must already have a ViewGroup parent, because wrapTarget casts and uses it.
     */
    public static void attach(View target, ClickCountListener clickCountListener) {
        new LongPressLayout(target.getContext()).wrapTarget(target, clickCountListener);
    }

    public interface ClickCountListener {
        void onClickCount(View view, int currentClickCount);
    }

    public static class LongPressLayout extends FrameLayout {

        public ClickCountListener listener;
        /**
         * A main-looper handler, so the listener is called on the UI thread even though the ticks
         * come from the executor's thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 6600) {
                    notifyCount();
                }
            }
        };
        /**
         * Reset to 0 on each qualifying press, so the first tick of a hold reports 1.
         */
        public int clickCount = 0;
        /**
         * True from the moment a hold passes the timeout until cancelLongPress runs.
         */
        public boolean longPressTriggered = false;
        public ScheduledExecutorService executor;

        public LongPressLayout(Context context) {
            super(context);
        }

        public LongPressLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LongPressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * 被包装到本布局中的目标 View
         */
        public View target;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            int rawX = (int) ev.getRawX();//原始的（经过处理的）、相对于屏幕的（绝对位置）
            int rawY = (int) ev.getRawY();//原始的（经过处理的）、相对于屏幕的（绝对位置）
            //当手指屏幕上按下时向rawX, rawY位置发出长时间点击检测！
            //当手指屏幕上抬起（或取消时）时取消长时间点击检测！
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Only a press inside a clickable target's on-screen bounds starts the timer
                    // and resets the count; without a wrapped target the layout acts as a plain one.
                    View touchedView = target != null && isPointInside(target, rawX, rawY) ? target : null;
                    if (touchedView != null) {
                        cancelLongPress();
                        startLongPressTimer();
                        clickCount = 0;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Read before cancelLongPress clears it: an UP after a long press is a cancel.
                    if (longPressTriggered) {
                        // Turning the UP into a CANCEL keeps the target from treating the end of a
                        // hold as a click.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    cancelLongPress();
                    if (target == null) {
                        break;
                    }
                    // The UP goes to the target directly and is consumed here, so normal dispatch
                    // to the children does not see it.
                    target.onTouchEvent(ev);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    cancelLongPress();
                    if (target != null) {
                        // There is no break here, so CANCEL falls into default and also goes
                        // through normal dispatch.
                        target.onTouchEvent(ev);
                    }
                }
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        /**
         * 找到事件所在位置的 view
         */
        public final View findTouchedView(View container, int topEventX, int topEventY) {
            // Returns the first clickable view, in getTouchables order, whose on-screen box
            // contains the point, or null when none does.
            ArrayList<View> touchables = container.getTouchables();//返回当前可点击的View的列表
            View touchedView = null;
            for (View touchable : touchables) {
                if (isPointInside(touchable, topEventX, topEventY)) {
                    touchedView = touchable;
                    break;
                }
            }
            return touchedView;
        }

        /**
         * 判断view可点击且事件位置在view的范围内
         */
        public final boolean isPointInside(View view, int topEventX, int topEventY) {
            int targetLeft, targetTop, targetRight, targetBottom;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            targetLeft = location[0];
            targetTop = location[1];
            targetRight = targetLeft + view.getMeasuredWidth();
            targetBottom = targetTop + view.getMeasuredHeight();
            // Bounds are in screen coordinates and inclusive on every side. For example, a view at
            // (100, 200) measuring 50 by 40 accepts x from 100 to 150 and y from 200 to 240. A
            // view that is not clickable never matches.
            return view.isClickable() && topEventY >= targetTop && topEventY <= targetBottom && topEventX >= targetLeft && topEventX <= targetRight;
        }


        /**
         * 监听声明的target对象，的长时间按下
         */
        public final Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                longPressTriggered = true;
                // A new executor is made for each hold. The first tick has no delay, so the count
                // reaches 1 right at the timeout and then rises every 100 ms, to about 11 one
                // second later.
                executor = Executors.newSingleThreadScheduledExecutor();
                executor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 6600;
                        handler.sendMessage(message);
                    }
                }, 0, 100, TimeUnit.MILLISECONDS);
            }
        };

        /**
         * 开始长时间点击检测
         */
        public final void startLongPressTimer() {
            // Posting to the main handler lets cancelLongPress remove the runnable with
            // removeCallbacks if the finger lifts first.
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }

        /**
         * 输出声明的target对象，的点击回调
         */
        public final void clickTarget() {
            if (target != null) {
                target.performClick();
            }
        }

        public final void notifyCount() {
            if (target != null && listener != null) {
                // Pre-increment means the listener sees 1 on the first tick, 2 on the next, and so
                // on.
                listener.onClickCount(target, ++clickCount);
            }
        }

        /**
         * 将target声明添加到该布局中
         */
        public void wrapTarget(View target, ClickCountListener listener) {
            this.target = target;
            this.listener = listener;
            if (target != null) {
                // Any long-click listener already set on the target is dropped.
                target.setOnLongClickListener(null);
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                ViewGroup parent = (ViewGroup) target.getParent();
                // Adding this layout at the target's current index before removing the target
                // leaves the layout in the target's slot, with the target's layout params. The
                // target then joins this layout with default params.
                parent.addView(this, parent.indexOfChild(target), layoutParams);
                parent.removeView(target);
                this.addView(target);
            }
        }

        /**
         * 取消长时间按下检测
         */
        public final void cancelLongPress() {
            handler.removeCallbacks(longPressRunnable);
            if (executor != null) {
                // shutdownNow stops future ticks; a later hold creates a fresh executor.
                executor.shutdownNow();
                executor = null;
            }
            longPressTriggered = false;
        }

    }

}
