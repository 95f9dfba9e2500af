/*
 * Handles a date picked in the month dialog. It moves the calendar widget to that date, stores the
 * year and month as the fragment's home date and shows the fragment's selected date in the header.
 * It then reloads the month: with network and a login it shows a loading dialog and calls
 * loadMonthData; otherwise it calls loadOfflineData.
 */
package com.privetor.plmhh.twtghg.calendar

import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.widget.CalendarWidget
import app.account.dialog.DatePickDialog
import app.common.util.DialogUtils
import app.common.util.isLoggedIn

internal class DatePickCallback(
    private val fragment: AccountFragment
) : DatePickDialog.DateSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) {
        fragment.requireView().findViewById<CalendarWidget>(R.id.calendarView).setDate(year, month, day)
        // Pads one-digit months, so month 3 becomes "03" and the home date keeps the yyyy-MM
        // shape, with the dash at index 4.
        val monthStr = if (month < 10) "0$month" else month.toString()
        fragment.setHomeDate("$year-$monthStr")
        fragment.requireView().findViewById<TextView>(R.id.tv_home_date).setText(fragment.getSelectedDate())
        // A logged-in user with network loads the month from the server; otherwise (logged out, or
        // no network) the month comes from the device.
        if (DialogUtils.isNetworkAvailable()) {
            if (isLoggedIn()) {
                fragment.showDialogWithId(R.string.loading)
                fragment.setRefreshing(false)
                fragment.setProgressVisible(false)
                fragment.loadMonthData()
            } else {
                fragment.loadOfflineData()
            }
        } else {
            fragment.setRefreshing(false)
            fragment.setProgressVisible(false)
            fragment.loadOfflineData()
        }
    }
}
