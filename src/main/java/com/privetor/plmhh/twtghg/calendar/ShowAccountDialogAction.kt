/*
 * Opens the account dialog on the fragment's activity; ShowAccountDialogClickListener passes it to
 * showProfileGate.
 */
package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils

class ShowAccountDialogAction(private val fragment: AccountFragment) : () -> Unit {
    override fun invoke() {
        // Opens the account dialog with mode argument 1.
        DialogUtils.showAccountDialog(fragment.requireActivity(), 1)
    }
}
