/*
 * On click, opens a confirmation dialog for the activity, handing this listener to a
 * LogoutTipAction.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.common.util.DialogUtils

class LogoutClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        DialogUtils.confirm(activity, LogoutTipAction(this))
    }
}
