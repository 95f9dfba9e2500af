/*
 * On a click, passes the ProfileActivity and a ShowDialogAction bound to this listener to
 * DialogUtils.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.common.util.DialogUtils

class ShowDialogListener(val activity: ProfileActivity) : ClickBinder.ClickListener {

    override fun onClick() {
        DialogUtils.showDialogAction(activity, ShowDialogAction(this))
    }
}
