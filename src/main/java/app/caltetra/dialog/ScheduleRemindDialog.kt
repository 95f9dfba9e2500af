/*
 * Shows a reminder for one Schedule with its start time and content. The user can postpone it
 * through RemindHelper or simply close it. It fits into BaseDialog by supplying the layout id, the
 * view setup, a dim amount and null show and dismiss animators.
 */
package app.caltetra.dialog

import account.dialog.BaseDialog
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.caltetra.RemindHelper
import app.caltetra.data.local.store.Schedule
import com.gm.account.family.R
import java.text.DecimalFormat

class ScheduleRemindDialog(
    context: Context,
    private val schedule: Schedule
) : BaseDialog(context) {
    /**
     * Pads the minute to two digits while the hour is printed as is, so hour 9 and minute 5 show
     * as 9:05 after the label.
     */
    private var decimalFormat = DecimalFormat("00")

    override fun layoutId(): Int {
        return R.layout.dialog_schedule_remind
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val tvBegin = findViewById<TextView>(R.id.dialog_schedule_remind_begin)
        tvBegin.text = "本条开始时间：" + schedule.hour + ":" + decimalFormat.format(schedule.minute.toLong())
        val tvMessage = findViewById<TextView>(R.id.dialog_schedule_remind_message)
        tvMessage.text = schedule.content
        findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes 600, ten times sixty, as the postpone amount for this schedule, then
                // closes the dialog.
                RemindHelper.postpone(schedule, 10 * 60)
                dismiss()
            }
        })
        findViewById<TextView>(R.id.dialog_schedule_remind_i_know).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override fun dimAmount(): Float {
        return 0.8f
    }

    override fun createShowAnimator(): AnimatorSet? {
        return null
    }

    override fun createDismissAnimator(): AnimatorSet? {
        return null
    }
}
