/*
 * Walks a picker's view tree recursively and gives each zero-weight NumberPicker inside a
 * LinearLayout a weight of 1, so the columns share the width evenly. Nested ViewGroups are
 * searched too, and one shared instance is exposed through the companion object.
 */
package cn.torvorio.library_utils.view_helper

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

class PickerWeightHelper {
    /**
     * 适配DatePicker或TimePicker的权重（解决款式变形的问题）
     */
    fun adjustPickerWeights(datePickerOrTimePicker: View) {
        // 这段代码可以在DatePicker创建后调用
        try {
            if (datePickerOrTimePicker is ViewGroup) {
                val datePickerChildCount: Int = datePickerOrTimePicker.childCount;
                for (i in 0..<datePickerChildCount) {
                    val child: View = datePickerOrTimePicker.getChildAt(i);
                    if (child is NumberPicker) {
                        // The weight is changed only when the direct parent is a LinearLayout; if
                        // the cast fails, the catch below ends the whole walk silently, and
                        // columns already adjusted keep their new weight.
                        if (datePickerOrTimePicker is LinearLayout) {
                            val layoutParams: LinearLayout.LayoutParams = child.layoutParams as LinearLayout.LayoutParams
                            // Weights that are already set are kept, and the params are assigned
                            // back so the change is laid out again.
                            if (layoutParams.weight == 0f) {
                                layoutParams.weight = 1.0f
                                child.layoutParams = layoutParams
                            }
                        }
                    } else if (child is ViewGroup) {
                        adjustPickerWeights(child);
                    }
                }
            }
        } catch (_: Exception) {
        }
    }
    companion object {
        val instance: PickerWeightHelper=PickerWeightHelper()
    }
}
