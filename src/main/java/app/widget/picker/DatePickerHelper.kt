/*
 * Dialog built in its constructor around a DatePicker. Its cancel and confirm buttons report
 * through an optional ClickCallback.
 */
package app.widget.picker

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.gm.account.family.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Bottom date dialog. It opens on [initText] ("yyyy-MM-dd", today when unreadable) and hands the
 * picked day back as "yyyy-MM-dd" through [ClickCallback.onSelected]; the caller dismisses it.
 */
class DatePickerHelper(activity: Activity, initText: String) : Dialog(activity, R.style.bottomDialog) {

    interface ClickCallback {
        fun onSelected(time: String)
        fun onCancel()
    }

    private var callback: ClickCallback? = null
    /**
     * Public, so callers can read or adjust the picker directly.
     */
    val datePicker: DatePicker

    init {
        setContentView(R.layout.dialog_export_date)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        datePicker = findViewById(R.id.dp_date)
        val cal = Calendar.getInstance()
        try {
            // A parse failure or a null result is caught, and the calendar keeps today's date.
            cal.time = SimpleDateFormat(FORMAT, Locale.getDefault()).parse(initText)!!
        } catch (e: Exception) {
            // keeps today
        }
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The callback returns Unit, so dismiss runs only when no callback is set. When one is
            // set, the callback must close the dialog.
            callback?.onCancel() ?: dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val picked = Calendar.getInstance()
            // Only year, month and day are set. The time fields stay at the current time, but the
            // pattern drops them.
            picked.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            val text = SimpleDateFormat(FORMAT, Locale.getDefault()).format(picked.time)
            callback?.onSelected(text) ?: dismiss()
        }
    }

    fun setCallback(callback: ClickCallback) {
        this.callback = callback
    }

    companion object {
        const val FORMAT = "yyyy-MM-dd"
    }
}
