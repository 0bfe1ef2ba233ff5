/*
 * Narrows the XPopup time picker to an hour and minute wheel by overriding the flags that choose
 * which of its fields are shown.
 */
package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import com.lxj.xpopupext.popup.TimePickerPopup

/**
 * Picks the hour and minute only: of the six fields, only the fourth and fifth are on.
 */
class DialogTimePicker(context: Context) : TimePickerPopup(context) {

    override fun mode2type(): BooleanArray =
        booleanArrayOf(
            false,
            false,
            false,
            true,
            true,
            false,
        )
}
