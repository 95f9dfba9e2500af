package com.app.main.ui.privacy

import base.app.dialog.common.AccountDialog as LoginDialog

class ShowDialogAction(val listener: ShowDialogListener) : () -> Unit {

    override fun invoke() {
        // One LoginDialog is created per activity and then reused. The callback is set again on
        // every show.
        if (listener.activity.loginDialog == null) {
            val dialog = LoginDialog(listener.activity, 0)
            listener.activity.loginDialog = dialog
        }

        listener.activity.loginDialog!!
            .setCallback(CallbackRunnable(this))
        listener.activity.loginDialog!!
            .show()
    }
}
