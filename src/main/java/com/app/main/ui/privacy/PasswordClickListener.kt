/*
 * Click handler for the password row that wraps itself in a LoginCheckAction and passes it to
 * DialogUtils.showDialogAction on the profile activity.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.common.util.DialogUtils

class PasswordClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {

    override fun onClick() {
        // The login check and navigation live in LoginCheckAction, not here.
        DialogUtils.showDialogAction(activity,LoginCheckAction(this@PasswordClickListener))
    }
}
