package cn.torvorio.library_utils.view_helper;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 设置TextView里的超链接不显示下划线
 */
public class MyTextViewRemoveLinkUnderLineHelper {

    public static void removeLinkUnderline(View textView) {
        NoUnderlineSpan su=new NoUnderlineSpan();

        if (textView instanceof TextView) {
            TextView tv = (TextView) textView;
            if (tv.getText() instanceof Spannable) {
                Spannable spannable = (Spannable) tv.getText();
                // One span over the whole text. Text that is not already Spannable is left
                // unchanged.
                spannable.setSpan(su,0,spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static class NoUnderlineSpan extends UnderlineSpan {

        public NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Keeps the link colour but drops the underline.
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }
}
