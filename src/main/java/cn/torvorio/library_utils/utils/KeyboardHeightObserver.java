/*
 * Tracks whether the soft keyboard is open and how tall it is by checking the root view on every
 * layout pass, and reports to one callback. attachListener stores the target view and callback,
 * measures the nav bar once, and registers the layout listener. The fields carry state between
 * passes, so the callback fires only when visibility flips or, while open, the height changes.
 */
package cn.torvorio.library_utils.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

public class KeyboardHeightObserver {

    private int lastKeyboardHeight = 0;
    private boolean heightChanged = false;
    private boolean keyboardShowing = false;
    private int navBarHeight = 0;
    private View targetView;
    private OnKeyboardChangeListener listener;

    /**
     * Reads the platform dimension named navigation_bar_height; a null context gives 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public interface OnKeyboardChangeListener {
        /**
         * bottom is the target view's screen bottom minus the visible frame's bottom, so a
         * positive value is how far the view reaches below the visible area.
         */
        void onKeyboardChanged(boolean visible, int keyboardHeight, int bottom);
    }

    // Static convenience method
    public static void observe(View view, OnKeyboardChangeListener listener) {
        // The new observer is referenced only by the layout listener it registers.
        KeyboardHeightObserver observer = new KeyboardHeightObserver();
        observer.attachListener(view, listener);
    }

    public final void attachListener(View view, OnKeyboardChangeListener callback) {
        if (view == null || callback == null) return;

        final View rootView = view.getRootView();
        if (rootView == null) return;

        navBarHeight = getNavigationBarHeight(view.getContext());
        this.targetView = view;
        this.listener = callback;

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A gap of exactly the nav bar height sets keyboardShowing, a gap of 0 clears it,
                // and other gaps keep the last value; while it is set, the nav bar is subtracted
                // before measuring. With root 2000 and nav bar 100, a visible bottom of 1900 sets
                // the flag and reports nothing, and a later visible bottom of 1100 gives a
                // keyboard height of 1900 − 1100 = 800.
                int rootHeight = rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int visibleBottom = rect.bottom;
                // Determine if keyboard is showing
                if (rootHeight - visibleBottom == navBarHeight) {
                    keyboardShowing = true;
                } else if (rootHeight - visibleBottom == 0) {
                    keyboardShowing = false;
                }

                rootHeight -= keyboardShowing ? navBarHeight : 0;
                int calculatedKeyboardHeight = 0;
                boolean isKeyboardVisible = false;

                if (rootHeight > visibleBottom) {
                    isKeyboardVisible = true;
                    calculatedKeyboardHeight = rootHeight - visibleBottom;

                    if (lastKeyboardHeight != calculatedKeyboardHeight) {
                        heightChanged = true;
                        lastKeyboardHeight = calculatedKeyboardHeight;
                    } else {
                        heightChanged = false;
                    }
                }

                int[] location = new int[2];
                targetView.getLocationOnScreen(location);

                // lastVisible is updated only when a report is made.
                if (lastVisible != isKeyboardVisible || (isKeyboardVisible && heightChanged)) {
                    if (listener != null) {
                        int bottomHeight = (location[1] + targetView.getHeight()) - visibleBottom;
                        listener.onKeyboardChanged(isKeyboardVisible, calculatedKeyboardHeight, bottomHeight);
                    }
                    lastVisible = isKeyboardVisible;
                }
            }
        });
    }

    /**
     * Starts false, so nothing is reported until the keyboard is first seen open.
     */
    private boolean lastVisible = false;
}
