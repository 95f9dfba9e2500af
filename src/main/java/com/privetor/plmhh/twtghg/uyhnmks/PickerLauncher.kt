/*
 * On click, hands the fragment's activity and a DatePickerAction for this launcher to
 * showDatePicker.
 */
package com.privetor.plmhh.twtghg.uyhnmks

import app.common.util.ClickBinder
import app.tools.util.dialog.showDatePicker

class PickerLauncher(val fragment: DateFilterFragment) : ClickBinder.ClickListener {
    override fun onClick() {
        showDatePicker(fragment.requireActivity(), DatePickerAction(this))
    }
}
