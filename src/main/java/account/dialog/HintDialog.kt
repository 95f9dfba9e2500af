/*
 * Shows a hint string in a dialog built on BaseDialog, with cancel and confirm buttons. Cancel
 * only dismisses the dialog. Confirm first calls the ClickCallback registered through
 * setOnDeleteClickListence, if there is one, and then dismisses. The callback is read at click
 * time, so it can be set after the dialog is built.
 */
package account.dialog

import android.app.Activity
import android.widget.TextView
import com.gm.account.family.R

class HintDialog(activity: Activity, private var hint: String) : BaseDialog(activity) {
    override fun initViews() {
        val tvHint: TextView = findViewById<TextView>(R.id.tv_hint)
        tvHint.text = hint
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            deleteListener?.onConfirm()
            dismiss()
        }
    }

    override fun layoutId(): Int = R.layout.dialog_hint

    override val headerView: Nothing?
        get() = null
    override val footerView: Nothing?
        get() = null
    override val widthRatio: Float
        get() = 0.8f
    /**
     * The setter is private, so only setOnDeleteClickListence assigns the callback; while it is
     * null, confirm just dismisses.
     */
    var deleteListener: ClickCallback? = null
        private set

    fun setOnDeleteClickListence(onDeleteClickListence: ClickCallback) {
        deleteListener = onDeleteClickListence
    }


    interface ClickCallback {
        fun onConfirm()
    }


}
