/*
 * Takes the year and month from YearMonthPicker, stores them on the fragment and ignores day.
 */
package com.privetor.plmhh.twtghg.uyhnmks

import android.widget.TextView
import com.gm.account.family.R
import app.account.dialog.picker.YearMonthPicker

class YearMonthSelectListener(private val action: DatePickerAction) : YearMonthPicker.OnSelectListener {
    override fun onSelect(year: Int, month: Int, day: Int) {
        action.launcher.fragment.year = year
        action.launcher.fragment.month = month
        // With pickerType 2 the label shows both values, so year 9 and month 3 give 9年3月; any
        // other type shows only 9年.
        if (action.launcher.fragment.pickerType == 2) (action.launcher.fragment.findCachedViewById(R.id.tv_time) as TextView).text = action.launcher.fragment.year.toString() + "年" + action.launcher.fragment.month + "月"
        else (action.launcher.fragment.findCachedViewById(R.id.tv_time) as TextView).text = action.launcher.fragment.year.toString() + "年"
        // refresh() runs only after both fields and the label are updated.
        action.launcher.fragment.refresh()
    }
}
