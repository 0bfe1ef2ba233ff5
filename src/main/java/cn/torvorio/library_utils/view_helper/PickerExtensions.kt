/*
 * Extension functions that hand a DatePicker, TimePicker or MyTimePickerWidget to the shared
 * PickerWeightHelper, which gives their NumberPicker columns equal weight.
 */
package cn.torvorio.library_utils.view_helper

import android.widget.DatePicker
import android.widget.TimePicker

import cn.torvorio.library_utils.widget.MyTimePickerWidget

/**
 * 对于DatePicker的适配
 */
fun DatePicker.fitDatePicker() {
    PickerWeightHelper.instance.adjustPickerWeights(this);
}

fun TimePicker.fitTimePicker(){
    PickerWeightHelper.instance.adjustPickerWeights(this)
}

fun MyTimePickerWidget.fitTimePickerWidget(){
    PickerWeightHelper.instance.adjustPickerWeights(this)
}
