package com.privetor.plmhh.twtghg.calendar

import android.widget.TextView
import com.gm.account.family.R
import com.umeng.analytics.MobclickAgent
import app.account.dialog.DatePickDialog

/**
 * Opens the month picker, building it once from the "yyyy-MM" text in tv_home_date and reusing it
 * later.
 */
internal class ChooseMonthAction(
    private val activity: AccountActivity
) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity.getActivity(), "chooseMonth")
        if (activity.getDatePickerDialog() == null) {
            val appCompatActivity = activity.requireActivity()
            // tv_home_date holds the month as "yyyy-MM"
            val textViewDate = activity.requireView().findViewById<TextView>(R.id.tv_home_date)
            // Index 4 is the dash. Text shorter than five characters makes substring throw.
            val year = textViewDate.text.toString().trim().substring(0, 4)
            val textViewDate2 = activity.requireView().findViewById<TextView>(R.id.tv_home_date)
            val month =
                textViewDate2.text.toString().trim().substring(5, activity.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
            // The dialog is created only on the first click. Later clicks reuse the stored
            // instance.
            activity.setDatePickerDialog(DatePickDialog(appCompatActivity, year, month))
        }
        val datePickerDialog = activity.getDatePickerDialog()!!
        // The callback is set again on every open, so it always points at this activity.
        datePickerDialog.setCallback(DatePickCallback(activity))
        activity.getDatePickerDialog()!!.show()
        val datePickerDialog2 = activity.getDatePickerDialog()!!
        val textViewDate3 = activity.requireView().findViewById<TextView>(R.id.tv_home_date)
        val year2 = textViewDate3.text.toString().trim().substring(0, 4)
        val textViewDate4 = activity.requireView().findViewById<TextView>(R.id.tv_home_date)
        val month2 =
            textViewDate4.text.toString().trim().substring(5, activity.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
        // Resyncs a reused dialog with the current header text, which may have changed since it
        // was built.
        datePickerDialog2.updateYearMonth(year2, month2)
    }
}
