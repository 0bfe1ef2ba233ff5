// Stand-in for XPopupExt's TimePickerPopup: a bottom popup with one number picker for each field
// that mode2type turns on (year, month, day, hour, minute, second), and cancel / confirm.
package com.lxj.xpopupext.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopupext.listener.TimePickerListener
import java.util.Calendar

open class TimePickerPopup(context: Context) : BottomPopupView(context) {
    open fun mode2type(): BooleanArray = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    @JvmField var timePickerListener: TimePickerListener? = null

    fun setDefaultDate(date: Calendar): TimePickerPopup {
        this.date = date
        return this
    }

    override fun onCreate() {
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val time = date.clone() as Calendar
        val pickers = LinearLayout(context).apply { gravity = Gravity.CENTER }
        fields.forEachIndexed { i, field ->
            if (!mode2type()[i]) return@forEachIndexed
            // Months count from 0 in Calendar and show from 1.
            val shown = if (field == Calendar.MONTH) 1 else 0
            pickers.addView(NumberPicker(context).apply {
                // Bounds come once from the default date, so the day range does not follow a month
                // change as XPopupExt's wheels do; years are fixed at 1900 to 2100.
                minValue = if (field == Calendar.YEAR) 1900 else time.getActualMinimum(field)
                maxValue = if (field == Calendar.YEAR) 2100 else time.getActualMaximum(field)
                value = time.get(field)
                setFormatter { String.format("%02d", it + shown) }
                setOnValueChangedListener { _, _, v ->
                    time.set(field, v)
                    timePickerListener?.onTimeChanged(time.time)
                }
            })
        }
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply { text = "取消"; setOnClickListener { dismiss() } })
        buttons.addView(Button(context).apply {
            text = "确定"
            setOnClickListener {
                timePickerListener?.onTimeConfirm(time.time, it)
                dismiss()
            }
        })
        bottomPopupContainer.addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(buttons)
            addView(pickers)
        })
    }
}
