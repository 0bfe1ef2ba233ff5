// Stand-in for XPopup's ConfirmPopupView: a title, a content text and confirm / cancel buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    protected TextView titleTextView, contentTextView, cancelTextView, confirmTextView;
    public boolean isHideCancel;
    private final int bindLayoutId;
    private CharSequence title, content, cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    /** bindLayoutId 0 uses the default layout; another layout must hold the same ids. */
    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    /** The hint belongs to the input variant, which is not used here. */
    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void onCreate() {
        titleTextView = findViewById(R.id.tv_title);
        contentTextView = findViewById(R.id.tv_content);
        cancelTextView = findViewById(R.id.tv_cancel);
        confirmTextView = findViewById(R.id.tv_confirm);
        titleTextView.setText(title);
        titleTextView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        // An empty content leaves its text view shown here; XPopup hides it, as it does an empty
        // title.
        contentTextView.setText(content);
        if (!TextUtils.isEmpty(cancelText)) cancelTextView.setText(cancelText);
        if (!TextUtils.isEmpty(confirmText)) confirmTextView.setText(confirmText);
        if (isHideCancel) {
            cancelTextView.setVisibility(GONE);
            findViewById(R.id.xpopup_divider2).setVisibility(GONE);
        }
        // Cancel obeys autoDismiss here; XPopup's cancel button closes the popup whatever
        // autoDismiss says.
        cancelTextView.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (popupInfo.autoDismiss) dismiss();
        });
        confirmTextView.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        });
    }
}
