// Stand-in for XPopup's PopupAnimator: a popup's own show and dismiss animation. No caller supplies
// one, so popups show and close with their window's animation.
package com.lxj.xpopup.animator;

/**
 * Empty here; XPopup's declares the show and dismiss animation methods.
 */
public abstract class PopupAnimator {
}
