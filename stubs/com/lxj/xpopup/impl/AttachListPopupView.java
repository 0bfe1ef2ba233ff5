// Stand-in for XPopup's AttachListPopupView: a list without title shown just below popupInfo.atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends CenterListPopupView {
    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
        super(context, null, data, iconIds, -1, selectListener);
    }

    @Override
    protected void placeWindow(Window window) {
        // No atView: centred here, where XPopup throws. Always opens below atView, never flipped
        // above it.
        if (popupInfo.atView == null) {
            super.placeWindow(window);
            return;
        }
        int[] location = new int[2];
        popupInfo.atView.getLocationOnScreen(location);
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = location[0];
        params.y = location[1] + popupInfo.atView.getHeight();
        window.setAttributes(params);
    }
}
