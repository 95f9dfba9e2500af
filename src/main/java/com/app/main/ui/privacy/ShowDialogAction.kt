package com.app.main.ui.privacy

import app.widget.lib.core.LoginDialog

class ShowDialogAction(private val listener: ShowDialogListener) : () -> Unit {

    override fun invoke() {
        // One LoginDialog is created per activity and then reused. The callback is set again on
        // every show.
        if (ProfileActivity.getLoginDialog(listener.activity) == null) {
            val dialog = LoginDialog(listener.activity, 0)
            ProfileActivity.setLoginDialog(listener.activity, dialog)
        }

        ProfileActivity.getLoginDialog(listener.activity)!!
            .setCallback(CallbackRunnable(this))
        ProfileActivity.getLoginDialog(listener.activity)!!
            .show()
    }
}
