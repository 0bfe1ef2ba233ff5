/*
 * Adjusts an Activity's window and views around the status and navigation bars. It reads bar sizes
 * from the platform's dimension resources, adds them to views as margin or padding, toggles system
 * UI visibility and window flags, and sets bar colours and icon shade. Most setters read the decor
 * view's current visibility bits and change only their own flag. setWindowFullScreen and
 * setImmersiveFullScreen replace the whole set, so flag-adding calls such as setStatusBarDarkMode
 * must come after them. Every size lookup goes through getSystemDimension, which returns 0 when
 * the resource cannot be found.
 */
package cn.torvorio.library_utils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * Resource names looked up among the framework's dimen resources by getSystemDimension.
     */
    public static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    public static final String NAVIGATION_BAR_WIDTH = "navigation_bar_width";
    public static final String STATUS_BAR_HEIGHT = "status_bar_height";

    /**
     * 给指定的头部控件设置margin样式
     *
     * @param view 头部控件
     */
    public static void applyStatusBarMargin(View view) {
        if (view != null) {
            // The height is added to the existing margin instead of replacing it, so calling this
            // twice on the same view adds it twice.
            int statusBarHeightCompat = getSystemDimension(view.getContext(), STATUS_BAR_HEIGHT);
            // The view must already carry MarginLayoutParams. Other layout params make this cast
            // throw ClassCastException, and missing params make the next line throw
            // NullPointerException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin += statusBarHeightCompat;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 给指定的底部控件设置margin样式
     *
     * @param view 底部控件
     */
    public static void applyNavigationBarMargin(View view) {
        if (view != null) {
            int navigationBarHeight = getSystemDimension(view.getContext(), NAVIGATION_BAR_HEIGHT);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin += navigationBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 给指定的头部控件设置padding样式
     *
     * @param view 头部控件
     */
    public static void applyStatusBarPadding(View view) {
        if (view != null) {
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            int statusBarHeightCompat = getSystemDimension(view.getContext(), STATUS_BAR_HEIGHT);
            // Relative padding keeps start and end correct in right-to-left layouts while only the
            // top grows, and each call adds the height again.
            view.setPaddingRelative(
                    view.getPaddingStart(),
                    paddingTop + statusBarHeightCompat,
                    view.getPaddingEnd(),
                    paddingBottom);
        }
    }

    /**
     * 给指定的底部控件设置padding样式
     *
     * @param view 底部控件
     */
    public static void applyNavigationBarPadding(View view) {
        if (view != null) {
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            // The bottom grows by the navigation bar height, which is 0 when the resource is
            // missing and then leaves the padding unchanged.
            int navigationBarHeight = getSystemDimension(view.getContext(), NAVIGATION_BAR_HEIGHT);
            view.setPaddingRelative(
                    view.getPaddingStart(),
                    paddingTop,
                    view.getPaddingEnd(),
                    paddingBottom + navigationBarHeight);
        }
    }


    /**
     * 显示状态栏
     */
    @Deprecated
    public static void showStatusBar(@NonNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Only the FULLSCREEN bit is cleared; every other visibility bit the decor view already
        // has is kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 显示导航栏
     */
    public static void showNavigationBar(@NonNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 隐藏状态栏
     */
    @Deprecated
    public static void hideStatusBar(@NonNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * 获取BarConfiguredValue
     *
     * @param context 上下文
     * @return BarConfiguredValue
     */
    public static int getSystemDimension(Context context, String prop) {
        try {
            // The first attempt reads the resource id by field name from the framework's internal
            // R$dimen class. If any reflective step throws, control moves to the public lookup
            // below.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // The instance is only passed to Field.get. Resource id fields are static, so the
            // value read does not depend on it.
            Object object = clazz.newInstance();
            int resourceId = Integer.parseInt(clazz.getField(prop).get(object).toString());
            // getDimensionPixelSize rounds, while the fallback's getDimensionPixelOffset
            // truncates, so a 24.6 px dimension gives 25 here and 24 in the fallback.
            return context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            {
                try {
                    int height = 0;
                    // getIdentifier returns 0 when no such resource exists, and the height then
                    // stays 0.
                    int identifier = context.getResources().getIdentifier(prop, "dimen", "android");
                    if (identifier > 0) {
                        height = context.getResources().getDimensionPixelOffset(identifier);
                    }
                    return height;
                } catch (Exception ex) {
                    Log.d("TAG", "getBarConfiguredValue: ==========oops，获取状态栏或者导航栏高度失败了！库又需要更新了=========");
                    ex.printStackTrace();
                }
            }
        }

        // Reached only when both lookups threw.
        return 0;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, STATUS_BAR_HEIGHT);
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    @Deprecated
    public static int getStatusBarHeightCompat(Context context) {
        return getSystemDimension(context, STATUS_BAR_HEIGHT);
    }

    /**
     * 获取导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, NAVIGATION_BAR_HEIGHT);
    }

    /**
     * 获取导航栏宽度
     *
     * @param context 上下文
     * @return 导航栏宽度
     */
    public static int getNavigationBarWidth(Context context) {
        return getSystemDimension(context, NAVIGATION_BAR_WIDTH);
    }

    /**
     * 隐藏导航栏
     */
    public static void hideNavigationBar(@NonNull Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 设置是否是全屏Activity
     *
     * @param enable true表示全屏，false不是
     */
    public static void setWindowFullScreen(Activity activity, boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Enabling sets the window FLAG_FULLSCREEN and then replaces the decor view's
            // visibility with exactly LAYOUT_STABLE and FULLSCREEN. Any other bit, such as
            // LIGHT_STATUS_BAR, is discarded.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            // Disabling clears the window flag but leaves LAYOUT_FULLSCREEN as the only visibility
            // bit, so content still lays out beneath the visible status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置全屏浸入式
     *
     * @param activity Activity对象
     * @param enable   设置是否全屏浸入式
     */
    public static void setImmersiveFullScreen(Activity activity, boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            // Replaces every visibility bit with a layout that extends under both bars and hides
            // both, so bits set earlier are lost.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            // Both bars show again, but content stays laid out under them because the two LAYOUT
            // bits remain.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }

    /**
     * 设置内容是否延伸到导航栏下方
     *
     * @param activity         activity
     * @param isTransparentBar true表示内容延伸到导航栏下方
     */
    public static void setNavigationBarOverlay(@NonNull Activity activity, boolean isTransparentBar) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (isTransparentBar) {
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Clearing also removes LAYOUT_STABLE, which setWindowFullScreen or
            // setImmersiveFullScreen may have set.
            flags = flags & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }


    /**
     * 设置状态栏是否浮于内容之上，内容会从状态栏开始布置，
     * 同时根据该设置调整内容根布局的fitsSystemWindows
     *
     * @param activity  activity
     * @param isOverlay 设置状态栏是否浮于内容之上 ,true表示不占屏幕
     */
    public static void setStatusBarOverlay(@NonNull Activity activity, boolean isOverlay) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        if (isOverlay) {
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags = flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // The first child of the content frame is the layout root added by setContentView, so this
        // must run after it. Without a child, only the flags change.
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            // Overlay means the root stops fitting system windows, so its content reaches under
            // the status bar. requestApplyInsets asks for insets to be dispatched again so the new
            // setting takes effect.
            mChildView.setFitsSystemWindows(!isOverlay);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // The bar colour set with setStatusBarColor is used only while FLAG_TRANSLUCENT_STATUS is
        // clear and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence both flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 根据float alpha范围在[0-1]，设置状态栏颜色 0表示全透明
     */
    public static void setStatusBarColorByFloatAlpha(@NonNull Activity activity,
                                                     @ColorInt int color, float alpha) {
        // Goes through setStatusBarColor, so the same flag changes happen before the colour is
        // applied.
        setStatusBarColor(activity, ColorUtils.withAlphaFraction(color, alpha));
    }

    /**
     * 根据int alpha范围在[0-255]，设置状态栏颜色 0表示全透明
     */
    public static void setStatusBarColorByIntAlpha(@NonNull Activity activity,
                                                   @ColorInt int color, int alpha) {
        setStatusBarColor(activity, ColorUtils.withAlpha(color, alpha));
    }

    /**
     * 重置状态栏颜色为透明
     */
    public static void resetStatusBarColor(@NonNull Activity activity) {
        // Color.TRANSPARENT lets whatever is drawn behind the bar show through.
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * 设置导航条颜色
     */
    public static void setNavigationBarColor(@NonNull Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        //清除半透明导航栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * 根据float alpha范围在[0-1]，设置导航栏颜色 0表示全透明
     */
    public static void setNavigationBarColorByFloatAlpha(@NonNull Activity activity,
                                                         @ColorInt int color, float alpha) {
        setNavigationBarColor(activity, ColorUtils.withAlphaFraction(color, alpha));
    }

    /**
     * 根据int alpha范围在[0-255]，设置导航栏颜色 0表示全透明
     */
    public static void setNavigationBarColorByIntAlpha(@NonNull Activity activity,
                                                       @ColorInt int color, int alpha) {
        setNavigationBarColor(activity, ColorUtils.withAlpha(color, alpha));
    }

    /**
     * 重置导航栏颜色为透明
     */
    public static void resetNavigationBarColor(@NonNull Activity activity) {
        setNavigationBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * 设置导航栏可见性
     *
     * @param visible true表示可见, false表示隐藏
     */
    public static void setNavigationBarVisible(Activity activity, boolean visible) {
        if (visible) {
            showNavigationBar(activity);
        } else {
            hideNavigationBar(activity);
        }
    }

    /**
     * 设置状态栏可见性
     *
     * @param visible true表示可见, false表示隐藏
     */
    @Deprecated
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            showStatusBar(activity);
        } else {
            hideStatusBar(activity);
        }
    }

    /**
     * 设置状态栏暗黑模式（深色图标）
     */
    public static void setStatusBarDarkMode(Activity activity) {
        //1、MIUI的方案
        setMiuiStatusBarDarkMode(activity, true);
        //2、魅族设置黑色字体的方案
        setMeizuStatusBarDarkMode(activity, true);
        //3、通用的 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 方案
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // The two reflective vendor calls above swallow their own exceptions, so all three steps
        // always run. The standard LIGHT_STATUS_BAR bit is ORed in last, keeping the other
        // visibility bits.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }


    /**
     * 设置状态栏白色模式（浅色图标）
     */
    public static void setStatusBarLightMode(Activity activity) {
        //1、MIUI的方案
        setMiuiStatusBarDarkMode(activity, false);
        //2、魅族设置黑色字体的方案
        setMeizuStatusBarDarkMode(activity, false);
        //3、通用的 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 方案
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility() &
                ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Clears only the LIGHT_STATUS_BAR bit on the standard path; the other bits stay as they
        // were.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }


    /**
     * 设置MIUI系统的状态栏暗黑模式
     *
     * @param activity activity
     * @param isDarkMode 是否需要亮黑色主题
     */
    public static void setMiuiStatusBarDarkMode(@NonNull Activity activity, boolean isDarkMode) {
        try {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag value comes from a static field, so the class object passed as the receiver
            // is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Class<?>[] classes = new Class<?>[2];
            classes[0] = classes[1] = int.class;
            Method extraFlagField = clazz.getMethod("setExtraFlags", classes);
            // setExtraFlags takes a value and a mask. Passing the flag as the mask and either the
            // flag or 0 as the value changes only that one bit. A missing class, field or method
            // throws, the exception is swallowed, and the window stays untouched.
            extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignored) {
        }
    }

    /**
     * 魅族系统自带flyme的状态栏调节深色的方案
     *
     * @param activity activity
     * @param isDarkMode 是否需要亮黑色主题
     */
    public static void setMeizuStatusBarDarkMode(@NonNull Activity activity, boolean isDarkMode) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field DARK_FLAG = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            // setAccessible lets the reflective reads and writes below succeed even if the fields
            // are not public.
            DARK_FLAG.setAccessible(true);
            meizuFlags.setAccessible(true);
            int darkFlag = DARK_FLAG.getInt(null);
            // The dark flag is read from a static field with a null receiver, while the flags
            // field is read from this window's own attributes.
            int flags = meizuFlags.getInt(lp);
            if (isDarkMode) {
                flags |= darkFlag;
            } else {
                flags &= ~darkFlag;
            }
            meizuFlags.setInt(lp, flags);
            // The attributes are written back with setAttributes so the window applies the changed
            // bit.
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignored) {
        }
    }
}
