// Stand-in for XPopup's PopupInfo: the options a popup is shown with.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** Whether a tap on a confirm, cancel or list item closes the popup by itself. */
    public boolean autoDismiss = true;
    /** The view an attached popup shows beside. */
    public View atView;
}
