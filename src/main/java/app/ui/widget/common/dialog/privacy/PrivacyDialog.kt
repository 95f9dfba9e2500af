/*
 * Modal first-start privacy prompt whose two buttons dismiss it and report the choice to a
 * PrivacyDialogCallback.
 */
package app.ui.widget.common.dialog.privacy

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.gm.account.family.R

/**
 * The privacy agreement asked for on the first start: agree goes on, refuse closes the splash.
 */
class PrivacyDialog(activity: Activity, private val callback: PrivacyDialogCallback) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        // Not cancelable, so back presses and outside taps cannot close it without an answer.
        setCancelable(false)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The dialog closes before the callback runs, so a callback that finishes the activity
            // leaves no dialog behind.
            dismiss()
            callback.onConfirm()
        }
        findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dismiss()
            callback.onCancel()
        }
    }

    companion object {
        fun show(activity: Activity, callback: PrivacyDialogCallback) {
            PrivacyDialog(activity, callback).show()
        }
    }
}
