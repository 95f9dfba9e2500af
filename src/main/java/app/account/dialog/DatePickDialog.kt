/*
 * onCreate sets the wheel ranges first and then places the wheels through updateYearMonth, using
 * the constructor strings. Confirm reads both wheels, works out the day from the current date,
 * closes the dialog and only then calls the listener given to setCallback. With no listener set,
 * confirm only closes the dialog.
 */
package app.account.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import android.widget.TextView
import com.gm.account.family.R
import java.util.Calendar

/**
 * The month picker of the bookkeeping home: a year and a month wheel, started at [year]/[month]
 * ("2024", "03"). Confirm reports the month with the day: today in the current month, else the 1st.
 */
class DatePickDialog(activity: Activity, private var year: String, private var month: String) :
    Dialog(activity, R.style.Theme_Dialog) {

    private var callback: DateSelectedListener? = null

    interface DateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    fun setCallback(callback: DateSelectedListener) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_pick)
        findViewById<NumberPicker>(R.id.np_year).apply {
            // Only years 2000 to 2100 can be picked.
            minValue = 2000
            maxValue = 2100
        }
        findViewById<NumberPicker>(R.id.np_month).apply {
            minValue = 1
            maxValue = 12
        }
        updateYearMonth(year, month)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val y = findViewById<NumberPicker>(R.id.np_year).value
            val m = findViewById<NumberPicker>(R.id.np_month).value
            val now = Calendar.getInstance()
            // Calendar.MONTH is 0-based, hence the + 1. If today is the 15th of March 2024,
            // confirming 2024/3 reports day 15 and confirming 2024/4 reports day 1.
            val day = if (y == now.get(Calendar.YEAR) && m == now.get(Calendar.MONTH) + 1) now.get(Calendar.DAY_OF_MONTH) else 1
            // Dismisses before the callback, so the listener runs with the dialog already closing.
            dismiss()
            callback?.onDateSelected(y, m, day)
        }
    }

    /** Sets the wheels to [year] and [month] (as shown in the home's header). */
    fun updateYearMonth(year: String, month: String) {
        this.year = year
        this.month = month
        // toInt reads "03" as 3, and it throws NumberFormatException on text that is not a number,
        // such as an empty string.
        findViewById<NumberPicker>(R.id.np_year)?.value = year.toInt()
        findViewById<NumberPicker>(R.id.np_month)?.value = month.toInt()
    }

}
