package com.app.main.ui.privacy

import app.common.lib.core.ClickHelper
import app.common.util.DialogUtils

class ShowDialogListener(val activity: ProfileActivity) : ClickHelper.ClickCallback {

    override fun onClick() {
        // The dialog work is handed to a ShowDialogAction run through DialogUtils.
        DialogUtils.showDialogAction(activity, ShowDialogAction(this))
    }
}
