/*
 * Shows a fixed message with a single button on top of BaseDialog, filling its hooks: the layout
 * id, the view setup and a 0.8 dim amount. Both animator hooks return null. BaseDialog decides
 * when these hooks are called.
 */
package app.caltetra.dialog

import account.dialog.BaseDialog
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView
import com.gm.account.family.R

/**
 * message is fixed at construction, and initViews shows it; a different text needs a new dialog.
 */
class RemindDialog(
    context: Context,
    val message: String
) : BaseDialog(context) {
    override fun layoutId(): Int {
        return R.layout.dialog_remind
    }

    /**
     * One text and one button: the message is shown as given, and i_know only dismisses.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.dialog_remind_message).text = message
        findViewById<TextView>(R.id.dialog_remind_i_know).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Same 0.8 dim and null animators as ScheduleRemindDialog.
     */
    override fun dimAmount(): Float {
        return 0.8f
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null;
    }
}
