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
    private val fragment: AccountFragment
) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(fragment.getActivity(), "chooseMonth")
        if (fragment.getDatePickerDialog() == null) {
            val appCompatActivity = fragment.requireActivity()
            // tv_home_date holds the month as "yyyy-MM"
            // Index 4 is the dash. Text shorter than five characters makes substring throw.
            val year = fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(0, 4)
            val month =
                fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(5, fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
            // The dialog is created only on the first click. Later clicks reuse the stored
            // instance.
            fragment.setDatePickerDialog(DatePickDialog(appCompatActivity, year, month))
        }
        // The callback is set again on every open, so it always points at this fragment.
        fragment.getDatePickerDialog()!!.setCallback(DatePickCallback(fragment))
        fragment.getDatePickerDialog()!!.show()
        val datePickerDialog = fragment.getDatePickerDialog()!!
        val year = fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(0, 4)
        val month =
            fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().substring(5, fragment.requireView().findViewById<TextView>(R.id.tv_home_date).text.toString().trim().length)
        // Resyncs a reused dialog with the current header text, which may have changed since it
        // was built.
        datePickerDialog.updateYearMonth(year, month)
    }
}
