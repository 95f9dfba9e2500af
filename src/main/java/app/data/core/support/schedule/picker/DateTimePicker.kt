/*
 * Bottom dialog that picks a date and a 24-hour time for either end of a begin/end range. In mode
 * 2 it opens on the stored end when one is set; otherwise it opens on the begin. Before reporting
 * through OnDateSetListener, it checks the picked value against the other end. Times are compared
 * as epoch milliseconds in the default time zone, at minute precision.
 */
package app.data.core.support.schedule.picker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import app.common.util.showToast
import com.gm.account.family.R
import java.util.Calendar

/**
 * The editor's date and time dialog. [mode] 1 edits the begin time, 2 the end time; both times are
 * passed in (months 1-based, an unset end is all zero). Mode 1 reports isClear = true when the new
 * begin is after the end, so the end is dropped; mode 2 refuses an end before the begin and its
 * clear button reports isSet = false.
 */
class DateTimePicker(
    context: Context,
    private val mode: Int,
    private val beginYear: Int, private val beginMonth: Int, private val beginDay: Int,
    private val beginHour: Int, private val beginMinute: Int,
    private val endYear: Int, private val endMonth: Int, private val endDay: Int,
    private val endHour: Int, private val endMinute: Int
) : Dialog(context, R.style.Theme_Dialog) {

    interface OnDateSetListener {
        fun onDateSet(isSet: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, isClear: Boolean)
    }

    private var listener: OnDateSetListener? = null

    fun setOnDateSetListener(listener: OnDateSetListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_time_picker)
        window?.attributes?.gravity = Gravity.BOTTOM
        val datePicker = findViewById<DatePicker>(R.id.date_time_picker_date)
        val timePicker = findViewById<TimePicker>(R.id.date_time_picker_time)
        timePicker.setIs24HourView(true)
        // The end picker starts from the begin time while no end is set.
        val hasEnd = endYear > 0 && endMonth > 0 && endDay > 0
        if (mode == 2 && hasEnd) {
            // DatePicker months are 0-based, so the 1-based month loses one here and gains it back
            // on OK.
            datePicker.updateDate(endYear, endMonth - 1, endDay)
            timePicker.hour = endHour
            timePicker.minute = endMinute
        } else {
            datePicker.updateDate(beginYear, beginMonth - 1, beginDay)
            timePicker.hour = beginHour
            timePicker.minute = beginMinute
        }
        // INVISIBLE keeps the button's space, so both modes share one layout.
        findViewById<View>(R.id.date_time_picker_clear).visibility = if (mode == 2) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.date_time_picker_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.date_time_picker_clear).setOnClickListener {
            listener?.onDateSet(false, 0, 0, 0, 0, 0, true)
            dismiss()
        }
        findViewById<View>(R.id.date_time_picker_ok).setOnClickListener {
            val y = datePicker.year
            val m = datePicker.month + 1
            val d = datePicker.dayOfMonth
            val h = timePicker.hour
            val min = timePicker.minute
            val picked = millis(y, m, d, h, min)
            if (mode == 2) {
                // The check is strictly before, so an end equal to the begin is accepted. An
                // earlier end shows a toast and leaves the dialog open.
                if (picked < millis(beginYear, beginMonth, beginDay, beginHour, beginMinute)) {
                    showToast("结束时间不能早于开始时间")
                    return@setOnClickListener
                }
                listener?.onDateSet(true, y, m, d, h, min, false)
            } else {
                // The check is strictly after: with an end of 10:30 on the same day, a begin of
                // 10:31 sets isClear, while a begin of 10:30 keeps the end.
                val clearEnd = hasEnd && picked > millis(endYear, endMonth, endDay, endHour, endMinute)
                listener?.onDateSet(true, y, m, d, h, min, clearEnd)
            }
            dismiss()
        }
    }

    private fun millis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
        val c = Calendar.getInstance()
        // clear() zeroes seconds and milliseconds, so two calls with the same fields return equal
        // values.
        c.clear()
        c.set(year, month - 1, day, hour, minute)
        return c.timeInMillis
    }
}
