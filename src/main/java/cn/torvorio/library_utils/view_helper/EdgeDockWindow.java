/*
 * Hosts a view given to the WindowManager in two overlay windows. One is a container that holds
 * the full panel. The other is an ImageView window showing a bitmap of an anchor view inside it.
 * Touch listeners on the snapshot and on the anchor drag whichever window they belong to, keep the
 * other window aligned through the anchor's offset within the panel window, and treat a release
 * within the touch slop as a click that calls toggle(). Expanding and collapsing animate the
 * panel's scroll, translation and forced size between the snapshot rectangle and the full panel
 * size. While the panel is hidden and shouldDock() allows it, the snapshot slides horizontally to
 * the nearer screen side. Which mode is active is decided throughout by whether panelContainer is
 * VISIBLE; `animating` blocks touches during a transition.
 */
package cn.torvorio.library_utils.view_helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.torvorio.library_utils.utils.ScreenUtils;
import cn.torvorio.library_utils.utils.ViewBitmapUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * 悬浮窗贴边隐藏助手
 */
@SuppressWarnings({"AccessStaticViaInstance", "unused", "FieldCanBeLocal", "StringOperationCanBeSimplified"})
public class EdgeDockWindow {
    /**
     * 日志前缀
     */
    public static final String TAG = "f";
    /**
     * debug 标识
     */
    public static boolean debug = false;
    /**
     * 窗口管理器
     */
    public final WindowManager windowManager;
    /**
     * 主窗口的参数
     */
    public final WindowManager.LayoutParams panelParams;
    /**
     * 截图悬浮的布局参数
     */
    public final WindowManager.LayoutParams snapshotParams;
    /**
     * 关, 或者开启/停止运作的开关
     */
    public boolean disabled = false;
    /**
     * 被托管的悬浮窗内容视图
     */
    public final View target;
    /**
     * 截图
     */
    public final ImageView snapshot;
    /**
     * 主窗口容器
     */
    public final FrameLayout panelContainer;
    // Sits inside panelContainer and wraps target; its measured size is forced through
    // setPanelSize and friends, so the transition animation can shrink it to the snapshot
    // rectangle and grow it back to panelParams' size.
    public final ResizableFrameLayout panel;
    /**
     * 按下去时候坐标
     */
    public float downX = 0f, downY = 0f;
    /**
     * touch 位置
     */
    public float rawX = 0f, rawY = 0f;
    /**
     * 移动前坐标
     */
    public int startX = 0, startY = 0;
    /**
     * touch 状态
     */
    public boolean pressed = false;
    /**
     * touch 移动时 delta 值
     */
    public float deltaX = 0f, deltaY = 0f;
    /**
     * 锚点 view
     */
    public final View anchor;
    /**
     * 动画是否处于中
     */
    public boolean animating = false;
    /**
     * 动画时长
     */
    public int animationDuration = 300;

    // With no callback, docking is always allowed; otherwise the callback decides. Consulted after
    // a drag release and at the end of a collapse, before snapToEdge() is called.
    public final boolean shouldDock() {
        return callback == null ? true : callback.shouldDock();
    }

    // The notify methods only forward to the callback when one is set. The side flag comes from
    // isOnRightHalf(), which always measures the snapshot window, even while the panel is the
    // visible one.
    public final void notifyPanelHidden() {
        if (null != callback) callback.onPanelHidden(isOnRightHalf());
    }

    public final void notifyPanelShown() {
        if (null != callback) callback.onPanelShown(isOnRightHalf());
    }

    public final void notifyToggle() {
        if (null != callback) {
            callback.onToggle(target, isOnRightHalf());
        }
    }

    public final void notifyTouchDown() {
        if (null != callback) {
            callback.onTouchDown(target);
        }
    }

    public final void notifyTouchUp(boolean click) {
        if (null != callback) {
            callback.onTouchUp(target, click, isOnRightHalf());
        }
    }

    // Both edge flags are computed once, before either listener runs, so the callback and the
    // inner listener see the same values; at snap start they describe the position before the
    // slide.
    public final void notifySnapStart(SnapListener innerListener) {
        boolean left = isAtLeftEdge();
        boolean right = isAtRightEdge();
        if (null != callback) {
            callback.onSnapStart(left, right);
        }
        if (null != innerListener) {
            innerListener.onSnapStart(left, right);
        }
    }

    // Also reached when a slide is cancelled by a new touch, so both flags can be false here even
    // though a snap just ended.
    public final void notifySnapEnd(SnapListener innerListener) {
        boolean left = isAtLeftEdge();
        boolean right = isAtRightEdge();
        if (null != callback) {
            callback.onSnapEnd(left, right);
        }
        if (null != innerListener) {
            innerListener.onSnapEnd(left, right);
        }
    }

    public final void notifyCollapsing() {
        if (null != callback) callback.onCollapsing(isOnRightHalf());
    }

    public final void notifyExpanding() {
        if (null != callback) callback.onExpanding(isOnRightHalf());
    }

    /**
     * 切换主窗口面板的显示之与隐藏
     */
    public final void toggle() {
        // The callback is told before the state changes. Any visibility other than VISIBLE
        // (INVISIBLE at start, GONE after hideViews) leads to expanding; only VISIBLE leads to
        // collapsing.
        notifyToggle();
        if (panelContainer.getVisibility() != View.VISIBLE) {
            expandPanel();
        } else {
            collapsePanel();
        }
    }

    /**
     * 获取窗口透明度
     *
     * @return alpha
     */
    public float getAlpha() {
        // setAlpha writes the same value to target and snapshot, so reading target alone is
        // enough.
        return target.getAlpha();
    }

    /**
     * 获取修改大小动画时长
     *
     * @return 动画时长
     */
    public int getAnimationDuration() {
        return this.animationDuration;
    }

    /**
     * 获取当前位置
     *
     * @return x 和 y 坐标正确的坐标信息
     */
    public int[] getPosition() {
        // A new array each call, holding the origin of whichever window the user currently sees;
        // for the panel that is the window origin, not the anchor's position.
        int[] location = new int[2];
        if (panelContainer.getVisibility() == View.VISIBLE) {
            // 用户可见的位置就是主窗口显示的位置
            location[0] = panelParams.x;
            location[1] = panelParams.y;
        } else {
            // 用户可见的位置就是贴边之后截图显示的位置
            location[0] = snapshotParams.x;
            location[1] = snapshotParams.y;
        }
        return location;
    }

    /**
     * 传入目标, 窗口管理器, 会自动贴边和悬浮
     */
    public EdgeDockWindow(WindowManager manager, WindowManager.LayoutParams panelParams, View target, int anchorId, int width, int height, DockCallback callback) {
        // The order below matters: snapshotParams is copied before panelParams gets its new size,
        // target is detached from the window manager before panel adopts it, and the snapshot
        // bitmap is taken only after a layout pass.
        this.windowManager = manager;
        this.panelParams = panelParams;
        this.target = target;
        // anchorId must name a view inside target's hierarchy; if findViewById finds none, anchor
        // is null and setting its touch listener further down throws a NullPointerException.
        this.anchor = target.findViewById(anchorId);
        this.callback = callback;
        // 给截图参数初始化
        this.snapshot = new ImageView(target.getContext());
        this.snapshotParams = new WindowManager.LayoutParams();
        // The copy takes type, flags, gravity and starting x/y from the caller's params; the
        // snapshot's own width and height are assigned later, from the anchor's laid-out size.
        snapshotParams.copyFrom(panelParams);
        addNoMoveAnimationFlag(snapshotParams);
        // 容器初始化
        panelContainer = new FrameLayout(target.getContext());
        // The panel window is added but hidden, so at first only the snapshot is visible and the
        // first click expands.
        panelContainer.setVisibility(View.INVISIBLE);
        // 主面板初始化
        panel = new ResizableFrameLayout(target.getContext());
        // The background moves from target to panel, so it is drawn over panel's bounds, which
        // change during transitions. The three clearing calls then stop target from drawing it a
        // second time.
        panel.setBackground(target.getBackground());

        target.setBackground(null);
        target.setBackgroundResource(0);
        target.setBackgroundColor(Color.TRANSPARENT);

        // Debug mode tints each layer (target, container, panel) a different colour so their
        // bounds can be told apart.
        if (debug) {
            target.setAlpha(0.5f);
            target.setVisibility(View.VISIBLE);
            target.setBackgroundColor(Color.BLUE);
            panelContainer.setBackgroundColor(Color.YELLOW);
            panel.setBackgroundColor(Color.BLACK);
        }

        // If target was attached as its own window, it has to be detached before panel.addView can
        // adopt it; when it was never added, the exception is swallowed.
        try {
            // 先取消掉旧布局的显示
            manager.removeViewImmediate(target);
        } catch (Exception ignore) {
            if (EdgeDockWindow.debug) {
                ignore.printStackTrace();
            }
        }
        panel.addView(this.target);
        panelContainer.addView(panel);
        // 这些设置会在下面的悬浮截图等地方使用
        this.panelParams.width = width;
        this.panelParams.height = height;
        // 添加主窗口显示
        try {
            // A failure here, such as one caused by a missing overlay permission, is swallowed and
            // only printed in debug mode.
            this.windowManager.addView(panelContainer, this.panelParams);
        } catch (Exception ignore) {
            if (EdgeDockWindow.debug) {
                ignore.printStackTrace();
            }
        }
        // 布局完成后生成截图并悬浮
        panelContainer.post(new Runnable() {
            @Override
            public void run() {
                // 生成控件截图
                snapshot.setImageBitmap(ViewBitmapUtils.getViewBitmap(anchor));
                // Keeps the snapshot's transparency in step with the one set on target before
                // construction.
                if (target.getAlpha() != snapshot.getAlpha()) {
                    snapshot.setAlpha(target.getAlpha());
                }

                snapshotParams.width = anchor.getWidth();
                snapshotParams.height = anchor.getHeight();

                // 悬浮截图
                try {
                    windowManager.addView(snapshot, snapshotParams);
                } catch (Exception e) {
                    if (debug) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 处理事件
        this.snapshot.setOnTouchListener(new View.OnTouchListener() {
            // 计算手势生效
            public int touchSlop = 0;
            public boolean click = false;
            public int[] location = new int[2];

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed. While a transition runs, both
                // windows' params are being read by the animation, so drags are refused.
                if (disabled) {
                    return false;
                }
                if (animating) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSlop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // The drag starts from the snapshot window's origin, because this listener
                        // moves the snapshot.
                        startX = snapshotParams.x;
                        startY = snapshotParams.y;
                        pressed = true;
                        click = false;
                        notifyTouchDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        deltaX = rawX - downX;
                        deltaY = rawY - downY;
                        // 只有移动的未知超出, 才让截图和主窗口移动
                        if (!((Math.abs(deltaX) < touchSlop) && (Math.abs(deltaY) < touchSlop))) {
                            // The new origin is start plus the truncated delta: start x 100 and a
                            // delta of 40.7 give 140.
                            snapshotParams.x = startX + (int) deltaX;
                            snapshotParams.y = startY + (int) deltaY;
                            // 不能超出屏幕
                            clampSnapshotPosition();
                            // 更新截图显示
                            windowManager.updateViewLayout(snapshot, snapshotParams);
                            // 如果主窗口显示, 也同时挪动
                            if (panelContainer.getVisibility() == View.VISIBLE) {
                                // 先得到 Anchor 在窗口中的位置, 也就是 xy 和 snapshot 悬浮窗口布局参数同步的
                                anchor.getLocationInWindow(location);
                                // The panel origin is the snapshot position minus the anchor's
                                // offset within the panel window, so the anchor stays under the
                                // snapshot. Snapshot x 300 with the anchor at 40 gives a panel x
                                // of 260.
                                panelParams.x = snapshotParams.x - location[0];
                                panelParams.y = snapshotParams.y - location[1];
                                // 不能超出屏幕
                                clampPanelPosition();
                                // 重新应用位置
                                windowManager.updateViewLayout(panelContainer, panelParams);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        snapshot.getLocationOnScreen(location);
                        // The click test uses the same slop rule on the final point only, so a
                        // drag that ends near its start also counts as a click and toggles.
                        if ((Math.abs(rawX - downX) < touchSlop) && (Math.abs(rawY - downY) < touchSlop)) {
                            click = true;
                            // 单击事件, 收起截图, 去打开主窗口
                            toggle();
                        }
                        notifyTouchUp(click);
                        pressed = false;
                        // 单击如果注册了, 一并停止贴边
                        if (!click) {
                            // 如果主窗口显示或者不应该贴边 , 就不用贴边
                            if (panelContainer.getVisibility() != View.VISIBLE) {
                                if (shouldDock()) {
                                    snapToEdge();
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

        // This listener moves the panel window instead, dragging it by the anchor and placing the
        // snapshot over the anchor's new on-screen spot.
        this.anchor.setOnTouchListener(new View.OnTouchListener() {
            // 计算手势生效
            public int touchSlop = 0;
            public boolean click = false;
            public int[] location = new int[2];

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (disabled) {
                    return false;
                }
                if (animating) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSlop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // The drag starts from the panel window's origin, because this listener
                        // moves the panel.
                        startX = panelParams.x;
                        startY = panelParams.y;
                        pressed = true;
                        click = false;
                        notifyTouchDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        deltaX = rawX - downX;
                        deltaY = rawY - downY;
                        // 只有移动的未知超出, 才让截图和主窗口移动
                        if (!((Math.abs(deltaX) < touchSlop) && (Math.abs(deltaY) < touchSlop))) {
                            panelParams.x = startX + (int) deltaX;
                            panelParams.y = startY + (int) deltaY;
                            // 不能超出屏幕
                            clampPanelPosition();
                            windowManager.updateViewLayout(panelContainer, panelParams);
                            // 同时也挪动截图
                            // 先得到 Anchor 在窗口中的位置, 也就是 xy 和 snapshot 悬浮窗口布局参数同步的
                            anchor.getLocationInWindow(location);
                            // This is the inverse of the snapshot listener's mapping: snapshot =
                            // anchor offset in window + panel origin.
                            snapshotParams.x = location[0] + panelParams.x;
                            snapshotParams.y = location[1] + panelParams.y;
                            // 不能超出屏幕
                            clampSnapshotPosition();
                            windowManager.updateViewLayout(snapshot, snapshotParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        snapshot.getLocationOnScreen(location);
                        if ((Math.abs(rawX - downX) < touchSlop) && (Math.abs(rawY - downY) < touchSlop)) {
                            click = true;
                            // 单击事件, 收起截图, 去打开主窗口
                            toggle();
                        }
                        notifyTouchUp(click);
                        pressed = false;
                        // 单击如果注册了, 一并停止贴边
                        if (!click) {
                            // 如果主窗口显示或者不应该贴边 , 就不用贴边
                            if (panelContainer.getVisibility() != View.VISIBLE) {
                                if (shouldDock()) {
                                    snapToEdge();
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 让截图贴到最近的左右边缘
     *
     * @return false: 说明快照是不显示状态
     */
    public boolean snapToEdge() {
        // Same as animateSnap with no inner listener; it returns false when the snapshot is not
        // visible.
        return animateSnap(null);
    }

    /**
     * 让截图贴到最近的左右边缘, 会调用 "notifySnapStart" 和 "notifySnapEnd"
     */
    public boolean animateSnap(final SnapListener innerListener) {
        // Any pending posting of snapRunnable is dropped, so a delayed snap cannot start a second
        // slide on top of this one.
        snapshot.removeCallbacks(snapRunnable);

        if (snapshot.getVisibility() == View.VISIBLE) {
            int screenW = ScreenUtils.getScreenWidth(target.getContext());
            int screenH = ScreenUtils.getScreenHeight(target.getContext());
            int top = ScreenUtils.getStatusBarHeight(target.getContext());
            // w is the largest x that keeps the snapshot fully on screen; a slide to the right
            // ends exactly there.
            int w = screenW - snapshot.getWidth();

            notifySnapStart(innerListener);

            // 做贴边吧.
            final int targetX = snapshotParams.x > w / 2 ? w : 0;
            final int deltaX = Math.abs(targetX - snapshotParams.x);
            // Already at the target: the end is reported at once and no animator runs, so
            // start/end calls stay paired.
            if ((targetX == snapshotParams.x) || (deltaX == 0)) {
                // 已经是贴边了
                notifySnapEnd(innerListener);
                return true;
            }

            final ValueAnimator valueAnimator = ValueAnimator.ofInt(snapshotParams.x, targetX);
            // w / 500 is integer division. With w = 960 the factor is 1, so deltaX 460 gives 460
            // ms; any w below 500 gives 0, and the 150 ms floor applies. With w = 1100 the
            // duration is twice deltaX.
            valueAnimator.setDuration(Math.max(w / 500 * deltaX, 150));
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onSnapAnimationUpdate(innerListener, targetX, animation);
                }
            });
            valueAnimator.start();
            return true;
        } else {
            // 快照不可见时直接结束
            notifySnapEnd(innerListener);
            // Snap end is still reported, so a listener always gets an end after its start or in
            // place of a slide.
            return false;
        }
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    /**
     * 同时设置主窗口和截图的 flags
     *
     * @param flags 窗口的 flags
     */
    public void setFlags(int flags) {
        // The same flags go to both windows and are applied at once; updateViewLayout needs both
        // windows to have been added.
        panelParams.flags = flags;
        snapshotParams.flags = flags;

        windowManager.updateViewLayout(panelContainer, panelParams);
        windowManager.updateViewLayout(snapshot, snapshotParams);
    }

    /**
     * 贴边动画开始与结束的回调
     */
    public interface SnapListener {

        /**
         * Receives the edge flags computed in notifySnapStart, before the snapshot moves.
         */
        void onSnapStart(boolean left, boolean right);


        void onSnapEnd(boolean left, boolean right);


    }

    /**
     * 悬浮窗状态回调
     */
    public abstract static class DockCallback {

        /**
         * Every hook except onExpanding has an empty or default body, so subclasses override only
         * what they need; by default docking is allowed.
         */
        public boolean shouldDock() {
            return true;
        }

        public void onSnapStart(boolean left, boolean right) {

        }

        public void onSnapEnd(boolean left, boolean right) {

        }

        public void onToggle(View targetView, boolean onRightHalf) {

        }

        public void onTouchDown(View targetView) {

        }

        public void onTouchUp(View targetView, boolean click, boolean onRightHalf) {

        }

        public void onPanelHidden(boolean onRightHalf) {

        }

        public void onPanelShown(boolean onRightHalf) {

        }

        public void onCollapsing(boolean onRightHalf) {

        }

        /**
         * The only required hook. expandPanel calls it before any layout work and swallows
         * anything it throws.
         */
        public abstract void onExpanding(boolean onRightHalf);

    }

    /**
     * 测量尺寸锁定为指定宽高的 FrameLayout
     */
    public static class ResizableFrameLayout extends FrameLayout {
        /**
         * Defaults to 1 x 1 until a size is set. onMeasure always reports these values, whatever
         * the parent's measure specs ask for.
         */
        public int panelWidth = 1, panelHeight = 1;
        // 设置测量宽高锁死
        public int getPanelHeight() {
            return panelHeight;
        }

        public int getPanelWidth() {
            return panelWidth;
        }

        public void setPanelHeight(int h) {
            panelHeight = h;
            // The size is applied to the measured dimension at once, and requestLayout makes the
            // next pass re-run onMeasure with the new value.
            setMeasuredDimension(panelWidth, panelHeight);
            requestLayout();
        }

        public void setPanelWidth(int w) {
            panelWidth = w;
            setMeasuredDimension(panelWidth, panelHeight);
            requestLayout();
        }

        public void setPanelSize(int w, int h) {
            panelWidth = w;
            panelHeight = h;
            setMeasuredDimension(panelWidth, panelHeight);
            requestLayout();
        }

        public ResizableFrameLayout(@NonNull Context context) {
            super(context);
        }

        public ResizableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ResizableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // super measures the children by the incoming specs, so they keep their full size.
            // Only panel's own size is forced, which is why scrollX/scrollY can pan a small panel
            // over a larger child.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(panelWidth, panelHeight);
        }
    }

    /**
     * 创建带无移动动画标志的布局参数
     *
     * @return 布局参数
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        // New params with only the no-move-animation flag added; all other fields keep the
        // LayoutParams defaults.
        return addNoMoveAnimationFlag(new WindowManager.LayoutParams());
    }

    /**
     * 存在悬浮窗权限
     *
     * @param context 上下文
     * @return true: 有权限
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 按动画当前值更新视图宽度
     */
    public static void updateWidth(View v, ValueAnimator animator) {
        // A ResizableFrameLayout gets its forced measured size directly; any other view has its
        // LayoutParams width replaced. The value comes from ValueAnimator.ofInt, so it is an
        // Integer in both branches.
        if (v instanceof ResizableFrameLayout) {
            ((ResizableFrameLayout) v).setPanelWidth((int) animator.getAnimatedValue());
        } else {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = Integer.parseInt(animator.getAnimatedValue().toString());
            v.setLayoutParams(params);
        }
    }

    /**
     * 按动画当前值更新视图高度
     */
    public static void updateHeight(View v, ValueAnimator animator) {
        // Same split as updateWidth, applied to height.
        if (v instanceof ResizableFrameLayout) {
            ((ResizableFrameLayout) v).setPanelHeight((int) animator.getAnimatedValue());
        } else {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = Integer.parseInt(animator.getAnimatedValue().toString());
            v.setLayoutParams(params);
        }
    }

    /**
     * 贴边
     */
    public final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception from snapToEdge is swallowed, so a run posted on the main thread
            // cannot crash it.
            try {
                snapToEdge();
            } catch (Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 处理贴边动画的每一帧
     */
    public final void onSnapAnimationUpdate(SnapListener innerListener, int targetX, ValueAnimator animation) {
        try {
            // A new touch cancels the slide and still reports snap end, leaving the snapshot at
            // whatever x the last frame set.
            if (pressed) {
                animation.cancel();
                notifySnapEnd(innerListener);
                return;
            }
            int animatedX = (int) animation.getAnimatedValue();
            // A window update is skipped when the frame value matches the current x.
            if (snapshotParams.x != animatedX) {
                snapshotParams.x = animatedX;
                try {
                    windowManager.updateViewLayout(snapshot, snapshotParams);
                } catch (Exception e) {
                    if (debug) {
                        e.printStackTrace();
                    }
                }
            }
            // The end is reported when the frame value equals the target; a ValueAnimator's last
            // frame carries its end value.
            if (animatedX == targetX) {
                // 终点贴边
                notifySnapEnd(innerListener);
            }
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 限制主窗口不超出屏幕
     */
    public final void clampPanelPosition() {
        // Negative widths and heights (MATCH_PARENT, WRAP_CONTENT) count as 0. Screen 1080, width
        // 600 and x 700 give x 480; x -20 gives 0. The left/top check wins, so a panel wider than
        // the screen ends up at w - width, below 0.
        int w = ScreenUtils.getScreenWidth(target.getContext());
        int h = ScreenUtils.getScreenHeight(target.getContext());
        if (panelParams.x < 0) {
            panelParams.x = 0;
        } else {
            if ((panelParams.x + Math.max(panelParams.width, 0)) > w) {
                panelParams.x = w - Math.max(panelParams.width, 0);
            }
        }
        if (panelParams.y < 0) {
            panelParams.y = 0;
        } else {
            if ((panelParams.y + Math.max(panelParams.height, 0)) > h) {
                panelParams.y = h - Math.max(panelParams.height, 0);
            }
        }
    }

    /**
     * 限制截图不超出屏幕
     */
    public final void clampSnapshotPosition() {
        int w = ScreenUtils.getScreenWidth(target.getContext());
        int h = ScreenUtils.getScreenHeight(target.getContext());
        // The snapshot view's current size is used; before it is laid out both are 0, and only the
        // origin is kept within the screen.
        int snapshotW = snapshot.getWidth();
        int snapshotH = snapshot.getHeight();
        if (snapshotParams.x < 0) {
            snapshotParams.x = 0;
        } else {
            if ((snapshotParams.x + snapshotW) > w) {
                snapshotParams.x = w - snapshotW;
            }
        }
        if (snapshotParams.y < 0) {
            snapshotParams.y = 0;
        } else {
            if ((snapshotParams.y + snapshotH) > h) {
                snapshotParams.y = h - snapshotH;
            }
        }
    }

    /**
     * 把窗口收起, 显示快照
     */
    public void collapsePanel() {
        // The snapshot is first placed over the anchor's current screen spot and made visible, so
        // the collapse animation lands on it. The container stays VISIBLE until the animation's
        // end handler hides it.
        if (panelContainer.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // 贴边最后位置.
            snapshotParams.x = location[0] + panelParams.x;
            snapshotParams.y = location[1] + panelParams.y;
            // 不能超出屏幕
            clampSnapshotPosition();
            windowManager.updateViewLayout(snapshot, snapshotParams);

            snapshot.setVisibility(View.VISIBLE);
            try {
                notifyCollapsing();
            } catch (Exception ignore) {
                if (EdgeDockWindow.debug) {
                    ignore.printStackTrace();
                }
            }
            windowManager.updateViewLayout(panelContainer, panelParams);

            animateToIcon();
        }
    }

    /**
     * 清除View
     */
    public void removeViews() {
        // Each window is removed in its own try, so a failure on one does not skip the other.
        try {
            windowManager.removeViewImmediate(snapshot);
        } catch (Exception ignore) {
            if (EdgeDockWindow.debug) ignore.printStackTrace();
        }
        try {
            windowManager.removeViewImmediate(panelContainer);
        } catch (Exception ignore) {
            if (EdgeDockWindow.debug) ignore.printStackTrace();
        }
    }

    /**
     * 主面板的滚动、平移与尺寸动画
     *
     * @param toPanel true: 展开到主窗口; false: 收回到截图
     */
    public final void animateTransition(View target, boolean toPanel, int fromScrollX, int toScrollX, int fromScrollY, int toScrollY, int fromTranslationX, int toTranslationX, int fromWidth, int toWidth, int fromTranslationY, int toTranslationY, int fromHeight, int toHeight) {
        // The `target` parameter shadows the field; callers pass panel. All six animators share
        // one duration and interpolator, so scroll, translation and size reach their ends
        // together.
        ObjectAnimator scrollAnimatorX = ObjectAnimator.ofInt(target, "scrollX", fromScrollX, toScrollX);
        ObjectAnimator scrollAnimatorY = ObjectAnimator.ofInt(target, "scrollY", fromScrollY, toScrollY);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(target, "translationX", fromTranslationX, toTranslationX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(target, "translationY", fromTranslationY, toTranslationY);
        ValueAnimator animatorWidth = ValueAnimator.ofInt(fromWidth, toWidth);
        animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateWidth(target, animation);
            }
        });
        ValueAnimator animatorHeight = ValueAnimator.ofInt(fromHeight, toHeight);
        animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateHeight(target, animation);
            }
        });

        AnimatorSet panelAnimator = new AnimatorSet();
        panelAnimator.playTogether(
                scrollAnimatorX, scrollAnimatorY,
                translationXAnimator, translationYAnimator,
                animatorWidth, animatorHeight);
        panelAnimator.setInterpolator(new DecelerateInterpolator());
        panelAnimator.setDuration(animationDuration);
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After expanding, the hidden snapshot is re-placed over the anchor's final spot,
                // so a later collapse or drag starts from matching positions.
                if (toPanel) {
                    // 贴边最后位置.
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    snapshotParams.x = location[0] + panelParams.x;
                    snapshotParams.y = location[1] + panelParams.y;
                    // 不能超出屏幕
                    clampSnapshotPosition();
                    windowManager.updateViewLayout(snapshot, snapshotParams);

                    try {
                        notifyPanelShown();
                    } catch (Exception ignore) {
                        if (EdgeDockWindow.debug) ignore.printStackTrace();
                    }
                    animating = false;
                } else {
                    // The snapshot is shown first; 50 ms later the container is hidden, touches
                    // are unblocked, and a dock may follow. `animating` stays true until that
                    // delayed step runs.
                    snapshot.setVisibility(View.VISIBLE);
                    snapshot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            panelContainer.setVisibility(View.INVISIBLE);
                            try {
                                notifyPanelHidden();
                            } catch (Exception ignore) {
                                if (EdgeDockWindow.debug) ignore.printStackTrace();
                            }
                            animating = false;
                            // 处理贴边
                            if (shouldDock()) {
                                snapToEdge();
                            }
                        }
                    }, 50);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Touches are blocked for the whole transition, and in both directions the
                // snapshot is hidden 50 ms after the animation starts.
                animating = true;
                snapshot.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snapshot.setVisibility(View.INVISIBLE);
                    }
                }, 50);
            }
        });

        panelAnimator.start();
    }

    /**
     * 从图标变到主窗口
     */
    public void expandPanel() {
        // The panel is reset to the snapshot's size at zero offset; the code then waits for
        // target's next layout to learn where the anchor sits before placing and animating the
        // window.
        if (panelContainer.getVisibility() != View.VISIBLE) {
            try {
                notifyExpanding();
            } catch (Exception ignore) {
                if (EdgeDockWindow.debug) ignore.printStackTrace();
            }
            // 设置为当前坐标
            panel.setTranslationX(0);
            panel.setTranslationY(0);
            panel.setScrollX(0);
            panel.setScrollY(0);
            panel.setPanelSize(snapshotParams.width, snapshotParams.height);
            // 拿到正确位置
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so it runs only for the layout that
                    // requestLayout below triggers.
                    target.removeOnLayoutChangeListener(this);
                    // 实际需要调整坐标
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    // Places the panel so the anchor falls on the snapshot; clamping may shift it,
                    // and animateToPanel then starts its translation from the remaining
                    // difference.
                    panelParams.x = snapshotParams.x - location[0];
                    panelParams.y = snapshotParams.y - location[1];
                    // 不能超出屏幕, 否则越来越丢失
                    clampPanelPosition();
                    panelContainer.setVisibility(View.VISIBLE);
                    windowManager.updateViewLayout(panelContainer, panelParams);
                    // 触发第一次布局, 到放大动画
                    animateToPanel();
                }
            });
            target.requestLayout();
        }
    }

    // Starts the panel as a snapshot-sized view of the anchor's area at the snapshot's spot, then
    // animates scroll and translation to 0 and its size to the full panel. With the anchor at (40,
    // 60), the snapshot at (300, 500) and the panel at (260, 440), both scroll and translation
    // start at (40, 60).
    public final void animateToPanel() {
        // 拿到锚点实际位置
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        panel.setScrollX(location[0]);
        panel.setScrollY(location[1]);
        // 锚点 translate 到原位置
        panel.setTranslationX(snapshotParams.x - panelParams.x);
        panel.setTranslationY(snapshotParams.y - panelParams.y);
        // 触发动画到主窗口面板
        int fromScrollX = panel.getScrollX();
        int fromScrollY = panel.getScrollY();
        int toScrollX = 0;
        int toScrollY = 0;
        int fromTranslationX = snapshotParams.x - panelParams.x;
        int fromTranslationY = snapshotParams.y - panelParams.y;
        int toTranslationX = 0;
        int toTranslationY = 0;
        int fromWidth = snapshotParams.width;
        int toWidth = panelParams.width;
        int fromHeight = snapshotParams.height;
        int toHeight = panelParams.height;
        boolean toPanel = true;
        animateTransition(panel, toPanel, fromScrollX, toScrollX, fromScrollY, toScrollY, fromTranslationX, toTranslationX, fromWidth, toWidth, fromTranslationY, toTranslationY, fromHeight, toHeight);
    }

    // The reverse of animateToPanel. The scroll values set just below are read back as end values,
    // and the animation runs from zero offsets and the full size to the anchor's offset, a
    // translation equal to the anchor location, and the snapshot's size.
    public final void animateToIcon() {
        // 拿到锚点实际位置
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        panel.setScrollX(location[0]);
        panel.setScrollY(location[1]);
        // 锚点 translate 到原位置
        panel.setTranslationX(snapshotParams.x - panelParams.x);
        panel.setTranslationY(snapshotParams.y - panelParams.y);
        // 触发动画收回到截图
        int fromScrollX = 0;
        int fromScrollY = 0;
        int toScrollX = panel.getScrollX();
        int toScrollY = panel.getScrollY();
        int fromTranslationX = 0;
        int fromTranslationY = 0;
        int toTranslationX = location[0];
        int toTranslationY = location[1];
        int fromWidth = panelParams.width;
        int toWidth = snapshotParams.width;
        int fromHeight = panelParams.height;
        int toHeight = snapshotParams.height;
        boolean toPanel = false;
        animateTransition(panel, toPanel, fromScrollX, toScrollX, fromScrollY, toScrollY, fromTranslationX, toTranslationX, fromWidth, toWidth, fromTranslationY, toTranslationY, fromHeight, toHeight);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度,0~1
     */
    public void setAlpha(float alpha) {
        // Applies to both windows, so the hidden and docked appearances match.
        target.setAlpha(alpha);
        snapshot.setAlpha(alpha);
    }

    /**
     * 是否已经贴边,快捷方式
     *
     * @return true: 已经在左右边贴边
     */
    public boolean isAtEdge() {
        return isAtLeftEdge() || isAtRightEdge();
    }

    /**
     * 是否在贴边左
     *
     * @return true: 是的
     */
    public boolean isAtLeftEdge() {
        // Judges the window currently shown: the panel while the container is VISIBLE, otherwise
        // the snapshot.
        boolean atEdge = false;
        if (panelContainer.getVisibility() == View.VISIBLE) {
            atEdge = (panelParams.x <= 0);
        } else {
            atEdge = (snapshotParams.x <= 0);
        }
        return atEdge;
    }

    /**
     * 是否在贴边右
     *
     * @return true: 是的
     */
    public boolean isAtRightEdge() {
        boolean atEdge = false;
        if (panelContainer.getVisibility() == View.VISIBLE) {
            // For the panel, target's measured width is used; for the snapshot, the params width
            // with negative values counted as 0.
            atEdge = (((panelParams.x + target.getMeasuredWidth()) >= ScreenUtils.getScreenWidth(target.getContext())));
        } else {
            atEdge = ((snapshotParams.x + Math.max(snapshotParams.width, 0)) >= ScreenUtils.getScreenWidth(target.getContext()));
        }
        return atEdge;
    }

    /**
     * 触摸处理开关
     *
     * @param disabled true: 关闭
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * 是否已关闭触摸处理
     *
     * @return true: 是的
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * 设置窗口处理回调
     *
     * @param callback 回调
     */
    public void setCallback(EdgeDockWindow.DockCallback callback) {
        // Replaces any earlier callback; null is allowed, since every notify method checks for it.
        this.callback = callback;
    }

    /**
     * 悬浮窗状态回调
     */
    public DockCallback callback = null;

    /**
     * 显示窗口快照,用于隐藏完主窗口后,再次显示
     */
    public void showSnapshot() {
        // Only a snapshot hidden while the panel is also hidden is shown; if the panel is visible,
        // nothing changes.
        if (snapshot.getVisibility() != View.VISIBLE && panelContainer.getVisibility() != View.VISIBLE) {
            snapshot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 截图是否位于屏幕右半边
     *
     * @return true: 在右半边
     */
    public boolean isOnRightHalf() {
        // Tests the snapshot's right edge against the screen middle. With screen 1080, width 120
        // and x 430, 550 is greater than 540, so the result is true, while animateSnap's rule (430
        // is not above 480) sends this snapshot to the left.
        return (snapshotParams.x + snapshot.getWidth()) > (ScreenUtils.getScreenWidth(target.getContext()) / 2);
    }

    /**
     * 隐藏主窗口和截图
     */
    public void hideViews() {
        // GONE rather than INVISIBLE, though toggle and expandPanel treat any non-VISIBLE
        // container the same way.
        panelContainer.setVisibility(View.GONE);
        snapshot.setVisibility(View.GONE);
    }

    /**
     * 添加 PRIVATE_FLAG_NO_MOVE_ANIMATION, 避免窗口移动时的系统动画
     */
    public static WindowManager.LayoutParams addNoMoveAnimationFlag(WindowManager.LayoutParams params) {
        // Looks up privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION through reflection; getField
        // finds only public fields, and getInt on the static constant ignores the instance. Any
        // failure falls through to the catch, and the same params object is returned either way.
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlagFieldObject = layoutParamsClass.getField("privateFlags");
            Field noMoveAnimationFieldObject = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlags = privateFlagFieldObject.getInt(params);
            int noMoveAnimationFlag = noMoveAnimationFieldObject.getInt(params);
            privateFlags = privateFlags | noMoveAnimationFlag;
            privateFlagFieldObject.setInt(params, privateFlags);
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
            try {
                // 反射失败时改用 Android 14 起公开的同一设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) params.setCanPlayMoveAnimation(false);
            } catch (Exception ignore) {
                if (EdgeDockWindow.debug) ignore.printStackTrace();
            }
        }
        return params;
    }

}
