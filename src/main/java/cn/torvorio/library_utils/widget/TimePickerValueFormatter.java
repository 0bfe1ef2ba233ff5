/*
 * Adapts NumberPicker's Formatter so that a picker shows each int value as the string from
 * MyTimePickerWidget.formatPickerValue.
 */
package cn.torvorio.library_utils.widget;

import android.widget.NumberPicker;

public final class TimePickerValueFormatter implements NumberPicker.Formatter {
    public TimePickerValueFormatter() {
    }

    public TimePickerValueFormatter(int i) {
    }

    @Override
    public final String format(int value) {
        return MyTimePickerWidget.formatPickerValue(value);
    }
}
