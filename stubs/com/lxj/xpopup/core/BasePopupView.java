// Stand-in for XPopup's BasePopupView: the popup is shown in a plain Android Dialog window; its
// impl layout is inflated into it, onCreate runs once, and the size limits apply when measured.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private View popupImplView;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** 0: the subclass builds its views in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** 0 or less: no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** 0 or less: the content's own size. */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** null: the window's own show animation. */
    protected PopupAnimator getPopupAnimator() {
        // show never calls this, so a subclass's animator is not played; XPopup plays it and, on
        // null, falls back to a default animation for the popup type.
        return null;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Where the impl layout goes. */
    protected ViewGroup getPopupContainer() {
        return this;
    }

    protected void placeWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (popupInfo == null) popupInfo = new PopupInfo();
            if (getImplLayoutId() != 0) {
                popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), getPopupContainer(), false);
                getPopupContainer().addView(popupImplView);
            }
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCancelable(popupInfo.isDismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
            dialog.setOnDismissListener(d -> onDismiss());
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            placeWindow(dialog.getWindow());
            onCreate();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()), limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
    }

    private static int limit(int spec, int size, int max) {
        if (size > 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        if (max > 0 && (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(spec) > max)) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return spec;
    }
}
