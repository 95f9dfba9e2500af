package com.daltavo.app.ui.calendar.activity

import app.common.util.DialogUtils
import base.view.common.helper.ClickBinder

class ModeOneListener(
    private val owner: AccountTypeEditActivity
) : ClickBinder.ClickListener {
    /**
     * Runs setMode(1) through DialogUtils.runSafely, like the other listeners here.
     */
    override fun onClick() {
        DialogUtils.runSafely(owner) {
            owner.setMode(1)
        }
    }
}
