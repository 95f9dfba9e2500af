/*
 * A ClickBinder listener that wraps a new ShowAccountDialogAction on each click; requireActivity
 * throws if the fragment is detached at click time.
 */
package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils
import app.common.util.ClickBinder

/**
 * Routes the account dialog through showProfileGate instead of opening it directly.
 */
class ShowAccountDialogClickListener(private val fragment: AccountFragment) : ClickBinder.ClickListener {
    override fun onClick() {
        DialogUtils.showProfileGate(fragment.requireActivity(), ShowAccountDialogAction(fragment))
    }
}
