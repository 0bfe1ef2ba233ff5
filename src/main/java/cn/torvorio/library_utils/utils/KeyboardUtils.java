/*
 * Shows, hides and checks the soft keyboard through InputMethodManager, and measures the
 * navigation bar from display metrics. The show and hide calls are posted to the view's queue and
 * swallow exceptions, so they return at once and act later on the UI thread. The two deprecated
 * checks give a one-off answer, unlike the continuous tracking in KeyboardHeightObserver.
 */
package cn.torvorio.library_utils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 获取键盘状态
 */
public class KeyboardUtils {

    /**
     * Real display height minus app-usable height, for example 2400 − 2280 = 120; the result is 0
     * when the usable height is not smaller.
     */
    public static int getNavBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    public static void hideKeyboard(final View view) {
        if (view == null) {
            return;
        }
        try {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // HIDE_NOT_ALWAYS asks the system not to hide a keyboard that was
                                // shown with SHOW_FORCED, as showKeyboardForced does.
                                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboardFromWindow(Window window) {
        // The window must be non-null, since its decor view supplies the token.
        hideKeyboard(window.getDecorView());
    }

    /**
     * 单次判断方式
     *
     * @see KeyboardHeightObserver
     */
    @Deprecated
    public static boolean isInputMethodActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Gives the manager's isActive result, or false when the service is missing.
        if (imm != null && imm.isActive())
            return true;
        else
            return false;
    }

    @Deprecated
    public static boolean isKeyboardOpen(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as open when the visible bottom plus the nav bar lies above two
        // thirds of the decor height; with height 2400, nav bar 120 and visible bottom 1300, 1420
        // < 1600 gives true.
        return (screenHeight * 2 / 3 > rect.bottom + getNavBarHeight(activity));

    }

    public static void showKeyboard(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // Focus is requested first so that this view is the one the
                                // keyboard is shown for.
                                view.requestFocus();
                                imm.showSoftInput(view, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 强制显示输入法
     *
     * @param view 目标控件
     */
    public static void showKeyboardForced(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
