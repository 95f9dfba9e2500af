/*
 * Drives a form for creating or editing a Schedule: begin and end date-time, reminders, repeat
 * rule, category and remark live in fields of the fragment and are mirrored into TextViews. The
 * schedule property must be assigned before loadData runs. loadData fills defaults for a new
 * schedule (id 0), or copies an existing one through setScheduleData. Row taps open a
 * DateTimePicker or launch sub-screens with request codes 10001–10004, whose results return
 * through onActivityResult and refresh the matching row. save() builds a fresh Schedule from the
 * fields, stores it in ScheduleStore, posts "addSchedule" on EventBus and asks AlarmScheduler for
 * the next alarm.
 */
package com.privetor.plmhh.twtghg.iuytyg.birthday

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.Category
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import com.eldevan.schedule.app.event.ui.CategoryLauncher
import com.eldevan.schedule.app.event.ui.RemarkLauncher
import com.eldevan.schedule.app.event.ui.RemindLauncher
import com.eldevan.schedule.app.event.ui.RepeatLauncher
import com.privetor.plmhh.twtghg.iuytyg.nbvbcn.RemindAdapter
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import app.data.core.support.schedule.picker.DateTimePicker
import app.common.util.ClickBinder
import app.common.util.DateValidator
import app.caltetra.data.local.store.ScheduleStore
import app.common.util.LunarCalendar
import app.caltetra.data.local.store.Schedule
import app.common.util.SpUtils
import app.common.util.showToast
import app.feature.core.base.caltetra.AlarmScheduler
import java.text.DecimalFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddScheduleFragment : BaseFragment() {
    /**
     * The schedule being edited; loadData and save both read it, so it must be set before either
     * runs. An id of 0 marks a new schedule, and save replaces this with the stored item.
     */
    lateinit var schedule: Schedule

    // ── 时间字段（初始化默认值）──
    var beginDay = 0; var endDay = 0
    /**
     * Repeat rule code 0–6, rendered by updateRepeatView and stored as the schedule's repeatType.
     */
    var repeatState = 0
    /**
     * End fields set to all zero mean "no end time"; both pickers reset them to zero when the end
     * is cleared.
     */
    var endHour = 0; var endMinute = 0
    var beginHour = 0; var beginMinute = 0
    /**
     * beginMonth is 1-based (1–12), matching the display strings and the date strings given to
     * DateValidator.
     */
    var beginMonth = 0; var beginYear = 0
    var endYear = 0; var endMonth = 0

    var remindAdapter: RemindAdapter? = null
    /**
     * Empty means no reminder, one item is shown in the single remind row, and two or more are
     * listed in the RecyclerView. setScheduleData and onActivityResult replace the whole list.
     */
    var reminders: MutableList<RemindItem> = mutableListOf()

    // ── 其他字段 ──
    var categoryId = -1; var categoryName = ""; var remark = ""
    var dateTimePicker: DateTimePicker? = null
    /**
     * Pads minutes only, so 9 h 5 min is shown as "9:05"; hours and dates are not padded.
     */
    var timeFormat = DecimalFormat("00")
    /**
     * Shared Calendar created with the fragment. loadData takes the default begin time from it,
     * and updateRemindView later overwrites its time with computed reminder moments.
     */
    val calendar: Calendar = Calendar.getInstance()

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        // An id of 0 is the new-schedule path; any other id refills the form from the stored
        // schedule.
        if (schedule.id == 0) {
            // 新建日程
            if (ScheduleStore.getCategories().size != 0) ScheduleStore.clearCategoryChecks()
            // 默认开始时间 = 当前时间
            beginYear = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so +1 yields the 1–12 month used throughout this
            // fragment.
            beginMonth = calendar.get(Calendar.MONTH) + 1
            beginDay = calendar.get(Calendar.DAY_OF_MONTH)
            beginHour = calendar.get(Calendar.HOUR_OF_DAY)
            beginMinute = calendar.get(Calendar.MINUTE)
            // Begin time text uses the form "y-M-d  H:mm" with two spaces between date and time;
            // every other time row uses the same layout.
            requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
                "$beginYear-$beginMonth-$beginDay  $beginHour:" + timeFormat.format(beginMinute)
            // 默认一个「正点提醒」
            reminders.add(RemindItem(2, 0))
            // The single RemindItem(2, 0) is type 2, so updateRemindView takes its one-item branch
            // and shows "正点提醒" with the begin time.
            updateRemindView()
        } else {
            // 编辑日程：从旧 Schedule 回填
            schedule.id
            (requireView().findViewById<EditText>(R.id.add_schedule_edit)).setText(schedule.content)
            // Besides the times, setScheduleData also copies reminders, repeat rule, category and
            // remark from schedule and refreshes those rows.
            setScheduleData(
                schedule.year, schedule.month, schedule.day, schedule.hour, schedule.minute,
                schedule.endYear, schedule.endMonth, schedule.endDay, schedule.endHour, schedule.endMinute
            )
        }
    }

    // 根据提醒列表，更新提醒行标题/时间
    @SuppressLint("SetTextI18n")
    fun updateRemindView() {
        // Three layouts: no reminders, exactly one (described in the row itself), or several (list
        // shown, row shows a count).
        if (reminders.size <= 0) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            // 颜色资源 id
            requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(
                requireActivity().resources.getColor(R.color.theme_color, null)
            )
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
        } else if (reminders.size == 1) {
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(
                requireActivity().resources.getColor(R.color.theme_color, null)
            )
            // Type 1 renders like "no reminder", type 2 shows the begin time, types 3–8 subtract
            // fixed offsets, and type 9 is a custom offset. Any other type leaves the title and
            // time texts as they were.
            when (reminders[0].type) {
                1 -> {
                    requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.GONE
                    requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(
                        requireActivity().resources.getColor(R.color.theme_color, null)
                    )
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text = "不提醒"
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "正点提醒"
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "$beginYear-$beginMonth-$beginDay  $beginHour:" + timeFormat.format(beginMinute)
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "5分钟前提醒"
                    // The begin time goes in as an unpadded "y-M-d H:m" string with a negative
                    // shift of 300, which counted in seconds matches the 5-minute label. The
                    // result lands in the shared calendar and is formatted from there, e.g. begin
                    // 10:02 shows 9:57.
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -300)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "10分钟前提醒"
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -600)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "30分钟前提醒"
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -1800)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "1小时前提醒"
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -3600)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                7 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "1天前提醒"
                    // A one-day shift can cross a month or year boundary; because year, month and
                    // day are all read back from calendar, the shown date follows the rollover,
                    // e.g. begin day 1 gives the previous month's last day.
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -86400)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                8 -> {
                    requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "3天前提醒"
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -259200)
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
                9 -> {
                    // m is the custom offset in minutes: customType 1 takes data as minutes, 2
                    // multiplies hours by 60, and 3 multiplies days by 1440. Any other customType
                    // gives 0, leaving the title untouched and showing the begin time.
                    val m = when (reminders[0].customType) {
                        1 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders[0].data.toString() + "分钟前提醒"
                            reminders[0].data
                        }
                        2 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders[0].data.toString() + "小时前提醒"
                            reminders[0].data * 60
                        }
                        3 -> {
                            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text =
                                reminders[0].data.toString() + "天前提醒"
                            reminders[0].data * 60 * 24
                        }
                        else -> 0
                    }
                    // m * 60 converts minutes to the seconds used by the fixed cases, e.g. data 2
                    // with customType 2 gives m = 120 and a shift of -7200.
                    calendar.time = DateValidator.parseShifted("$beginYear-$beginMonth-$beginDay $beginHour:$beginMinute", -(m * 60))
                    requireView().findViewById<TextView>(R.id.add_schedule_remind).text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                            Calendar.DAY_OF_MONTH
                        )}  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(calendar.get(Calendar.MINUTE))
                }
            }
        } else {
            // Several reminders: the list becomes visible, the divider switches to line_color and
            // the row shows the count, e.g. three items give "3次".
            requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.add_schedule_remind_view1).setBackgroundColor(
                requireActivity().resources.getColor(R.color.line_color, null)
            )
            requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text = "提醒次数"
            requireView().findViewById<TextView>(R.id.add_schedule_remind).text = reminders.size.toString() + "次"
            // The adapter gets the begin time so each row can be rendered relative to it; the ?.
            // calls do nothing if initViews has not created the adapter yet.
            remindAdapter?.setDate(beginYear, beginMonth, beginDay, beginHour, beginMinute)
            remindAdapter?.setList(reminders)
        }
    }

    // 初始化：注册 EventBus、输入框监听、绑定各行点击
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initViews() {
        // Registration enables the onEvent subscriber below; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        requireView().findViewById<EditText>(R.id.add_schedule_edit)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any space typed or pasted is removed by splitting on " " and joining the pieces,
            // e.g. "ab c" becomes "abc". The setText call fires this watcher again, but the new
            // text has no spaces, so it stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 输入内容中不允许出现空格
                if (s.toString().contains(" ")) {
                    val words = s?.toString()?.split(" ")
                    val buffer = StringBuffer()
                    for (i in 0 until words?.size!!) buffer.append(words!![i])
                    requireView().findViewById<EditText>(R.id.add_schedule_edit)?.setText(buffer.toString())
                    requireView().findViewById<EditText>(R.id.add_schedule_edit)?.setSelection(start)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Every touch asks the parent not to intercept, so the multi-line field can scroll its own
        // text. MOVE turns off focusability so a drag does not focus the field, and UP restores it
        // and hands interception back to the parent. Returning false lets the EditText still
        // handle the event.
        requireView().findViewById<EditText>(R.id.add_schedule_edit)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (motionEvent.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> {
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = true
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)?.isFocusableInTouchMode = true
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)?.isFocusable = false
                    }
                }
                return false
            }
        })

        // 开始时间行 → 日期时间选择框（模式 1）
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_begin_time_date), object : ClickBinder.ClickListener {
            override fun onClick() {
                // A new picker is built on every tap in mode 1 (begin), seeded with the current
                // begin and end fields.
                dateTimePicker = DateTimePicker(requireContext(), 1, beginYear, beginMonth, beginDay, beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute)
                dateTimePicker?.setOnDateSetListener(object : DateTimePicker.OnDateSetListener {
                    @SuppressLint("SetTextI18n")
                    override fun onDateSet(
                        isSet: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, isClear: Boolean) {
                        // The begin fields are taken without checking isSet, unlike the end picker
                        // below.
                        beginYear = year
                        beginMonth = month
                        beginDay = day
                        beginHour = hour
                        beginMinute = minute
                        requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
                            "$beginYear-$beginMonth-$beginDay  $beginHour:" + timeFormat.format(beginMinute)
                        // isClear wipes the end time back to the all-zero "no end" state. Reminder
                        // and repeat rows are then recomputed, since both depend on the begin
                        // date.
                        if (isClear) {
                            endYear = 0
                            endMonth = 0
                            endDay = 0
                            endHour = 0
                            endMinute = 0
                            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = ""
                        }
                        updateRemindView()
                        updateRepeatView(repeatState)
                    }
                })
                dateTimePicker?.show()
            }
        })

        // 结束时间行 → 日期时间选择框（模式 2）
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_end_time_date), object : ClickBinder.ClickListener {
            override fun onClick() {
                // Same picker in mode 2 for the end time, again seeded with both begin and end
                // values.
                dateTimePicker = DateTimePicker(requireContext(), 2, beginYear, beginMonth, beginDay, beginHour, beginMinute, endYear, endMonth, endDay, endHour, endMinute)
                dateTimePicker?.setOnDateSetListener(object : DateTimePicker.OnDateSetListener {
                    @SuppressLint("SetTextI18n")
                    override fun onDateSet(isSet: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, isClear: Boolean) {
                        // isSet true stores the chosen end time; otherwise the end returns to the
                        // all-zero state that setScheduleData and save treat as "no end".
                        if (isSet) {
                            endYear = year
                            endMonth = month
                            endDay = day
                            endHour = hour
                            endMinute = minute
                            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = "$endYear-$endMonth-$endDay  $endHour:" + timeFormat.format(endMinute)
                        } else {
                            endYear = 0
                            endMonth = 0
                            endDay = 0
                            endHour = 0
                            endMinute = 0
                            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text = ""
                        }
                    }
                })
                dateTimePicker?.show()
            }
        })

        // 提醒行 → 提醒选择页
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_remind), object : ClickBinder.ClickListener {
            override fun onClick() {
                // Request codes link each launch to its branch in onActivityResult: 10001
                // reminders, 10002 repeat, 10003 category, 10004 remark.
                RemindLauncher.launch(requireActivity(), 10001, reminders)
            }
        })

        // 重复行 → 重复选择页
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_repeat), object : ClickBinder.ClickListener {
            override fun onClick() {
                // The begin date is passed because the weekly, monthly, yearly and lunar repeat
                // labels are derived from it.
                RepeatLauncher.launch(requireActivity(), 10002, repeatState, beginYear, beginMonth, beginDay)
            }
        })

        // 日历分类行 → 分类选择页
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_type), object : ClickBinder.ClickListener {
            override fun onClick() {
                // The current category id and name are passed to the category screen; its result
                // comes back under 10003.
                CategoryLauncher.launch(requireActivity(), 10003, categoryId, categoryName)
            }
        })

        // 备注行 → 备注编辑页
        ClickBinder.bind(requireView().findViewById(R.id.add_schedule_remarks), object : ClickBinder.ClickListener {
            override fun onClick() {
                // The current remark is handed over, and the edited text returns under request
                // code 10004.
                RemarkLauncher.launch(requireActivity(), 10004, remark)
            }
        })

        // The adapter is only created at the end of initViews, so the many-reminder branch of
        // updateRemindView has an adapter to fill only after this point.
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        remindAdapter = RemindAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule).adapter = remindAdapter
    }

    @SuppressLint("SetTextI18n")
    fun updateRepeatView(repeatState: Int) {
        // Codes: 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 lunar monthly, 6 lunar yearly;
        // any other value leaves the text unchanged. For beginMonth 3 and beginDay 15, code 3
        // shows "每月15日" and code 4 shows "每年3月15日".
        when (repeatState) {
            0 -> requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "不重复"
            1 -> requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每天"
            2 -> {
                val week = DateValidator.weekdayName(beginYear, beginMonth, beginDay)
                when (week) {
                    "周一" -> {}
                    "周三" -> {}
                    "周二" -> {}
                    "周五" -> {}
                    "周六" -> {}
                    "周四" -> {}
                    "周日" -> {}
                }
                // The weekday name follows "每", e.g. "周一" gives "每周一".
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每$week"
            }
            3 -> requireView().findViewById<TextView>(R.id.add_schedule_repeat).text = "每月${beginDay}日"
            4 -> requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                "每年${beginMonth}月${beginDay}日"
            5 -> {
                // lunar[1] is shown as the day part here; the yearly form below puts lunar[0] in
                // front of it.
                val lunar = LunarCalendar.lunarParts(beginYear, beginMonth, beginDay)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每月${lunar[1]}号"
            }
            6 -> {
                val lunar = LunarCalendar.lunarParts(beginYear, beginMonth, beginDay)
                requireView().findViewById<TextView>(R.id.add_schedule_repeat).text =
                    "农历每年${lunar[0]}${lunar[1]}号"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setScheduleData(by: Int, bm: Int, bd: Int, bh: Int, bmin: Int, ey: Int, em: Int, ed: Int, eh: Int, emin: Int) {
        // Arguments come in begin order then end order: year, month, day, hour, minute.
        beginYear = by; beginMonth = bm; beginDay = bd; beginHour = bh; beginMinute = bmin
        endYear = ey; endMonth = em; endDay = ed; endHour = eh; endMinute = emin
        requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date).text =
            "$beginYear-$beginMonth-$beginDay  $beginHour:" + timeFormat.format(beginMinute)
        // 未设置结束时间时年月日均为 0；时、分为 0 是合法时间
        if (endYear > 0 && endMonth > 0 && endDay > 0) {
            // When any of the end year, month or day is 0, the end row keeps whatever text it
            // already has.
            requireView().findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                "$endYear-$endMonth-$endDay  $endHour:" + timeFormat.format(endMinute)
        }
        // These values come straight from schedule, so this method expects schedule to be the one
        // being edited.
        reminders = schedule.reminders
        repeatState = schedule.repeatType
        categoryId = schedule.categoryId
        categoryName = schedule.category
        remark = schedule.note
        // An empty category name falls back to the "未分类" label.
        if (!TextUtils.isEmpty(categoryName)) {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryName
        } else {
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = "未分类"
        }
        requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remark
        // Both refreshes run after the begin fields and repeatState are set, because each reads
        // them.
        updateRemindView()
        updateRepeatView(repeatState)
    }

    // 布局资源 id
    override fun getLayoutId() = R.layout.fragment_add_schedule

    /**
     * Saves the fields kept here: a new schedule (id 0) gets the next id from "schedule_id" and is
     * added to ScheduleStore, an existing one is updated in place. Then "addSchedule" is posted and
     * its next alarm set. Returns false, after a toast, when the text is empty.
     */
    fun save(): Boolean {
        // trim() removes leading and trailing whitespace such as newlines, so text made only of
        // whitespace counts as empty.
        val content = requireView().findViewById<EditText>(R.id.add_schedule_edit).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast("请输入日程内容")
            return false
        }
        // A fresh Schedule is built from the form fields. status, color and location are carried
        // over from the old schedule because this form never edits them, and the reminders are
        // copied into a new ArrayList.
        val item = Schedule(
            content, schedule.id, categoryId, repeatState, categoryName,
            beginYear, beginMonth, beginDay, beginHour, beginMinute,
            endYear, endMonth, endDay, endHour, endMinute,
            ArrayList(reminders), schedule.status, schedule.color, remark, schedule.location
        )
        // isTipEnabled is not a constructor argument, so it is copied over separately.
        item.isTipEnabled = schedule.isTipEnabled
        if (item.id == 0) {
            // For example, a saved value of 7 gives the new schedule id 8. The full list is then
            // read, appended to and written back.
            item.id = AlarmScheduler.savedScheduleId() + 1
            SpUtils.putInt("schedule_id", item.id)
            val list = ScheduleStore.getSchedules()
            list.add(item)
            ScheduleStore.saveSchedules(list)
        } else {
            ScheduleStore.updateSchedule(item)
        }
        // Keeping the stored item here gives later saves a nonzero id, so they take the update
        // path instead of inserting again.
        schedule = item
        // A plain String event; only subscribers taking a String receive it.
        EventBus.getDefault().post("addSchedule")
        // The alarm is computed from the item as saved, including its reminders and repeat rule.
        AlarmScheduler.scheduleNextSchedule(item)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    // 分类更新事件：当前选中分类变化时刷新分类名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(category: Category) {
        // Only a change to the currently selected category refreshes the label. The name is read
        // back from ScheduleStore, not from the event.
        if (category.id == categoryId) {
            // If the store has no category with this id, the ?. yields null and the label ends up
            // empty.
            requireView().findViewById<TextView>(R.id.add_schedule_type).text = ScheduleStore.getCategoryById(category.id)?.data
        }
    }

    // 接收各子页选择结果：提醒／重复／分类／备注
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, e.g. the sub-screen was left with back, leaves every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10001 -> {
                    // The returned reminder list replaces the current one wholesale before the
                    // remind row is redrawn.
                    reminders = data?.getStringArrayListExtra("remindSettingList") as ArrayList<RemindItem>
                    updateRemindView()
                }
                10002 -> {
                    // A missing "repeatSettingState" extra reads as 0, which displays as "不重复".
                    repeatState = data?.getIntExtra("repeatSettingState", 0)!!
                    updateRepeatView(repeatState)
                }
                10003 -> {
                    // Both the id ("categoryId") and the name ("categoryString") come from the
                    // result; the label shows the name as returned.
                    categoryId = data?.getIntExtra("categoryId", 0)!!
                    categoryName = data!!.getStringExtra("categoryString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_type).text = categoryName
                }
                10004 -> {
                    // The remark from "remarkString" replaces the field and the remarks row; save
                    // stores it with the schedule.
                    remark = data?.getStringExtra("remarkString")!!
                    requireView().findViewById<TextView>(R.id.add_schedule_remarks).text = remark
                }
            }
        }
    }
}
