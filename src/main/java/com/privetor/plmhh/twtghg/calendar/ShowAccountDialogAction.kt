package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils

class ShowAccountDialogAction(private val fragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        val appCompatActivity = fragment.requireActivity()
        // Opens the account dialog with mode argument 1.
        DialogUtils.showAccountDialog(appCompatActivity, 1)
    }
}
