/*
 * Handles a click inside DialogUtils.runSafely, branching on the owner's tv_finish label text.
 */
package com.daltavo.app.ui.calendar.activity

import android.view.View
import android.widget.TextView
import app.common.util.DialogUtils
import com.gm.account.family.R
import com.daltavo.ui.page.calendar.edit.AccountEditActivity

class FinishListener(
    private val owner: AccountEditActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        DialogUtils.runSafely(owner) {
            // The label doubles as state: "=" means finishInput runs and the label is replaced;
            // any other text calls setMode(2).
            if (owner.findViewById<TextView>(R.id.tv_finish).text == "=") {
                owner.finishInput()
                owner.findViewById<TextView>(R.id.tv_finish).text =
                    "\u5b8c\u6210"
            } else {
                owner.setMode(2)
            }
        }
    }
}
