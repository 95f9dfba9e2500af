/*
 * Shows the owner's cached label dialog, created on first click and loaded with the current remark
 * and tag name; confirmed values go back to the owner and its tv_remark view.
 */
package com.daltavo.app.ui.calendar.activity

import android.widget.TextView
import app.common.util.DialogUtils
import app.common.util.ClickBinder
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.torbeza.llcnms.label.LabelDialog
import com.gm.account.family.R

class ShowRemarkListener(
    private val owner: AccountEditActivity
) : ClickBinder.ClickListener {
    override fun onClick() {
        DialogUtils.runSafely(owner) {
            if (owner.labelDialog == null) {
                owner.labelDialog = LabelDialog(owner, owner.remark, owner.tagName)
            }
            val labelDialog = owner.labelDialog!!
            // Set on every click, since the dialog may be reused from an earlier click.
            labelDialog.setOnConfirmListener(object : LabelDialog.LabelConfirmListener {
                override fun onConfirm(remark: String, tagName: String) {
                    DialogUtils.runSafely(owner) {
                        owner.remark = remark
                        owner.tagName = tagName
                        // Shown text is the tag name directly followed by the remark, with no
                        // separator.
                        owner.findViewById<TextView>(R.id.tv_remark).text =
                            tagName + remark
                    }
                }
            })
            labelDialog.setData(owner.remark, owner.tagName)
            labelDialog.showNow(owner.supportFragmentManager, "mInputRemarkDialog")
        }
    }
}
