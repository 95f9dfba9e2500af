package com.app.main.ui.privacy

import app.common.lib.core.ClickHelper
import app.common.util.DialogUtils

class LoginClickListener(val activity: ProfileActivity) : ClickHelper.ClickCallback {

    override fun onClick() {
        // The login check and navigation live in LoginCheckAction, not here.
        DialogUtils.showDialogAction(activity,LoginCheckAction(this@LoginClickListener))
    }
}
