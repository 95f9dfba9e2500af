/*
 * onCreate sets the layout and binds both buttons. Confirm dismisses first and then calls the
 * listener from setDeleteListener; with no listener set, confirm only closes the dialog.
 */
package app.account.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.gm.account.family.R

/** The bill detail screen's "delete this bill?" dialog: confirm calls [OnDeleteListener.delete]. */
class DeleteBillDialog(activity: Activity) : Dialog(activity, R.style.Theme_Dialog) {
    /**
     * Null until setDeleteListener runs; a later call replaces it.
     */
    private var deleteListener: OnDeleteListener? = null

    interface OnDeleteListener {
        fun delete()
    }

    fun setDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_bill)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            deleteListener?.delete()
        }
    }
}
