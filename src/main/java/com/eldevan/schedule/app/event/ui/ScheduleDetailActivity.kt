/*
 * Shows one stored schedule with its title, start and end lines, reminder, repeat rule and
 * category, plus a reminder switch and edit and delete actions. Launcher.start puts the schedule
 * in a static field and opens the screen. initView wires the buttons and, after a recreation,
 * reloads the schedule by the id in the intent. refreshDetails fills the views through
 * bindSchedule, which copies the date parts into fields that setRemindText and setRepeatText then
 * read. Reminder changes either flip the switch directly or, for a repeating schedule, go through
 * a dialog, and each change is written back through ScheduleStore.
 */
package com.eldevan.schedule.app.event.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.common.util.ClickBinder
import app.common.util.StatusBarHelper
import app.common.util.DateValidator
import app.caltetra.data.local.store.Schedule
import app.common.util.LunarCalendar
import app.caltetra.data.local.store.ScheduleStore
import app.caltetra.dialog.ScheduleTipDialog
import app.caltetra.main.ui.widget.dialog.DeleteConfirmDialog

/**
 * Methods here read the schedule kept in the companion's static field, not an instance copy.
 */
class ScheduleDetailActivity : BaseActivity() {
    /**
     * Start date and time parts, set by bindSchedule. The month is treated as 1-based, because
     * setRemindText writes it unchanged into the text that parseDate reads with the MM field.
     */
    var startYear = 0
    var startMonth = 0
    var startDay = 0
    var startHour = 0
    var startMinute = 0
    /**
     * End parts, also set by bindSchedule. An end line is shown only when year, month and day are
     * all above zero.
     */
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    var endHour = 0
    var endMinute = 0
    /**
     * Copy of schedule.repeatType. setRepeatText handles 0 to 6 and leaves the label untouched for
     * any other value.
     */
    var repeatType = 0
    /**
     * True when repeatType is above zero. It decides between the tip dialog and a direct toggle,
     * and it is passed to the delete dialog.
     */
    var isRepeating = false
    private var deleteDialog: DeleteConfirmDialog? = null
    private var tipDialog: ScheduleTipDialog? = null
    /**
     * Reminder list taken from the schedule. Only its first entry decides the text shown, and an
     * empty list means no reminder.
     */
    private var reminders: List<RemindItem>? = ArrayList()
    /**
     * Pads minutes to two digits, so 5 prints as 05. Hours are printed without padding.
     */
    var timeFormat: DecimalFormat = DecimalFormat("00")

    /**
     * Builds a new confirm dialog on each call. Only the confirm callback is overridden: it
     * removes the shared schedule from the store and closes this screen.
     */
    private fun showDeleteDialog() {
        // isRepeating is handed to the dialog, so refreshDetails must already have set it.
        deleteDialog = DeleteConfirmDialog(this, isRepeating)
        deleteDialog?.callback = (object : DeleteConfirmDialog.ClickCallback {
            override fun onConfirm() {
                ScheduleStore.deleteSchedule(schedule)
                finish()
            }
        })

        deleteDialog?.show()
    }

    /**
     * selected is the switch's current state. Both callbacks set the switch and the schedule's tip
     * flag to the same value and save it, keeping the view and the store in step. cancel uses
     * deleteRemind as it is and confirm uses its negation, so confirm(true) turns the reminder off
     * and cancel(true) turns it on.
     */
    private fun showTipDialog(selected: Boolean) {
        tipDialog = ScheduleTipDialog(this, selected)
        tipDialog?.callback = (object : ScheduleTipDialog.ClickCallback {
            override fun cancel(deleteRemind: Boolean) {
                findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
                    deleteRemind
                schedule.setTipEnabled(deleteRemind)
                ScheduleStore.updateSchedule(schedule)
            }

            override fun confirm(deleteRemind: Boolean) {
                findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
                    !deleteRemind
                schedule.setTipEnabled(!deleteRemind)
                ScheduleStore.updateSchedule(schedule)
            }
        })

        tipDialog?.show()
    }

    /**
     * Fills the repeat label from repeat and the start date fields, so bindSchedule must have set
     * those first. The monthly and yearly rules print the day, or the month and day, as plain
     * numbers; month 3, day 5 puts 3 and 5 into the yearly text.
     */
    private fun setRepeatText(repeat: Int) {
        when (repeat) {
            0 -> findViewById<TextView>(R.id.schedule_details_repeat_tip).setText(
                "不重复"
            )

            1 -> findViewById<TextView>(R.id.schedule_details_repeat_tip).setText(
                "每天"
            )

            2 -> findViewById<TextView>(R.id.schedule_details_repeat_tip).setText(
                "每" + DateValidator.formatDate(
                    startYear,
                    startMonth,
                    startDay
                )
            )

            3 -> findViewById<TextView>(R.id.schedule_details_repeat_tip).setText(
                "每月" + startDay + "日"
            )

            4 -> findViewById<TextView>(R.id.schedule_details_repeat_tip).setText(
                "每年" + startMonth + "月" + startDay + "日"
            )

            // The lunar rules convert the start date with LunarCalendar.toLunar. The monthly text
            // uses element 1 of the result, and the yearly text joins elements 0 and 1.
            5 -> {
                val lunarDate = LunarCalendar.toLunar(startYear, startMonth, startDay)
                findViewById<TextView>(R.id.schedule_details_repeat_tip).setText("农历每月" + lunarDate[1] + "号")
            }

            6 -> {
                val lunarDate = LunarCalendar.toLunar(startYear, startMonth, startDay)
                findViewById<TextView>(R.id.schedule_details_repeat_tip).setText("农历每年" + lunarDate[0] + lunarDate[1] + "号")
            }
        }
    }

    /**
     * Shows only the first reminder: its type picks a lead-time label, and the second view shows
     * the start time minus that lead. Types 3 to 8 are fixed leads in seconds passed to parseDate,
     * from 5 minutes (-300) up to 3 days (-259200). Types outside 1 to 9 leave both views
     * unchanged. reminders must be non-null here, because of the !! calls.
     */
    @SuppressLint("SetTextI18n")
    private fun setRemindText() {
        // An empty list and type 1 both show the no-reminder text.
        if (reminders!!.size <= 0) {
            findViewById<TextView>(R.id.schedule_details_remind_tip).setText("提醒")
            findViewById<TextView>(R.id.schedule_details_remind_time).setText("不提醒")
        } else if (reminders!!.size >= 1) {
            // Lead in minutes, filled only by the custom type 9 branch. It stays 0 when customType
            // is not 1, 2 or 3, so the time shown is then the start itself.
            var minutes = 0
            when (reminders!!.get(0).type) {
                1 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("提醒")
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        "不提醒"
                    )
                }

                // On-time reminder: the start is printed directly, e.g. 2024-3-5  9:05, without
                // going through parseDate.
                2 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("正点提醒")
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        startYear.toString() + "-" + startMonth + "-" + startDay + "  " + startHour + ":" + timeFormat.format(
                            startMinute
                        )
                    )
                }

                3 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("5分钟前提醒")
                    // The start is written as an unpadded string such as 2024-3-5 9:5. parseDate
                    // still reads it, because each field is set off by a separator.
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -300
                    ))
                    // Calendar.MONTH is 0-based, hence the +1, which prints the month the way the
                    // start fields hold it.
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                4 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("10分钟前提醒")
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -600
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                5 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("30分钟前提醒")
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -1800
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                6 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("1小时前提醒")
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -3600
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                7 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("1天前提醒")
                    // 86400 seconds is one day, so the date moves back a day and the hour and
                    // minute stay the same: a start of 2024-3-1 8:00 shows 2024-2-29  8:00.
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -86400
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                8 -> {
                    findViewById<TextView>(R.id.schedule_details_remind_tip).setText("3天前提醒")
                    calendar.setTime(parseDate(
                        startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute,
                        -259200
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }

                9 -> {
                    // Custom lead time: 1 = minutes, 2 = hours, 3 = days
                    when (reminders!!.get(0).customType) {
                        1 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).setText(
                                reminders!!.get(
                                    0
                                ).data.toString() + "分钟前提醒"
                            )
                            minutes = reminders!!.get(0).data
                        }

                        2 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).setText(
                                reminders!!.get(
                                    0
                                ).data.toString() + "小时前提醒"
                            )
                            minutes = reminders!!.get(0).data * 60
                        }

                        3 -> {
                            findViewById<TextView>(R.id.schedule_details_remind_tip).setText(
                                reminders!!.get(
                                    0
                                ).data.toString() + "天前提醒"
                            )
                            minutes = reminders!!.get(0).data * 60 * 24
                        }

                        else -> {}
                    }

                    // minutes is turned into seconds for parseDate. For example, customType 2 with
                    // data 2 gives 120 minutes, or -7200 seconds, so a start of 2024-3-1 1:30
                    // shows 2024-2-29  23:30.
                    calendar.setTime(parseDate(
                        (startYear.toString() + "-" + startMonth + "-" + startDay + " " + startHour + ":" + startMinute),
                        -(minutes * 60)
                    ))
                    findViewById<TextView>(R.id.schedule_details_remind_time).setText(
                        calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(
                            Calendar.MONTH
                        ) + 1) + "-" + calendar.get(
                            Calendar.DAY_OF_MONTH
                        ) + "  " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeFormat.format(
                            calendar.get(Calendar.MINUTE)
                        )
                    )
                }
            }
        }
    }

    /**
     * Fills the whole screen from the shared schedule, so running it again after a later start()
     * shows the replacing schedule.
     */
    override fun refreshDetails() {
        findViewById<TextView>(R.id.schedule_details_name).setText(schedule.content)
        // A repeating schedule goes through the tip dialog when the reminder is toggled
        isRepeating = schedule.repeatType > 0
        // isRepeating is set just above, before this call. The switch handlers read it to choose
        // between the tip dialog and a direct toggle.
        bindSchedule(
            schedule.year,
            schedule.month,
            schedule.day,
            schedule.hour,
            schedule.minute,
            schedule.endYear,
            schedule.endMonth,
            schedule.endDay,
            schedule.endHour,
            schedule.endMinute
        )
        // The switch shows the stored tip flag, the same value the toggle handlers flip.
        findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
            schedule.isTipEnabled
    }

    override fun getLayoutId(): Int = R.layout.activity_schedule_detail

    /**
     * Wires the title bar and click handlers. When the saved id is not in the store, an empty
     * Schedule is assigned, so later reads of the lateinit field do not throw, and the screen
     * finishes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // A screen the system recreates may have lost the static schedule with its process: it is
        // read back from the store by the id that start() put in the intent.
        if (savedInstanceState != null) schedule = ScheduleStore.getScheduleById(intent.getIntExtra("schedule_id", -1)) ?: Schedule().also { finish() }
        val topBar = findViewById<RelativeLayout>(R.id.schedule_details_rl_top)
        StatusBarHelper.setup(this, topBar)
        StatusBarHelper.setStatusBarStyle(this, true)
        findViewById<TextView>(R.id.schedule_details_tv_title).setText("日程详情")
        findViewById<TextView>(R.id.schedule_details_tv_right_title).setText(" 编辑 ")
        findViewById<TextView>(R.id.schedule_details_tv_right_title).setTextColor(
            this.getResources().getColor(R.color.red, null)
        )

        findViewById<ImageView>(R.id.schedule_details_iv_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })

        // Edit opens CreateEventActivity with 0 and this schedule, then closes this screen, so
        // going back from the editor does not return to these details.
        ClickBinder.bind(findViewById<TextView>(R.id.schedule_details_tv_right_title), object : ClickBinder.ClickListener {
            override fun onClick() {
                CreateEventActivity.startSchedule(
                    this@ScheduleDetailActivity, 0, schedule
                )
                finish()
            }
        })

        ClickBinder.bind(findViewById<TextView>(R.id.schedule_details_delete), object : ClickBinder.ClickListener {
            override fun onClick() {
                showDeleteDialog()
            }
        })

        // For a one-off schedule, the view is set from the flag before the flag is flipped, so
        // both end on the same new value. With the flag true, the switch turns off, the flag
        // becomes false, and the store is then updated.
        ClickBinder.bind(findViewById<ImageView>(R.id.schedule_details_tip_switch), object : ClickBinder.ClickListener {
            override fun onClick() {
                if (isRepeating) {
                    showTipDialog(findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected())
                } else {
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
                        !schedule.isTipEnabled
                    schedule.setTipEnabled(!schedule.isTipEnabled)
                    ScheduleStore.updateSchedule(schedule)
                }
            }
        })

        // The label runs the same logic as the switch, so tapping it works like tapping the
        // switch.
        ClickBinder.bind(findViewById<TextView>(R.id.schedule_details_switch_tip), object : ClickBinder.ClickListener {
            override fun onClick() {
                if (isRepeating) {
                    showTipDialog(findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected())
                } else {
                    findViewById<ImageView>(R.id.schedule_details_tip_switch).isSelected =
                        !schedule.isTipEnabled
                    schedule.setTipEnabled(!schedule.isTipEnabled)
                    ScheduleStore.updateSchedule(schedule)
                }
            }
        })
    }


    /**
     * Copies the arguments into the fields first, because setRemindText and setRepeatText read
     * those fields rather than any arguments. reminders and repeatType come from the shared
     * schedule, not from the arguments.
     */
    @SuppressLint("SetTextI18n")
    fun bindSchedule(
        startYear: Int, startMonth: Int, startDay: Int, startHour: Int, startMinute: Int,
        endYear: Int, endMonth: Int, endDay: Int, endHour: Int, endMinute: Int
    ) {
        this.startYear = startYear
        this.startMonth = startMonth
        this.startDay = startDay
        this.startHour = startHour
        this.startMinute = startMinute
        this.endYear = endYear
        this.endMonth = endMonth
        this.endDay = endDay
        this.endHour = endHour
        this.endMinute = endMinute

        reminders = schedule.reminders
        repeatType = schedule.repeatType

        schedule.prepare()
        schedule.reset()

        // The start line holds the numeric date, DateValidator's text for that date, two spaces,
        // the hour, the padded minute and the start word. Year 2024, month 3, day 5 at 9:05 gives
        // 2024-3-5, then that text, then 9:05.
        val startStr =
            this.startYear.toString() + "-" + this.startMonth + "-" + this.startDay + " " + DateValidator.formatDate(
                this.startYear, this.startMonth, this.startDay
            ) + "  " + this.startHour + ":" + timeFormat.format(this.startMinute) + "开始"

        // Whether there is an end is told by its date fields; without one only the start line is shown.
        if (this.endYear > 0 && this.endMonth > 0 && this.endDay > 0) {
            val endStr =
                this.endYear.toString() + "-" + this.endMonth + "-" + this.endDay + " " + DateValidator.formatDate(
                    this.endYear, this.endMonth, this.endDay
                ) + "  " + this.endHour + ":" + timeFormat.format(this.endMinute) + "结束"
            // Both lines go into one TextView, split by a newline.
            findViewById<TextView>(R.id.schedule_details_time).setText("$startStr\n$endStr")
        } else {
            findViewById<TextView>(R.id.schedule_details_time).setText(startStr)
        }

        setRemindText()
        setRepeatText(this.repeatType)

        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing category
        // hides the view.
        if (TextUtils.isEmpty(schedule.category)) {
            findViewById<TextView>(R.id.schedule_details_category_tip).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.schedule_details_category_tip).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.schedule_details_category_tip).setText(schedule.category)
        }
    }

    /**
     * Used by setRemindText to read the fields of each Date returned by parseDate. It is created
     * with the object, so its place after the methods makes no difference.
     */
    private var calendar: Calendar = Calendar.getInstance()

    // Parses a "yyyy-MM-dd HH:mm" string and shifts it by the given number of seconds
    private fun parseDate(dateString: String, offsetSeconds: Int): Date {
        // Parsing uses the default time zone and locale, as does the Calendar below, so the shift
        // happens in local time.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val calendar = Calendar.getInstance()
        // If parsing fails, the stack trace is printed and the calendar keeps the current time
        // with no offset applied, so the caller shows the present moment rather than the reminder
        // time.
        try {
            calendar.setTime(dateFormat.parse(dateString))
            calendar.add(Calendar.SECOND, offsetSeconds)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar.getTime()
    }

    /**
     * The schedule is passed through this static field, with its id in the Intent for a screen the
     * system recreates, so start() must run before the screen is first created. A later start()
     * replaces it for any detail screen still open.
     */
    companion object Launcher {
            /**
             * Shared by every instance of the screen. Reading it before start() or the restore in
             * initView has assigned it throws.
             */
            lateinit var schedule: Schedule

        // Keeps the schedule to show and opens the detail screen
        fun start(activity: Context, schedule: Schedule){
            this.schedule = schedule;
            // The extra key must match the one initView reads, where -1 is the fallback id when
            // the extra is missing.
            val intent = Intent(activity, ScheduleDetailActivity::class.java).putExtra("schedule_id", schedule.id);
            activity.startActivity(intent);
        }
    }
}
