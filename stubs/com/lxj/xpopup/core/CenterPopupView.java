// Stand-in for XPopup's CenterPopupView: a popup in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/**
 * No default width cap, unlike XPopup's centre popups.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    /** The inflated impl layout. */
    public View getContentView() {
        return getPopupImplView();
    }
}
