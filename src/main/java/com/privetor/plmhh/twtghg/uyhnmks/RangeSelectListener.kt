/*
 * Takes the chosen range from RangePicker and stores both ends on the fragment. It shows them in
 * tv_time as start-end, then calls refresh() once the fields hold the new values.
 */
package com.privetor.plmhh.twtghg.uyhnmks

import android.widget.TextView
import com.gm.account.family.R
import app.account.dialog.picker.RangePicker

class RangeSelectListener(private val action: DatePickerAction) : RangePicker.OnSelectListener {
    override fun onSelect(mstartTime: String, mendTime: String) {
        action.launcher.fragment.startTime = mstartTime
        action.launcher.fragment.endTime = mendTime
        (action.launcher.fragment.findCachedViewById(R.id.tv_time) as TextView).text = "${action.launcher.fragment.startTime}-${action.launcher.fragment.endTime}"
        action.launcher.fragment.refresh()
    }
}
