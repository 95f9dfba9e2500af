/*
 * Responds to a click by passing the fragment's activity and a new ChooseMonthAction for that
 * fragment to DialogUtils.showProfileGate.
 */
package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils
import app.common.util.ClickBinder

class ChooseMonthClickListener(private val fragment: AccountFragment) : ClickBinder.ClickListener {
    override fun onClick() {
        DialogUtils.showProfileGate(fragment.requireActivity(), ChooseMonthAction(fragment))
    }
}
