/*
 * Keeps the links in a TextView coloured as links but without underlines. removeLinkUnderline lays
 * a NoUnderlineSpan over the range of each ClickableSpan. That span's draw hook sets the link
 * colour and turns underlining off.
 */
package cn.torvorio.library_utils.view_helper;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 设置TextView里的超链接不显示下划线
 */
public class MyTextViewRemoveLinkUnderLineHelper {

    /**
     * Views that are not TextViews are ignored.
     */
    public static void removeLinkUnderline(View textView) {
        if (textView instanceof TextView) {
            TextView tv = (TextView) textView;
            if (tv.getText() instanceof Spannable) {
                Spannable spannable = (Spannable) tv.getText();
                // One span over each link, so plain text keeps its own colour. Text that is not
                // already Spannable is left unchanged.
                for (ClickableSpan link : spannable.getSpans(0, spannable.length(), ClickableSpan.class)) {
                    spannable.setSpan(new NoUnderlineSpan(), spannable.getSpanStart(link), spannable.getSpanEnd(link), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public static class NoUnderlineSpan extends UnderlineSpan {

        public NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Taking the colour from the paint's linkColor keeps the links in the TextView's link
            // colour.
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }
}
