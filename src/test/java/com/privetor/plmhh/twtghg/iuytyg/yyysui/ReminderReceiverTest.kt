/*
 * Checks how ReminderReceiver and AlarmScheduler turn stored reminders into notifications, in-app
 * dialogs and AlarmManager entries. Schedules and birthdays are written to their stores first,
 * since the receiver finds them by the id in the intent. Alarms are fired by sending the
 * PendingIntent AlarmScheduler builds and then idling the main looper so the receiver's work runs.
 * A started activity decides the path: without one, a notification on the Notifa channel is
 * posted; with one, a dialog is shown and nothing is posted. Notification text is read by
 * inflating the RemoteViews into a throwaway FrameLayout.
 */
package com.privetor.plmhh.twtghg.iuytyg.yyysui

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.caltetra.CaltetraDay
import app.caltetra.data.local.store.Schedule
import app.caltetra.data.local.store.Birthday
import app.caltetra.data.local.store.BirthdayStore
import app.caltetra.data.local.store.ScheduleStore
import app.feature.core.base.caltetra.AlarmScheduler
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.calendar.NotifyGuideActivity
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** A schedule at 9:05 with a 10-minutes-before reminder, stored the way the add screen stores it. */
    private fun savedSchedule(): Schedule {
        // The second argument is the id 7 that the postponed alarm later carries as schedule_id.
        // RemindItem(4, 10) is the reminder ten minutes before.
        val schedule = Schedule("开会", 7, 0, 0, "", 2030, 5, 20, 9, 5, 0, 0, 0, 0, 0,
            arrayListOf(RemindItem(4, 10)), 0, 0, "", "")
        ScheduleStore.saveSchedules(listOf(schedule))
        return schedule
    }

    /** Fires the schedule's alarm as AlarmManager would: the PendingIntent AlarmScheduler sets. */
    private fun fireScheduleAlarm(schedule: Schedule) {
        // send() delivers the broadcast at once, without waiting for any trigger time.
        AlarmScheduler.scheduleIntent(schedule).send()
        ShadowLooper.idleMainLooper()
    }

    private fun textOf(notification: Notification, id: Int): String {
        // apply inflates the RemoteViews against the app, so their TextViews can be read back.
        val view = notification.contentView.apply(app, FrameLayout(app))
        return view.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun scheduleAlarmInBackgroundPostsOneNotificationWithTheTime() {
        fireScheduleAlarm(savedSchedule())

        val posted = shadowOf(notificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Notifa", posted[0].channelId)
        assertEquals("您有1条提醒，日程即将开始", textOf(posted[0], R.id.notification_title))
        assertEquals("9:05", textOf(posted[0], R.id.notification_content))
        assertTrue(ShadowDialog.getLatestDialog() == null)
    }

    @Test
    fun scheduleAlarmInForegroundShowsDialogAndPostponesTenMinutes() {
        // foreground = a started activity, as seen by ActivityTracker (registered by AppContext)
        val controller = Robolectric.buildActivity(NotifyGuideActivity::class.java).setup()
        val schedule = savedSchedule()
        fireScheduleAlarm(schedule)

        // In the foreground, the reminder becomes a dialog and posts no notification.
        assertEquals(0, shadowOf(notificationManager).allNotifications.size)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("本条开始时间：9:05",
            dialog.findViewById<TextView>(R.id.dialog_schedule_remind_begin).text.toString())
        assertEquals("开会", dialog.findViewById<TextView>(R.id.dialog_schedule_remind_message).text.toString())

        val before = System.currentTimeMillis()
        val tenLater = dialog.findViewById<TextView>(R.id.dialog_schedule_remind_ten_late)
        assertEquals("10分钟后提醒", tenLater.text.toString())
        tenLater.performClick()
        val after = System.currentTimeMillis()

        assertTrue(!dialog.isShowing)
        val alarms = shadowOf(alarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        val trigger = alarms[0].triggerAtTime
        // The postponed trigger is 600 000 ms, ten minutes, after the click. Bracketing it by the
        // clock read before and after the click keeps the check exact within the time the click
        // took.
        assertTrue("alarm at $trigger, now $before", trigger in before + 600_000..after + 600_000)
        // The alarm's PendingIntent targets ReminderReceiver with schedule_id 7, so firing it
        // enters the same reminder path again.
        val fired = shadowOf(alarms[0].operation).savedIntent
        assertEquals(ReminderReceiver::class.java.name, fired.component!!.className)
        assertEquals(7, fired.getIntExtra("schedule_id", -1))
        controller.pause().stop().destroy()
    }

    @Test
    fun dailyScheduleKeepsItsReminderBesideItsRepeatAndAMemorialDayOfTheSameId() {
        // Starts two hours from now, so its ten-minute reminder still lies ahead.
        val start = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        val daily = Schedule("晨跑", 5, 0, 1, "", start[Calendar.YEAR], start[Calendar.MONTH] + 1, start[Calendar.DAY_OF_MONTH],
            start[Calendar.HOUR_OF_DAY], start[Calendar.MINUTE], 0, 0, 0, 0, 0, arrayListOf(RemindItem(4, 10)), 0, 0, "", "")
        AlarmScheduler.scheduleNextSchedule(daily)
        // A memorial day with the same id 5 is scheduled beside the schedule. Its alarm carries
        // caltetra_day_id and no schedule_id.
        AlarmScheduler.updateCaltetraDay(CaltetraDay(5, "结婚", 2020, 1, 1, arrayListOf(1), false, false, false), 1, 3600)

        val fired = shadowOf(alarmManager).scheduledAlarms.map { shadowOf(it.operation).savedIntent }
        // Sorted descending, [5, 5, -1] means two alarms for schedule 5 and one without a schedule
        // id. Scheduling the memorial day replaced neither.
        assertEquals(listOf(5, 5, -1), fired.map { it.getIntExtra("schedule_id", -1) }.sortedDescending())
        assertEquals(listOf(5), fired.map { it.getIntExtra("caltetra_day_id", -1) }.filter { it >= 0 })
    }

    @Test
    fun birthdayAlarmThreeDaysBefore() {
        BirthdayStore.saveBirthdays(listOf(Birthday(3, "小明", 2000, 6, 1, arrayListOf(3), false, false, false)))
        // Built by hand, with birthday_state 3 matching reminder code 3 saved on birthday 3.
        val intent = android.content.Intent(app, ReminderReceiver::class.java)
            .putExtra("birthday_id", 3).putExtra("birthday_state", 3)
        app.sendBroadcast(intent)
        ShadowLooper.idleMainLooper()

        val posted = shadowOf(notificationManager).allNotifications
        assertEquals(1, posted.size)
        // Reminder 3 gives a title counting three days to the birthday.
        assertEquals("3天后将是小明的生日", textOf(posted[0], R.id.notification_title))
    }
}
