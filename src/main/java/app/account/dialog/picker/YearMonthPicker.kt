/*
 * The three wheels are built in init and all start on today's date, and the day wheel's maximum
 * follows the chosen year and month. applyColumns turns the two flags into column visibility.
 * Confirm closes the dialog and then passes the wheel values to the listener. The wheels keep
 * their values between openings because nothing resets them.
 */
package app.account.dialog.picker

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.gm.account.family.R
import java.util.Calendar

/**
 * Bottom dialog picking a year, with a month column when [showMonth] and a day column when
 * [showDay]. It opens on the current month and keeps the last pick when reused.
 * [OnSelectListener.onSelect] gets the month 1-based; a hidden month column reports its value, a
 * hidden day column 1.
 */
class YearMonthPicker(activity: Activity, private var showMonth: Boolean, private var showDay: Boolean) :
    Dialog(activity, R.style.bottomDialog) {

    interface OnSelectListener {
        fun onSelect(year: Int, month: Int, day: Int)
    }

    private var listener: OnSelectListener? = null
    val yearPicker: NumberPicker
    val monthPicker: NumberPicker
    val dayPicker: NumberPicker

    init {
        setContentView(R.layout.dialog_year_month_picker)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val now = Calendar.getInstance()
        yearPicker = findViewById<NumberPicker>(R.id.np_year).apply {
            // A picker built in year Y offers 1970 to Y + 10 and starts on Y.
            minValue = 1970; maxValue = now.get(Calendar.YEAR) + 10; value = now.get(Calendar.YEAR)
        }
        monthPicker = findViewById<NumberPicker>(R.id.np_month).apply {
            // Calendar months are 0-based and the wheel is 1-based, hence the + 1.
            minValue = 1; maxValue = 12; value = now.get(Calendar.MONTH) + 1
        }
        dayPicker = findViewById<NumberPicker>(R.id.np_day).apply {
            // Starts with a maximum of 31; fitDayRange then trims it, and NumberPicker lowers the
            // value when the new maximum falls below it.
            minValue = 1; maxValue = 31; value = now.get(Calendar.DAY_OF_MONTH)
        }
        // One listener serves the year and month wheels. The day wheel needs none, because the day
        // never changes the month's length.
        val fitDays = NumberPicker.OnValueChangeListener { _, _, _ -> fitDayRange() }
        yearPicker.setOnValueChangedListener(fitDays)
        monthPicker.setOnValueChangedListener(fitDays)
        // Called once, so the starting range already fits the current month before any scroll.
        fitDayRange()
        applyColumns()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.onSelect(
                yearPicker.value,
                monthPicker.value,
                if (showMonth && showDay) dayPicker.value else 1
            )
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    /**
     * Shows or hides the column below the year: the caller passes its "year and month" type on each
     * opening, so a reused picker follows a type changed since it was built.
     */
    fun setShowDay(show: Boolean) {
        showMonth = show
        applyColumns()
    }

    private fun applyColumns() {
        monthPicker.visibility = if (showMonth) View.VISIBLE else View.GONE
        // The day column shows only when both flags are true, so hiding the month also hides the
        // day.
        dayPicker.visibility = if (showMonth && showDay) View.VISIBLE else View.GONE
    }

    private fun fitDayRange() {
        // clear() then set gives the first of the month at midnight; month - 1 converts to
        // Calendar's 0-based month.
        val cal = Calendar.getInstance().apply { clear(); set(yearPicker.value, monthPicker.value - 1, 1) }
        // February 2024 gives 29 and February 2023 gives 28; a picked 31 drops to the new maximum.
        dayPicker.maxValue = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
