package com.app.main.ui.privacy

import base.app.dialog.common.AccountDialog

class ShowDialogAction(val listener: ShowDialogListener) : () -> Unit {

    override fun invoke() {
        // One AccountDialog is created per activity and then reused. The callback is set again on
        // every show.
        if (listener.activity.cancelWarningDialog == null) {
            listener.activity.cancelWarningDialog = AccountDialog(listener.activity, 0)
        }

        listener.activity.cancelWarningDialog!!
            .setCallback(CallbackRunnable(this))
        listener.activity.cancelWarningDialog!!
            .show()
    }
}
