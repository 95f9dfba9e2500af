/*
 * Lets the user pick a time of day as an "HH:mm" string from a 24-hour TimePicker. initViews sets
 * time to the current clock, and each picker change replaces it with the zero-padded hour and
 * minute. Commit passes the current time to OnTimeSetListener.onTimeSet, and cancel calls
 * onConfirm. Neither button dismisses the dialog here.
 */
package account.dialog

import android.content.Context
import android.widget.TextView
import android.widget.TimePicker
import com.gm.account.family.R
import java.util.Date
import app.common.util.ClickBinder
import app.common.util.DateValidator

class TimePickerDialog(context: Context) : BaseDialog(context) {
    private var listener: OnTimeSetListener? = null

    override fun initViews() {
        val dateTimePicker: TimePicker = findViewById<TimePicker>(R.id.dp_date)
        dateTimePicker.setIs24HourView(true)
        setCanceledOnTouchOutside(true)

        val commitTv: TextView = findViewById<TextView>(R.id.tv_commit)
        ClickBinder.bind(commitTv, object : ClickBinder.ClickListener {
            override fun onClick() {
                // setOnTimeSetListener must be called with a non-null listener before any click,
                // because the listener is force-unwrapped here.
                listener!!.onTimeSet(time)
            }
        })
        val cancelTv: TextView = findViewById<TextView>(R.id.tv_cancel)
        ClickBinder.bind(cancelTv, object : ClickBinder.ClickListener {
            override fun onClick() {
                listener!!.onConfirm()
            }
        })
        dateTimePicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            //hourOfDay表示小时，0-23 minute表示分钟 0-59 怕是返回一个个位数，不便于使用，这里转化为2位数
            val hourText = if (hourOfDay.toString().length < 2) "0$hourOfDay" else "$hourOfDay"
            // Pads the minute the same way as the hour, so hour 9 and minute 5 give "09:05".
            val minuteText = if (minute.toString().length < 2) "0$minute" else "$minute"
            time = "$hourText:$minuteText"
        }
        // Sets time when the views are set up, so committing without touching the picker returns
        // the time the dialog was built.
        time = DateValidator.toLocaleString(Date(), "HH:mm")
    }

    fun setOnTimeSetListener(onTimeSetListener: OnTimeSetListener?) {
        listener = onTimeSetListener
    }

    var time: String = ""
    override fun layoutId(): Int = R.layout.dialog_custom_time_picker
    override val headerView: Nothing?
        get() = null
    override val footerView: Nothing?
        get() = null
    override val widthRatio: Float
        get() = 1f

    interface OnTimeSetListener {
        fun onTimeSet(selectTime: String)
        fun onConfirm()
    }
}
