/*
 * Shows a date picker dialog pinned to the bottom of the screen that the user can't cancel with
 * back or an outside tap. It is prefilled from a year, a 1-based month, a day and a lunar flag,
 * and reports the confirmed date through OnDateSelectedListener. onCreate sets up the window and
 * then calls setupViews, which binds the views, seeds the picker and installs the listeners. The
 * view fields stay null until that has run. Picker changes rewrite the stored date and refresh the
 * today label.
 */
package app.caltetra.core.base.util.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn.DatePickerView
import com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn.LunarDate

import app.common.util.DateValidator
import app.common.util.showToast
import com.gm.account.family.R

import java.util.Calendar

class CaltetraDateDialog(
    activity: Activity, // 传入你的 Activity 或 Fragment 的 Activity 上下文
    private var checked: Boolean,
    private var year: Int,
    private var month: Int,
    private var day: Int,
) : Dialog(activity, R.style.bbb) {

    private var checkBox: CheckBox? = null
    private var calendarView: DatePickerView? = null
    private var todayLabel: TextView? = null
    /**
     * Captured once, when the dialog is constructed, so the today check always compares against
     * that day.
     */
    private val today: Calendar = Calendar.getInstance()
    // 日期选择回调
    var listener: OnDateSelectedListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 加载布局
        setContentView(R.layout.uyguiyowiuegguyqwhjk222)
        // 点击外部不可取消
        setCanceledOnTouchOutside(false)
        // 返回键不可取消
        setCancelable(false)
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.BOTTOM // 设置 Dialog 位置在底部
        params.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度为屏幕宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度可以自适应
        setupViews()
    }

    /**
     * One class serves both buttons; setupViews attaches a separate instance to each and onClick
     * branches on the view id.
     */
    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.uyerhjkrioy -> this@CaltetraDateDialog.dismiss()
                R.id.jhgjhfuiekje -> {
                    // The picker's current Calendar is read here, not the year/month/day fields.
                    val calendarData: DatePickerView.CalendarData = calendarView!!.calendarData
                    val calendar: Calendar = calendarData.calendar
                    // With no listener set, the date isn't checked at all and the dialog just
                    // closes.
                    listener?.let {
                        // 不能输入未来日期
                        if (
                            DateValidator.isNotFuture(
                                "${calendar[Calendar.YEAR]}-" +
                                        "${calendar[Calendar.MONTH] + 1}-" +
                                        "${calendar[Calendar.DAY_OF_MONTH]}"
                            )
                        ) {
                            it.onDateSelected(
                                checkBox!!.isChecked,
                                calendar[Calendar.YEAR],
                                calendar[Calendar.MONTH] + 1,
                                calendar[Calendar.DAY_OF_MONTH]
                            )
                        } else {
                            showToast("不能输入未来的日期")
                        }
                    }
                    // Dismisses whether the date was accepted or rejected, so a rejected date
                    // needs a fresh dialog.
                    this@CaltetraDateDialog.dismiss()
                }
            }
        }
    }
    private fun updateTodayLabel() {
        // Month is stored 1-based, so Calendar's 0-based MONTH gets 1 added before comparing.
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1 && day == today.get(Calendar.DAY_OF_MONTH)) {
            if (todayLabel != null) {
                todayLabel?.visibility = View.VISIBLE
            }
        } else {
            if (todayLabel != null) {
                todayLabel?.visibility = View.INVISIBLE
            }
        }
    }
    private fun setupViews() {
        checkBox = findViewById(R.id.uyrhg4rhjkrtghkjty)
        calendarView = findViewById(R.id.uythjgjhyuiti)
        todayLabel = findViewById(R.id.iotyuibvhgiey)
        findViewById<View>(R.id.uyerhjkrioy).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.jhgjhfuiekje).setOnClickListener(ButtonClickListener())
        val c = Calendar.getInstance()
        // Calendar.set takes a 0-based month, e.g. month 3 becomes index 2 (March); the time of
        // day stays at now.
        c[year, month - 1] = day
        // The initial flag decides whether the seed date goes in as a LunarDate or as a plain
        // Calendar.
        if (checked) {
            calendarView!!.setLunarDate(LunarDate(c), false)
        } else {
            calendarView!!.setDate(c)
        }
        checkBox!!.isChecked = checked
        updateTodayLabel()
        // Toggling only switches how the picker displays; the box state is what the confirm button
        // passes on.
        checkBox!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                calendarView!!.showLunarCalendar()
            } else {
                calendarView!!.showStandardCalendar()
            }
        }
        // Keeps the year, month and day fields in step with the picker, so the today label follows
        // every change.
        calendarView!!.setOnDateChangedListener(object : DatePickerView.OnDateChangedListener {
            override fun onDateChanged(data: DatePickerView.CalendarData) {
                val date = data.calendar
                year = date[Calendar.YEAR]
                month = date[Calendar.MONTH] + 1
                day = date[Calendar.DAY_OF_MONTH]
                updateTodayLabel()
            }
        })
    }

    // 日期选择回调
    interface OnDateSelectedListener {
        fun onDateSelected(checked: Boolean, year: Int, month: Int, day: Int)
    }
}
