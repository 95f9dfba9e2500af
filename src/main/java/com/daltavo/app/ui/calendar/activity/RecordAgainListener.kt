/*
 * Click handler for the record-again button, which saves the current bill through
 * AccountEditActivity.
 */
package com.daltavo.app.ui.calendar.activity

import app.common.util.DialogUtils
import app.common.util.ClickBinder
import com.daltavo.ui.page.calendar.edit.AccountEditActivity

/**
 * Mode 1 keeps the editor open for a new bill and clears it for the next entry.
 */
class RecordAgainListener(
    private val owner: AccountEditActivity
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
