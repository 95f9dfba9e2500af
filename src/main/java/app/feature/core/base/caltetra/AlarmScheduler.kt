/*
 * Schedules reminder and repeat alarms for schedules and calendar days through AlarmManager alarm
 * clocks, and builds blank schedule, day and birthday records dated today. scheduleNextSchedule
 * turns a schedule's date, reminders and repeat rule into a delay in seconds relative to the
 * current minute of the day from currentMinutes. setScheduleAlarm and updateCaltetraDay turn that
 * delay into an absolute time and pair the broadcast PendingIntent for ReminderReceiver with
 * openAppIntent as the alarm-clock show intent. Saved ids are read from and written to SpUtils
 * under fixed keys.
 */
package app.feature.core.base.caltetra

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import com.privetor.plmhh.twtghg.MainActivity
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import com.privetor.plmhh.twtghg.iuytyg.yyysui.ReminderReceiver
import com.core.app.context.AppContext
import app.common.util.SpUtils
import app.common.util.DateValidator
import app.caltetra.data.local.store.Schedule
import app.caltetra.data.local.store.Birthday
import app.caltetra.CaltetraDay
import java.util.Calendar
import java.util.Date
import kotlin.math.pow

object AlarmScheduler {

    @JvmField
    val weekdayNames = arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    /**
     * Powers of two per weekday, Monday first, the same bit layout scheduleNextSchedule tests
     * against repeatDays.
     */
    @JvmField
    val weekdayBits = arrayListOf(1, 2, 4, 8, 16, 32, 64)

    /**
     * Used as the alarm clock's show intent; a fixed request code with FLAG_UPDATE_CURRENT makes
     * every call return the same PendingIntent with its extras refreshed.
     */
    fun openAppIntent(): PendingIntent {
        val intent = Intent(AppContext.context, MainActivity::class.java).apply {
            putExtra("open_tab", 1)
        }
        return PendingIntent.getActivity(
            AppContext.context,
            9996,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun setScheduleAlarm(schedule: Schedule, delaySeconds: Int, repeat: Boolean = false) {
        val alarmManager = AppContext.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Multiplying by 1000L does the sum in Long, so large delays cannot overflow Int.
        val triggerTime = System.currentTimeMillis() + delaySeconds * 1000L
        val showIntent = openAppIntent()
        val operationIntent = scheduleIntent(schedule, repeat)

        AlarmManagerCompat.setAlarmClock(alarmManager, triggerTime, showIntent, operationIntent)
    }

    fun emptyCaltetraDay(): CaltetraDay {
        // The !! throws if currentDate returns null.
        val (year, month, day) = DateValidator.currentDate()!!
        return CaltetraDay(id = 0, "", year, month, day, arrayListOf<Int>(), false, false, false)
    }

    fun emptySchedule(): Schedule {
        val (year, month, day) = DateValidator.currentDate()!!
        return Schedule("", 0, 0, 0, "", year, month, day, 0, 0, 0, 0, 0, 0, 0, arrayListOf<RemindItem>(), 0, 0, "", "")
    }

    fun savedScheduleId(): Int {
        return SpUtils.getInt("schedule_id")
    }

    fun scheduleIntent(schedule: Schedule, repeat: Boolean = false): PendingIntent {
        val intent = Intent(AppContext.context, ReminderReceiver::class.java).apply {
            // Schedules, birthdays and calendar days share request codes (their ids), so each kind,
            // and a schedule's repeat beside its reminder, has its own action to keep its alarm.
            action = if (repeat) "schedule_repeat" else "schedule"
            putExtra("schedule_id", schedule.id)
        }
        // The request code is the schedule id, so scheduling the same schedule again replaces its
        // earlier alarm of that kind instead of adding a second one.
        return PendingIntent.getBroadcast(
            AppContext.context,
            schedule.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun savedBirthdayId(): Int {
        return SpUtils.getInt("birthday_id")
    }

    fun caltetraIntent(
        caltetraDay: CaltetraDay,
        state: Int
    ): PendingIntent {
        val intent = Intent(AppContext.context, ReminderReceiver::class.java).apply {
            action = "caltetra_day"
            putExtra("caltetra_day_id", caltetraDay.id)
            putExtra("caltetra_day_state", state)
        }
        return PendingIntent.getBroadcast(
            AppContext.context,
            caltetraDay.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Minutes since local midnight, e.g. 14:35 gives 875.
     */
    fun currentMinutes(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
    }

    fun saveCaltetraId(id: Int) {
        // Writes the key that savedCaltetraId reads.
        SpUtils.putInt("caltetra_day_id", id)
    }

    /**
     * Like setScheduleAlarm but for a calendar day; because caltetraIntent uses the day id as
     * request code, calling again for the same day replaces its pending alarm.
     */
    fun updateCaltetraDay(
        caltetraDay: CaltetraDay,
        state: Int,
        delaySeconds: Int
    ) {
        Log.e("updateCaltetraDay----5", delaySeconds.toString())
        val alarmManager = AppContext.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerTime = System.currentTimeMillis() + delaySeconds * 1000L
        Log.e("updateCaltetraDay----6", triggerTime.toString())
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            triggerTime,
            openAppIntent(),
            caltetraIntent(
                caltetraDay = caltetraDay,
                state = state
            )
        )
    }

    fun savedCaltetraId(): Int {
        return SpUtils.getInt("caltetra_day_id")
    }

    fun scheduleNextSchedule(schedule: Schedule) {
        if (schedule.isFinished) return
        val calendar = Calendar.getInstance()
        // All delays below are worked out in minutes relative to this value, then converted to
        // seconds.
        val currentMinutes = currentMinutes()

        if (DateValidator.isValidDateTime("${schedule.year}-${schedule.month}-${schedule.day} ${schedule.hour}:${schedule.minute}")
            && schedule.reminders != null && schedule.reminders!!.isNotEmpty()) {
            // Walks reminders from last to first and arms only the first one whose time is still
            // ahead, since every reminder of a schedule shares one PendingIntent.
            for(i in schedule.reminders!!.indices.reversed()) {
                if (schedule.reminders!![i].type > 1) {
                    // Types below 9 store minutes directly; custom ones scale data by customType:
                    // 1 minutes, 2 hours, 3 days; any other customType gives no offset.
                    val offsetMinutes = if (schedule.reminders!![i].type < 9) {
                        schedule.reminders!![i].data
                    } else {
                        when(schedule.reminders!![i].customType) {
                            1 -> schedule.reminders!![i].data
                            2 -> schedule.reminders!![i].data * 60
                            3 -> schedule.reminders!![i].data * 1440
                            else -> 0
                        }
                    }
                    // Both dates use the same constructor, so its year offset cancels in the day
                    // count; months are passed 0-based so month ends count right.
                    val offsetDays = DateValidator.daysBetween(
                        Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)),
                        Date(schedule.year, schedule.month - 1, schedule.day)
                    )
                    // Minutes from today's midnight to the event, less the reminder offset. Event
                    // tomorrow at 09:00 with a 30-minute reminder: 1440 + 540 - 30 = 1950.
                    val scheduleMinutes = offsetDays * 1440 + schedule.hour * 60 + schedule.minute - offsetMinutes
                    Log.e("scheduleNextSchedule", "$offsetDays  $scheduleMinutes")
                    // Continuing the example at 08:00, 1950 - 480 = 1470 minutes.
                    val delayMinutes = scheduleMinutes - currentMinutes
                    if (delayMinutes > 0) {
                        // Subtracting the current second makes the alarm fall on the start of the
                        // target minute.
                        setScheduleAlarm(schedule, delayMinutes * 60 - calendar.get(Calendar.SECOND))
                        break
                    }
                }
            }
        }

        // All end fields 0 means no end date; otherwise the end must form a valid date-time. Only
        // repeatType 1 or 2 is armed here.
        if ((schedule.endYear == 0 && schedule.endMonth == 0 && schedule.endDay == 0 || DateValidator.isValidDateTimeString("${schedule.endYear}-${schedule.endMonth}-${schedule.endDay} ${schedule.endHour}:${schedule.endMinute}"))
            && schedule.repeatType > 0 && (schedule.repeatType == 1 || schedule.repeatType == 2)) {
            if (schedule.repeatDays == -1) {
                // repeatDays -1 fires today at startMinutes while that is still ahead, and -2 fires
                // tomorrow by adding 1440.
                if (schedule.startMinutes > currentMinutes) setScheduleAlarm(schedule, (schedule.startMinutes - currentMinutes) * 60 - calendar.get(Calendar.SECOND), true)
            } else if (schedule.repeatDays == -2) {
                // The 1440 is added whether or not startMinutes is still ahead today.
                setScheduleAlarm(schedule, (schedule.startMinutes - currentMinutes + 1440) * 60 - calendar.get(Calendar.SECOND), true)
            } else {
                // Eight days, 0 through 7, so a weekday whose time has already passed today can
                // still be found one week later.
                for (i in 0..7) {
                    // Monday = 0 ... Sunday = 6, matching the bits of repeatDays
                    val dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    // Today counts only while startMinutes is ahead; later days always count. With
                    // Monday and Wednesday set (1 + 4), on Tuesday at 10:00 and startMinutes 480,
                    // i is 1 and the delay is 480 - 600 + 1440 = 1320 minutes.
                    if(schedule.repeatDays and 2.0.pow(dayOfWeek.toDouble()).toInt() != 0 && (schedule.startMinutes > currentMinutes || i > 0)) {
                        setScheduleAlarm(schedule, (schedule.startMinutes - currentMinutes + i * 1440) * 60 - calendar.get(Calendar.SECOND), true)
                        break
                    }
                    // Moving the date forward changes only the weekday read next pass; the seconds
                    // field used in the delay stays the same.
                    calendar.add(Calendar.DATE, 1)
                }
            }
        }
    }

    fun emptyBirthday(): Birthday {
        val (year, month, day) = DateValidator.currentDate()!!
        return Birthday(0, "", year, month, day, arrayListOf<Int>(), false, false, false)
    }
}
