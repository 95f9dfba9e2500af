/*
 * Opens the fragment's range picker or year picker, chosen by pickerType, when showDatePicker
 * invokes it. It attaches a listener that writes the choice back into that fragment. Each picker
 * is created on first use, stored on the fragment and reused later.
 */
package com.privetor.plmhh.twtghg.uyhnmks

import app.account.dialog.picker.RangePicker
import app.account.dialog.picker.YearMonthPicker

class DatePickerAction(val launcher: PickerLauncher) : () -> Unit {
    override fun invoke() = showPicker()
    private fun showPicker() {
        // Type 0 picks a date range; other types pick a year, with the month when the type is 2.
        if (launcher.fragment.pickerType == 0) {
            // The picker is cached on the fragment, so only the first open builds it.
            if (launcher.fragment.rangePicker == null) {
                launcher.fragment.rangePicker = RangePicker(launcher.fragment.requireActivity())
            }
            launcher.fragment.rangePicker!!.setOnSelectListener(RangeSelectListener(this))
            launcher.fragment.rangePicker!!.show()
            // startTime and endTime must already be set, or the !! throws.
            launcher.fragment.rangePicker!!.initRange(launcher.fragment.startTime!!, launcher.fragment.endTime!!)
        } else {
            if (launcher.fragment.yearMonthPicker == null) {
                // The constructor flag reads pickerType only once, but setShowDay below follows
                // later changes.
                launcher.fragment.yearMonthPicker = YearMonthPicker(launcher.fragment.requireActivity(), launcher.fragment.pickerType == 2, false)
            }
            launcher.fragment.yearMonthPicker!!.setOnSelectListener(YearMonthSelectListener(this))
            launcher.fragment.yearMonthPicker!!.show()
            launcher.fragment.yearMonthPicker!!.setShowDay(launcher.fragment.pickerType == 2)
        }
    }
}
