/*
 * Builds a new OpenProfileAction on each click; requireActivity throws IllegalStateException if
 * the fragment is detached when the click arrives.
 */
package com.privetor.plmhh.twtghg.calendar

import app.common.util.DialogUtils
import app.common.util.ClickBinder

/**
 * Opens the profile screen only through showProfileGate, not by a direct start.
 */
class OpenProfileClickListener(private val fragment: AccountFragment) :
    ClickBinder.ClickListener {
    override fun onClick() {
        DialogUtils.showProfileGate(fragment.requireActivity(), OpenProfileAction(fragment))
    }
}
