// Stand-in for XPopup's CenterListPopupView: a title over a scrollable list of texts, the checked
// one in another colour; a tap reports the item.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;
    private int checkedPosition;

    public CenterListPopupView(Context context, CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.selectListener = selectListener;
    }

    /** -1: none checked. */
    public CenterListPopupView setCheckedPosition(int position) {
        checkedPosition = position;
        return this;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) list.addView(row(title, Color.BLACK));
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            // Only the text colour marks the checked row; XPopup's list shows a check mark and
            // moves it to a tapped row.
            TextView item = row(data[i], i == checkedPosition ? Color.rgb(0x21, 0x96, 0xF3) : Color.rgb(0x33, 0x33, 0x33));
            if (iconIds != null && i < iconIds.length) item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            final int position = i;
            item.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                if (popupInfo.autoDismiss) dismiss();
            });
            items.addView(item);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(items);
        list.addView(scroll);
        addView(list);
    }

    private TextView row(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
