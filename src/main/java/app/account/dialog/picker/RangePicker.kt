/*
 * The whole dialog is inflated and wired in init, so initRange can position the pickers before
 * show. The sure button turns both pickers into Calendars at midnight through dayOf and compares
 * them. Only when the end is not before the start does it dismiss and pass both days, formatted
 * back to text, to the listener.
 */
package app.account.dialog.picker

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import app.common.util.showToast
import com.gm.account.family.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Bottom dialog picking a start and an end day. Dates go in ([initRange]) and out
 * ([OnSelectListener.onSelect]) as [FORMAT] text; an end before the start is refused.
 */
class RangePicker(activity: Activity) : Dialog(activity, R.style.bottomDialog) {

    interface OnSelectListener {
        fun onSelect(start: String, end: String)
    }

    private var listener: OnSelectListener? = null
    val startPicker: DatePicker
    val endPicker: DatePicker

    init {
        setContentView(R.layout.dialog_range_picker)
        // The window sits at the screen bottom, at full width, with its height fitted to the
        // content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        startPicker = findViewById(R.id.dp_start)
        endPicker = findViewById(R.id.dp_end)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val start = dayOf(startPicker)
            val end = dayOf(endPicker)
            // after is strict, so equal days pass: a start and an end both on 2024.03.05 are
            // accepted.
            if (start.after(end)) {
                showToast("结束时间必须大于等于开始时间")
                // Returns with the dialog still open, so the user can correct the range.
                return@setOnClickListener
            }
            dismiss()
            listener?.onSelect(format(start), format(end))
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    /** Puts the pickers on [start] and [end] ([FORMAT]); unreadable text leaves a picker as it is. */
    fun initRange(start: String, end: String) {
        set(startPicker, start)
        set(endPicker, end)
    }

    private fun set(picker: DatePicker, text: String) {
        // parse throws on text that does not match FORMAT; the catch turns that into null and the
        // elvis returns early.
        val date = try { SimpleDateFormat(FORMAT, Locale.getDefault()).parse(text) } catch (e: Exception) { null } ?: return
        val cal = Calendar.getInstance().apply { time = date }
        // DatePicker takes a 0-based month, as Calendar does, so Calendar.MONTH passes straight
        // through.
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
    }

    private fun dayOf(picker: DatePicker): Calendar = Calendar.getInstance().apply {
        // clear() zeroes the time fields, so two pickers on the same day compare equal instead of
        // differing by the moment each Calendar was made.
        clear()
        set(picker.year, picker.month, picker.dayOfMonth)
    }

    /**
     * A new formatter is made on each call; 5 March 2024 becomes "2024.03.05".
     */
    private fun format(cal: Calendar) = SimpleDateFormat(FORMAT, Locale.getDefault()).format(cal.time)

    companion object {
        const val FORMAT = "yyyy.MM.dd"
    }
}
