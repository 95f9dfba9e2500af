/*
 * Yes/no dialog for the two cancellation steps, with its text chosen by type: 0 shows the warning
 * and any other value shows the confirmation.
 */
package base.app.dialog.common

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import account.dialog.ConfirmDialog
import com.gm.account.family.R

/**
 * The profile's account-cancellation prompts: type 0 warns before opening the cancellation screen
 * (its [setCallback] runs on confirm), type 1 confirms cancelling right away ([setOnConfirm]).
 */
class AccountDialog(activity: Activity, private val type: Int) : Dialog(activity) {
    /**
     * Both handlers are optional and are read at click time, so values set after show still apply.
     */
    private var callback: (() -> Unit)? = null
    private var onConfirm: ConfirmDialog.OnConfirmListener? = null

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setOnConfirm(listener: ConfirmDialog.OnConfirmListener) {
        onConfirm = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account)
        findViewById<TextView>(R.id.tv_content).setText(
            if (type == 0) R.string.account_cancel_warning else R.string.account_cancel_confirm
        )
        // Cancel only dismisses; neither handler runs.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Confirm dismisses first, then runs the lambda, then the listener. Either may be unset,
        // and if both are set, both run.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            callback?.invoke()
            onConfirm?.onConfirm()
        }
    }
}
