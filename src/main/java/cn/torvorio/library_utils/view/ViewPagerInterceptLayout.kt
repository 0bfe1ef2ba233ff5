/*
 * Wraps a single scrollable child and settles touch conflicts with the nearest enclosing
 * ViewPager2. On every intercepted event it checks whether the first child can scroll along the
 * pager's orientation and, from the drag direction, asks the parent chain to stop or resume
 * intercepting. The down position saved on ACTION_DOWN is what ACTION_MOVE measures from, so a
 * gesture must start with a down event. The layout never takes the events itself.
 */
package cn.torvorio.library_utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 具有处理滑动冲突的包裹
 */
class ViewPagerInterceptLayout : FrameLayout {
    private var downX = 0f
    private var downY = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    fun canScrollInDirection(
        orientation: Int,
        delta: Float
    ): Boolean {
        // Negating the sign turns a finger movement into a scroll direction: a drag to the right
        // (delta 40) gives -1, asking whether the child can still scroll toward its start; a delta
        // of 0 gives 0.
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            // With no child, both checks report false.
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false

            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * 获取父ViewPager2控件
     * @return ViewPager2
     */
    private fun getParentViewPager(): ViewPager2? {
        var viewParent: ViewParent? = parent
        // Climbs every View ancestor, not just the direct parent, and stops at the first non-View
        // parent.
        while (viewParent is View) {
            if (viewParent is ViewPager2) {
                return viewParent
            }
            viewParent = viewParent.getParent()
        }
        return null
    }

    /**
     * 更新父ViewPager2的拦截滑动事件
     *
     * @param ev 当前事件
     */
    fun updateParentIntercept(ev: MotionEvent) {
        //获取父Viewpager
        val viewPager = getParentViewPager() ?: return
        //获取父VIewPager2的方向
        val orientation = viewPager.orientation

        //判断是否可以向左或者向右滑动（向右滑动）
        val canScrollLeftOrTop = canScrollInDirection(orientation, -1f)
        //判断是否可以向右或者向下滑动（向左滑动）
        val canScrollRightOrBottom = canScrollInDirection(orientation, 1f)

        //如果向左、右都不能滑动，直接返回，不处理滑动事件冲突
        if (!canScrollLeftOrTop && !canScrollRightOrBottom) {
            // When the child cannot scroll either way, no request is made, so the pager keeps its
            // normal interception.
            return
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                //按下时先让父控件不拦截，交给本View判断
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                //判断出ViewPager2的方向
                val vertical = (orientation == ViewPager2.ORIENTATION_VERTICAL)
                //沿父ViewPager2方向的位移按50%计算，另一方向按100%计算
                val horizontalMove = abs(dx) * if (vertical) 1f else 0.5f
                // Example for a horizontal pager with dx 40 and dy 30: horizontalMove 20 and
                // verticalMove 30, so the drag counts as vertical and the pager may intercept.
                val verticalMove = abs(dy) * if (vertical) 0.5f else 1f
                //判断实际移动是超过最小移动距离，符合滑动条件
                val isMoving = (horizontalMove > touchSlop) || (verticalMove > touchSlop)
                // Below the slop, the request made on ACTION_DOWN stays in force.
                if (!isMoving) return
                //判断出实际运动方向为竖直方向
                val isVerWithDirection = verticalMove > horizontalMove
                //判断实际运动方向与父ViewPager2方向是否一致，不一致直接不拦截，一致则执行下面的逻辑
                val isSameWithDirection =
                    (vertical && isVerWithDirection) || (!vertical && !isVerWithDirection)
                //获取运动的方向
                val direction = if (vertical) dy else dx
                //判断实际运动方向（dx代表向右或者向左、dy代表向上或者向下滑动），不在最小移动阈值内
                if (!isSameWithDirection || !canScrollInDirection(orientation, direction)) {
                    //不会设置不拦截touch事件，因为后续还有事件响应
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    //设置不相应此事件，让子View可以处理滑动事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //处理事件拦截
        updateParentIntercept(ev)
        // Interception is only adjusted through the parent requests above; whether this layout
        // intercepts is left to FrameLayout.
        return super.onInterceptTouchEvent(ev)
    }
}
