package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils

class ShowDialogAction(private val activity: AccountActivity) : () -> Unit {
    override fun invoke() {
        val appCompatActivity = activity.requireActivity()
        // Opens the account dialog with mode argument 1.
        DialogUtils.showAccountDialog(appCompatActivity, 1)
    }
}
