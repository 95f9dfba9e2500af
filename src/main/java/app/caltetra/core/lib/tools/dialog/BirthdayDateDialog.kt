/*
 * Shows a date picker at the screen bottom, preset from the constructor's fields, with checkboxes
 * for lunar mode and for hiding the year. The date-changed listener copies each change into year,
 * month and day and refreshes the today label. Submit reads the picker's calendar rather than the
 * fields and passes it to callback with both checkbox states. When the year checkbox is clear, the
 * date must first pass DateValidator.isNotFutureDate. The dialog closes after submit whether or
 * not the callback ran.
 */
package app.caltetra.core.lib.tools.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn.LunarDate
import com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn.DatePickerView
import app.common.util.DateValidator
import app.common.util.showToast
import com.gm.account.family.R
import java.util.Calendar

/**
 * year, month and day use a 1-based month and are overwritten as the picker changes.
 */
class BirthdayDateDialog(context: Context, private var isLunar:Boolean, private var showYear:Boolean, private var year:Int, private var month:Int, private var day:Int) : Dialog(context, R.style.bottomDialog) {

    private lateinit var modeCheckBox: CheckBox
    private lateinit var yearCheckBox: CheckBox
    private lateinit var datePicker: DatePickerView

    /**
     * Nullable, so updateTodayLabel does nothing if the layout has no such view.
     */
    private var todayLabel: TextView? = null

    /**
     * Captured once when the dialog is built, so if the dialog stays open past midnight the today
     * label still compares against the earlier day.
     */
    private val today:Calendar = Calendar.getInstance()

    /**
     * Set directly by callers and read only when submit is pressed.
     */
    public var callback: OnDateSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.date_picker_layout)
        // The dialog closes only through the cancel or submit buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Runs after setContentView so that findViewById finds the layout's views.
        initViews()
    }

    private fun initViews() {
        modeCheckBox = findViewById(R.id.DPLM_modeCheckBox)
        yearCheckBox = findViewById(R.id.DPLM_yearCheckBox)
        datePicker = findViewById(R.id.DPLM_datePicker)
        todayLabel = findViewById(R.id.DPLM_todayLabel)

        // Each button gets its own instance of the same class, which branches on the clicked
        // view's id.
        findViewById<View>(R.id.DPLM_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.DPLM_submit).setOnClickListener(ButtonClickListener())

        //init
        val cal = Calendar.getInstance()
        // Calendar months are 0-based, so month 3 becomes index 2 (March).
        cal.set(year, month-1, day)
        if(isLunar){
            // In lunar mode the preset is first turned into a LunarDate from the solar calendar
            // before the picker receives it.
            datePicker.setLunarDate(LunarDate(cal), false)
        }else{
            datePicker.setDate(cal)
        }
        // Both checkboxes get their values before their listeners are attached below, so these
        // starting values trigger no calendar switch or column change.
        modeCheckBox.isChecked = isLunar
        yearCheckBox.isChecked = showYear
        // INVISIBLE hides the year column but keeps its space in the layout.
        if(showYear){
            datePicker.setNumberPickerYearVisibility(View.INVISIBLE)
        }else{
            datePicker.setNumberPickerYearVisibility(View.VISIBLE)
        }
        // Shows the label right away when the preset date is today.
        updateTodayLabel()

        modeCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if(isChecked){
                    // Only the picker's display changes; the isLunar field keeps its constructor
                    // value, and submit reads the checkbox instead.
                    datePicker.showLunarCalendar()
                }else{
                    datePicker.showStandardCalendar()
                }
            }
        })

        yearCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if(isChecked){
                    // The showYear field is never updated; submit reads yearCheckBox directly.
                    datePicker.setNumberPickerYearVisibility(View.INVISIBLE)
                }else{
                    datePicker.setNumberPickerYearVisibility(View.VISIBLE)
                }
            }
        })

        datePicker.setOnDateChangedListener(object : DatePickerView.OnDateChangedListener{
            override fun onDateChanged(calendarData: DatePickerView.CalendarData) {
                val c = calendarData.calendar
                year = c[Calendar.YEAR]
                // Converts back to the 1-based month kept in the fields, matching
                // updateTodayLabel.
                month = c[Calendar.MONTH] + 1
                day = c[Calendar.DAY_OF_MONTH]
                updateTodayLabel()
            }
        })
    }

    private fun updateTodayLabel(){
        // Compares the 1-based fields with today's date; if the fields are 2024/3/7 and today is 7
        // March 2024, the label is shown.
        if(year == today[Calendar.YEAR] && month == today[Calendar.MONTH] + 1 && day == today[Calendar.DAY_OF_MONTH]){
            todayLabel?.let {
                it.visibility = View.VISIBLE
            }
        }else{
            todayLabel?.let {
                it.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * A single listener class serves both buttons and branches on the view id.
     */
    private inner class ButtonClickListener : View.OnClickListener{
        override fun onClick(v: View) {
            val n = v.id
            if(n == R.id.DPLM_cancel){
                this@BirthdayDateDialog.dismiss()
            }else if(n == R.id.DPLM_submit){
                // Uses the picker's current date, not the year, month and day fields.
                val calendarData = datePicker.calendarData
                val calendar = calendarData.calendar
                // With no callback set, submit only closes the dialog.
                if(callback != null){
                    // With the year hidden, the picked year is not checked against today, so the
                    // future-date check is skipped.
                    if(yearCheckBox.isChecked){
                        // A hidden year skips validation and the date goes straight to the
                        // callback.
                        callback!!.onDateSelected(modeCheckBox.isChecked, yearCheckBox.isChecked, calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                    }else{
                        // Month and day are not zero-padded, so March 7 is sent as "…-3-7".
                        if(DateValidator.isNotFutureDate(calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DAY_OF_MONTH])){
                            // Sends the same values as the hidden-year branch once the date is not
                            // in the future.
                            callback!!.onDateSelected(modeCheckBox.isChecked, yearCheckBox.isChecked, calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                        }else
                            showToast("\u4e0d\u80fd\u8f93\u5165\u672a\u6765\u7684\u65e5\u671f")
                    }
                }
                this@BirthdayDateDialog.dismiss()
            }
        }
    }

    interface OnDateSelectedListener {
        /**
         * month is 1-based (1–12); showYear reports whether the year checkbox is ticked, which
         * hides the year column.
         */
        fun onDateSelected(isLunar: Boolean, showYear: Boolean, year: Int, month: Int, day: Int)
    }
}
