/*
 * Keeps one Gregorian calendar, trimmed to a day, as the only state of the date. refreshWheels
 * derives all three wheels from it, either directly or through LunarDate, and onWheelChanged reads
 * the wheels back into it, redraws, then notifies. setDate and the mode switches also go through
 * refreshWheels but never reach the listener; setLunarDate reaches it only when notify is set. In
 * lunar mode the month wheel holds an index into lunarMonths, not a month number.
 */
package com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import java.util.Calendar

/**
 * Year, month and day wheels that show either the Gregorian calendar or the lunar one (leap
 * months included). The picked date is always reported as a Gregorian [Calendar].
 */
class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    class CalendarData(val calendar: Calendar, val isLunar: Boolean, val lunar: LunarDate)

    interface OnDateChangedListener {
        fun onDateChanged(data: CalendarData)
    }

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var listener: OnDateChangedListener? = null
    private var lunarMode = false
    private var calendar: Calendar = Calendar.getInstance()
    /** Lunar months of the year on the month wheel, in order (negative = leap). */
    private var lunarMonths: List<Int> = emptyList()

    /**
     * A new snapshot on each read; the calendar is cloned, so a listener cannot change the view's
     * own date.
     */
    val calendarData: CalendarData
        get() = CalendarData(calendar.clone() as Calendar, lunarMode, LunarDate(calendar))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (picker in listOf(yearPicker, monthPicker, dayPicker)) {
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Without wrapping, scrolling past the last month or day stops there instead of
            // jumping back to the first.
            picker.wrapSelectorWheel = false
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
        }
        refreshWheels()
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    /** Shows [calendar] on the Gregorian wheels. */
    fun setDate(calendar: Calendar) {
        lunarMode = false
        this.calendar = day(calendar)
        refreshWheels()
    }

    /** Shows [date] on the lunar wheels. */
    fun setLunarDate(date: LunarDate, notify: Boolean) {
        lunarMode = true
        calendar = date.toCalendar()
        refreshWheels()
        if (notify) listener?.onDateChanged(calendarData)
    }

    /**
     * Only the labels change: the same day is shown, now in lunar form, and the listener is not
     * told.
     */
    fun showLunarCalendar() {
        lunarMode = true
        refreshWheels()
    }

    fun showStandardCalendar() {
        lunarMode = false
        refreshWheels()
    }

    fun setNumberPickerYearVisibility(visibility: Int) {
        yearPicker.visibility = visibility
    }

    private fun day(c: Calendar): Calendar = Calendar.getInstance().apply {
        clear()
        set(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
    }

    private fun setRange(picker: NumberPicker, labels: List<String>, min: Int, value: Int) {
        // Clearing the labels first means the old array is never used against the new range, which
        // fails when the old array is shorter.
        picker.displayedValues = null
        picker.minValue = min
        picker.maxValue = min + labels.size - 1
        picker.displayedValues = labels.toTypedArray()
        // The value is clamped, e.g. 31 on a 30-day month becomes 30.
        picker.value = value.coerceIn(picker.minValue, picker.maxValue)
    }

    private fun refreshWheels() {
        val years = (MIN_YEAR..MAX_YEAR).map { "${it}年" }
        if (lunarMode) {
            val lunar = LunarDate(calendar)
            lunarMonths = LunarYear.fromYear(lunar.year).monthsInYear.map { it.month }
            val monthCount = LunarYear.fromYear(lunar.year).monthsInYear.first { it.month == lunar.month }.dayCount
            setRange(yearPicker, years, MIN_YEAR, lunar.year)
            // The month wheel starts at 0, so its value is the position of the lunar month in
            // lunarMonths; onWheelChanged reads it back the same way.
            setRange(monthPicker, lunarMonths.map { Lunar.fromYmd(lunar.year, it, 1).monthInChinese + "月" }, 0, lunarMonths.indexOf(lunar.month))
            setRange(dayPicker, (1..monthCount).map { Lunar.fromYmd(lunar.year, lunar.month, it).dayInChinese }, 1, lunar.day)
        } else {
            setRange(yearPicker, years, MIN_YEAR, calendar[Calendar.YEAR])
            setRange(monthPicker, (1..12).map { "${it}月" }, 1, calendar[Calendar.MONTH] + 1)
            val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            setRange(dayPicker, (1..max).map { "${it}日" }, 1, calendar[Calendar.DAY_OF_MONTH])
        }
    }

    /** Reads the wheels back into [calendar] (clamping the day), redraws and reports. */
    private fun onWheelChanged() {
        if (lunarMode) {
            val year = yearPicker.value
            val months = LunarYear.fromYear(year).monthsInYear
            val old = lunarMonths.getOrElse(monthPicker.value) { 1 }
            // A leap month missing in the new year falls back to its plain month.
            val month = months.firstOrNull { it.month == old } ?: months.first { it.month == Math.abs(old) }
            // The day is clamped to the month it lands in, e.g. day 30 moved into a 29-day month
            // becomes 29.
            val day = dayPicker.value.coerceAtMost(month.dayCount)
            calendar = LunarDate(year, month.month, day).toCalendar()
        } else {
            val c = Calendar.getInstance()
            c.clear()
            // Day 1 is set first so that getActualMaximum measures the new month; setting 31
            // straight into a 30-day month would roll over into the next month.
            c.set(yearPicker.value, monthPicker.value - 1, 1)
            c.set(Calendar.DAY_OF_MONTH, dayPicker.value.coerceAtMost(c.getActualMaximum(Calendar.DAY_OF_MONTH)))
            calendar = c
        }
        // Redrawing rebuilds the day range, and in lunar mode the month labels, for the new year
        // and month.
        refreshWheels()
        listener?.onDateChanged(calendarData)
    }

    companion object {
        /**
         * Bounds of the year wheel in both modes; setRange clamps only the wheel value, not the
         * stored calendar.
         */
        const val MIN_YEAR = 1901
        const val MAX_YEAR = 2099
    }
}
