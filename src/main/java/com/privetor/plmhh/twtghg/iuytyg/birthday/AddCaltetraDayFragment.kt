/*
 * Adds or edits a CaltetraDay record: a nickname, a solar or lunar date, and reminder offsets of
 * 0, 1, 3 or 7 days. initData fills the screen from caltetraDay, which must be assigned before it
 * runs, or picks a new id. refreshDate is the only writer of the year, month, day and lunar
 * fields, and the date dialog feeds its choice back through it. After confirmation, onSaveClicked
 * copies those fields into caltetraDay, cancels the alarm for the id, saves the record, stores the
 * id, schedules one reminder and finishes the activity.
 */
package com.privetor.plmhh.twtghg.iuytyg.birthday

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.app.AlarmManager
import android.content.Context
import app.common.util.DateValidator
import app.caltetra.CaltetraDay
import app.caltetra.CaltetraRepository
import app.common.util.LunarCalendar
import app.feature.core.base.caltetra.AlarmScheduler
import app.caltetra.core.base.util.dialog.CaltetraDateDialog
import app.common.util.DialogUtils
import app.common.util.ClickBinder
import app.common.util.showToast
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddCaltetraDayFragment : BaseFragment() {

    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Holds only the time of day, so currentTime and the two bounds compare as clock times with no
     * date part.
     */
    private val dateFormat = SimpleDateFormat("HH:mm:ss")

    /**
     * Set once in setupViews, so scheduleAlarm tests the time the view was built, not the time of
     * saving.
     */
    private var currentTime: String = ""
    private val startTime: String = "00:00:01"
    private val endTime: String = "23:59:59"

    // 当前日期
    private var todayArray: IntArray? = DateValidator.today()
    /**
     * Read at the start of initData and again on save, so it has to be assigned before either
     * runs.
     */
    lateinit var caltetraDay: CaltetraDay
    /**
     * These four fields keep the picked date; the save step and the date dialog both read them.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var caltetraId = 0
    private var lunar = false

    private var dialog: CaltetraDateDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_caltetra_day
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        currentTime = dateFormat.format(Date())

        calendar.firstDayOfWeek = Calendar.MONDAY

        requireView().findViewById<EditText>(R.id.add_caltetra_day_input_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Splitting on " " and joining the parts drops every space, so "a b c" becomes "ab".
            // The setText call fires this watcher again, but the new text has no spaces, so it
            // stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val msg = s.toString()
                if (msg.contains(" ")) {
                    val strt = s?.toString()?.split(" ")
                    val sb = StringBuffer()
                    for (i in 0 until strt?.size!!) {
                        sb.append(strt?.get(i))
                    }
                    view?.findViewById<EditText>(R.id.add_caltetra_day_input_nickname)?.setText(sb.toString())
                    view?.findViewById<EditText>(R.id.add_caltetra_day_input_nickname)?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length against 30; nothing in this watcher cuts
                // the text.
                requireView().findViewById<TextView>(R.id.add_caltetra_day_nickname_quantity).text = "${s.toString().length}/30"
            }
        })

        ClickBinder.bind(requireView().findViewById<TextView>(R.id.add_caltetra_day_choose_date), object : ClickBinder.ClickListener {
            override fun onClick() {
                // The picker opens only when DialogUtils.checkPermission runs this callback.
                DialogUtils.checkPermission(requireActivity()) {
                    showDatePicker()
                }
            }
        })
        // Toggling a box only runs a permission check with an empty callback; the checked state is
        // read later, on save.
        requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check1).setOnCheckedChangeListener { _, _ -> DialogUtils.checkPermission(requireActivity()) {} }
        requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check2).setOnCheckedChangeListener { _, _ -> DialogUtils.checkPermission(requireActivity()) {} }
        requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check3).setOnCheckedChangeListener { _, _ -> DialogUtils.checkPermission(requireActivity()) {} }
        requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check4).setOnCheckedChangeListener { _, _ -> DialogUtils.checkPermission(requireActivity()) {} }
    }

    override fun initData() {
        // An id of 0 marks a record that has not been saved yet.
        if (caltetraDay.id == 0) {
            val caltetraDays = CaltetraRepository.loadList()
            // The first record ever gets id 1; otherwise the id follows AlarmScheduler's last id.
            caltetraId = if (caltetraDays.size == 0) 1 else AlarmScheduler.savedCaltetraId() + 1
            // A new record starts on today's solar date.
            refreshDate(false, todayArray!![0], todayArray!![1], todayArray!![2])
        } else {
            caltetraId = caltetraDay.id
            requireView().findViewById<EditText>(R.id.add_caltetra_day_input_nickname).setText(caltetraDay.name)
            refreshDate(caltetraDay.isLunar, caltetraDay.year, caltetraDay.month, caltetraDay.day)
            // Each stored offset ticks its matching box: 0, 1, 3 and 7 map to boxes one to four.
            // Any other value is ignored.
            for (a in caltetraDay.alarms) {
                when (a) {
                    0 -> requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check1).isChecked = true
                    1 -> requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check2).isChecked = true
                    3 -> requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check3).isChecked = true
                    7 -> requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check4).isChecked = true
                }
            }
        }
    }

    /**
     * save and onConfirm both end in onSaveClicked.
     */
    fun save() {
        onConfirm()
    }

    @SuppressLint("CheckResult")
    fun onConfirm() {
        onSaveClicked()
    }

    fun onSaveClicked() {
        DialogUtils.showConfirmDialog(requireActivity()) {
            val nickname = requireView().findViewById<EditText>(R.id.add_caltetra_day_input_nickname).text.toString().trim()
            // A name that is empty after trimming shows a toast and leaves the record and alarms
            // untouched.
            if (TextUtils.isEmpty(nickname)) {
                showToast("请输入纪念日名称")
                return@showConfirmDialog
            }

            // The list is rebuilt in the order 0, 1, 3, 7, so scheduleAlarm's backward walk tries
            // the 7-day offset first.
            caltetraDay.alarms.clear()
            if (requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check1).isChecked) {
                caltetraDay.alarms.add(0)
            } else {
                caltetraDay.alarms.remove(0)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check2).isChecked) {
                caltetraDay.alarms.add(1)
            } else {
                caltetraDay.alarms.remove(1)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check3).isChecked) {
                caltetraDay.alarms.add(3)
            } else {
                caltetraDay.alarms.remove(3)
            }
            if (requireView().findViewById<CheckBox>(R.id.add_caltetra_day_check4).isChecked) {
                caltetraDay.alarms.add(7)
            } else {
                caltetraDay.alarms.remove(7)
            }
            (requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(AlarmScheduler.caltetraIntent(CaltetraDay(caltetraId, "", 0, 0, 0, arrayListOf(), false, false, false), 0))
            caltetraDay.id = caltetraId
            caltetraDay.name = nickname
            caltetraDay.year = year
            caltetraDay.month = month
            caltetraDay.day = day
            caltetraDay.isLunar = lunar
            // The record is saved first. Storing the id then lets the next new record take this id
            // plus one, and the alarm is scheduled last.
            CaltetraRepository.save(caltetraDay)
            AlarmScheduler.saveCaltetraId(caltetraId)
            scheduleAlarm(caltetraDay)
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDate(isLunar: Boolean, year: Int, month: Int, day: Int) {
        this.lunar = isLunar
        this.year = year
        this.month = month
        this.day = day
        // Entries 0 and 1 of the result are shown as the lunar month and day text.
        val lunarDate = LunarCalendar.format(year, month, day)
        if (isLunar) {
            requireView().findViewById<TextView>(R.id.add_caltetra_day_choose_date).text = "${year}年${lunarDate[0]}${lunarDate[1]}"
            requireView().findViewById<TextView>(R.id.add_caltetra_day_lunar_calendar).text = "公历：${year}年${month}月${day}日"
        } else {
            requireView().findViewById<TextView>(R.id.add_caltetra_day_choose_date).text = "${year}年${month}月${day}日"
            requireView().findViewById<TextView>(R.id.add_caltetra_day_lunar_calendar).text = "农历：${year}年${lunarDate[0]}${lunarDate[1]}"
        }

        // 定义一个起始日期
        val startTime = Date(year - 1900, month - 1, day)
        // 定义终止日期
        val endTime = Date(todayArray!![0] - 1900, todayArray!![1] - 1, todayArray!![2])
        // 检查是否同一天
        if (todayArray!![0] == year && todayArray!![1] == month && todayArray!![2] == day) {
            // Matches only when year, month and day all equal today's; otherwise the countdown is
            // shown.
            requireView().findViewById<TextView>(R.id.add_caltetra_day_remaining).text = "今天纪念日"
        } else {
            // 剩余天数：到下一次月、日重现的那天
            val remainingDays = DateValidator.daysUntil("$year-$month-$day")
            // 周年：那天的年份与纪念日年份之差
            val annual = DateValidator.toLocaleString(DateValidator.addDays(endTime, remainingDays), "yyyy").toInt() - year
            // For example, with a date of 2015-6-10 and daysUntil giving 101, today plus 101 days
            // falls in 2024, and 2024 − 2015 shows 9.
            requireView().findViewById<TextView>(R.id.add_caltetra_day_remaining).text = "距离${annual}周年还有${remainingDays}天"
        }

        // Counts days from the stored date to today; a result of 0 shows the anniversary-day text.
        val daysBetween = DateValidator.daysBetween(startTime, endTime)
        if (daysBetween == 0) {
            requireView().findViewById<TextView>(R.id.add_caltetra_day_already).text = "纪念日当天"
        } else {
            requireView().findViewById<TextView>(R.id.add_caltetra_day_already).text = "已经有${daysBetween}天"
        }
    }

    private fun showDatePicker() {
        // The dialog opens on the current selection, and each pick is passed back through
        // refreshDate.
        dialog = CaltetraDateDialog(requireActivity(), lunar, year, month, day)
        dialog?.listener = (object : CaltetraDateDialog.OnDateSelectedListener {
            override fun onDateSelected(lunar: Boolean, year: Int, month: Int, day: Int) {
                refreshDate(lunar, year, month, day)
            }
        })
        dialog?.show()
    }

    /**
     * 定时器
     */
    private fun scheduleAlarm(caltetraDay: CaltetraDay) {
        // All three are clock times from the same pattern, so the range test ignores the date.
        val current = dateFormat.parse(currentTime)
        val start = dateFormat.parse(startTime)
        val end = dateFormat.parse(endTime)

        if (!DateValidator.isInRange(current, start, end)) {
            return
        }

        val daysRemaining = DateValidator.dayDiff("${caltetraDay.year}-${caltetraDay.month}-${caltetraDay.day}")
        // A reminder is set only when dayDiff gives 0 to 8 days; any other value schedules
        // nothing.
        if (daysRemaining < 0 || daysRemaining > 8) {
            return
        }

        // Only the first offset, walking from the end, that leaves a positive lead time is
        // scheduled; the others are skipped.
        for (i in caltetraDay.alarms.size - 1 downTo 0) {
            // Lead time in minutes. For example, with 3 days remaining and the 1-day alarm, (3 -
            // 1) * 24 * 60 = 2880 minutes, minus the AlarmScheduler offset. It is then turned
            // into seconds, less the seconds field of this fragment's calendar.
            val minutes = (daysRemaining - caltetraDay.alarms[i]) * 24 * 60 - AlarmScheduler.currentMinutes()
            if (minutes > 0) {
                // The lead is passed in seconds. For example, 2880 minutes with the calendar's
                // seconds field at 15 gives 172785.
                AlarmScheduler.updateCaltetraDay(caltetraDay, caltetraDay.alarms[i], minutes * 60 - calendar.get(Calendar.SECOND))
                break
            }
        }
    }
}
