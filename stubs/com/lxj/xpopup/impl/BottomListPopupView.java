// Stand-in for XPopup's BottomListPopupView: the same list as CenterListPopupView, full width at
// the bottom of the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends CenterListPopupView {
    public BottomListPopupView(Context context, CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener selectListener) {
        super(context, title, data, iconIds, checkedPosition, selectListener);
    }

    @Override
    public BottomListPopupView setCheckedPosition(int position) {
        super.setCheckedPosition(position);
        return this;
    }

    @Override
    protected void placeWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
