package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils
import app.common.util.ClickBinder

/**
 * Opens the profile screen only through showProfileGate, not by a direct start.
 */
class OpenSecondaryActivityClickListener(private val activity: AccountActivity) :
    ClickBinder.ClickListener {
    override fun onClick() {
        val appCompatActivity = activity.requireActivity()
        DialogUtils.showProfileGate(appCompatActivity, OpenSecondaryActivityAction(activity))
    }
}
