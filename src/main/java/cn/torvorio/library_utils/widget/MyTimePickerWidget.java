/*
 * LinearLayout built through the attribute-set constructor. formatPickerValue pads to at least two
 * digits in the default locale, so 5 becomes "05" and 123 stays "123".
 */
package cn.torvorio.library_utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * 时间选择控件（横排的数字选择器容器）
 */
public class MyTimePickerWidget extends LinearLayout {
    public MyTimePickerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static String formatPickerValue(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
