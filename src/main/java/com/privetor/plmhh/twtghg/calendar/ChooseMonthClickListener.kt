package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils
import app.common.util.ClickBinder

/**
 * Hands the month-picker action to showProfileGate instead of running it directly.
 */
class ChooseMonthClickListener(private val activity: AccountActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        val appCompatActivity = activity.requireActivity()
        DialogUtils.showProfileGate(appCompatActivity, ChooseMonthAction(activity))
    }
}
