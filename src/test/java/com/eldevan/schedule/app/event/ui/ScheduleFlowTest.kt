/*
 * Exercises the schedule screens through Robolectric: the memorial list, the CreateEventActivity
 * editor that hosts AddScheduleFragment, the reminder picker and the schedule detail. Tests either
 * seed ScheduleStore directly or go through the list's add button. Each following screen is built
 * from the intent the previous one actually started, taken from shadowOf(...).nextStartedActivity,
 * so the real cross-screen intents drive the flow. Assertions check what ScheduleStore holds, the
 * texts in list rows and detail fields, and the alarm registered with AlarmManager. The list's
 * RecyclerView is measured and laid out by hand so that its rows exist before they are read.
 */
package com.eldevan.schedule.app.event.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.caltetra.data.local.store.Schedule
import app.caltetra.data.local.store.ScheduleStore
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.Category
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import com.privetor.plmhh.twtghg.iuytyg.birthday.AddScheduleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ScheduleFlowTest {
    /**
     * A getter, so every use reads the current test's application instead of one captured when the
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the list through create, start, resume and visible, so its views and adapter
     * are ready on return.
     */
    private fun listActivity() = Robolectric.buildActivity(
        MemorialListActivity::class.java, Intent(app, MemorialListActivity::class.java).putExtra("typeString", 0)
    ).setup()

    /** Opens the editor the way the list's "add" does and returns its schedule fragment. */
    private fun openEditor(list: MemorialListActivity): Pair<ActivityController<CreateEventActivity>, AddScheduleFragment> {
        // The right title acts as the add button; Robolectric records the started intent instead
        // of launching anything.
        list.findViewById<TextView>(R.id.tv_right_title).performClick()
        val intent = shadowOf(list).nextStartedActivity
        val editor = Robolectric.buildActivity(CreateEventActivity::class.java, intent).setup()
        // The editor places AddScheduleFragment in create_event_container during setup, so the
        // lookup succeeds right after setup returns.
        val fragment = editor.get().supportFragmentManager.findFragmentById(R.id.create_event_container) as AddScheduleFragment
        return editor to fragment
    }

    private fun setBegin(f: AddScheduleFragment, c: Calendar) {
        // Calendar.MONTH is zero-based, hence the +1: a calendar set to month 4 is passed as 5,
        // which is May. Seconds are always passed as 0, and the last five arguments are zeros.
        f.setScheduleData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0, 0, 0, 0, 0)
    }

    @Test
    fun savedScheduleShowsInListUnderItsDate() {
        // A schedule and a category stored before: opening the new-schedule editor keeps both.
        ScheduleStore.saveSchedules(listOf(Schedule("体检", 99, 0, 0, "", 2031, 1, 2, 8, 0, 0, 0, 0, 0, 0, arrayListOf(), 0, 0, "", "")))
        ScheduleStore.saveCategories(listOf(Category(1, "工作", true)))
        val list = listActivity()
        val (editor, fragment) = openEditor(list.get())
        fragment.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText("看牙医")
        // clear() drops the current time's seconds and milliseconds, so the begin is exactly
        // 2030-05-20 09:05; the row later shows a padded date "2030年05月20日" but an unpadded hour
        // "9:05".
        setBegin(fragment, Calendar.getInstance().apply { clear(); set(2030, 4, 20, 9, 5) })
        editor.get().findViewById<TextView>(R.id.picker_done).performClick()
        assertTrue(editor.get().isFinishing)
        // The editor is destroyed before the list resumes, so its lifecycle is over when the list
        // reloads.
        editor.destroy()

        // Cycling pause and resume is what brings the new schedule into the list. Row 0 holds the
        // 2030 schedule even though the store lists it second, so list order differs from storage
        // order.
        list.pause().resume()
        val rows = list.get().findViewById<RecyclerView>(R.id.rcv_schedule_list)
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // getChildAt(0) would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val row = rows.getChildAt(0)
        assertEquals("2030年05月20日", row.findViewById<TextView>(R.id.item_schedule_date).text.toString())
        assertEquals("看牙医", row.findViewById<TextView>(R.id.item_schedule_content).text.toString())
        assertEquals("9:05", row.findViewById<TextView>(R.id.item_schedule_time).text.toString())
        // Storage keeps insertion order: the schedule stored before the editor opened comes first,
        // and the new one is appended.
        assertEquals(listOf("体检", "看牙医"), ScheduleStore.getSchedules().map { it.content })
        list.destroy()
    }

    @Test
    fun reminderPickerResultRelabelsTheEditor() {
        val list = listActivity()
        val (editor, fragment) = openEditor(list.get())
        // The reminder row starts the picker for a result; the same request intent is used to
        // build the picker and to route its result back.
        fragment.requireView().findViewById<TextView>(R.id.add_schedule_remind).performClick()
        val request = shadowOf(editor.get()).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(RemindSettingActivity::class.java, request.intent).setup().get()
        val boxes = picker.findViewById<android.widget.LinearLayout>(R.id.remind_setting_options)
        (boxes.getChildAt(1) as android.widget.CheckBox).isChecked = false // on time, the default
        (boxes.getChildAt(3) as android.widget.CheckBox).isChecked = true // 10 minutes before
        picker.findViewById<TextView>(R.id.picker_done).performClick()
        val result = shadowOf(picker)
        // Activities built separately do not pass results to each other, so the picker's code and
        // intent are handed to the editor by hand.
        shadowOf(editor.get()).receiveResult(request.intent, result.resultCode, result.resultIntent)
        // Only the checked box survives: unchecking the default leaves exactly one reminder item.
        assertEquals(listOf(RemindItem(4, 10)), fragment.reminders)
        assertEquals("10分钟前提醒", fragment.requireView().findViewById<TextView>(R.id.add_schedule_remind_title).text.toString())
        editor.destroy()
        list.destroy()
    }

    /** Stores [schedule], then opens its detail by tapping its line in the list. */
    private fun detailOf(schedule: Schedule): ScheduleDetailActivity {
        // In detailShowsReminderAndRepeatTexts the second call needs its schedule at row 0, even
        // though the first schedule has an earlier date.
        ScheduleStore.saveSchedules(listOf(schedule))
        val list = listActivity()
        val rows = list.get().findViewById<RecyclerView>(R.id.rcv_schedule_list)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // The tap goes to the first child of item_schedule_container, not to the row view itself.
        rows.getChildAt(0).findViewById<android.view.ViewGroup>(R.id.item_schedule_container).getChildAt(0).performClick()
        val intent = shadowOf(list.get()).nextStartedActivity
        // The started intent is read before the list is destroyed; only that intent is needed to
        // build the detail.
        list.destroy()
        return Robolectric.buildActivity(ScheduleDetailActivity::class.java, intent).setup().get()
    }

    private fun text(a: ScheduleDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsReminderAndRepeatTexts() {
        // 2026-2-17 is lunar new year's day; a lunar-yearly repeat with a 2-hours-before reminder.
        val lunarYearly = Schedule("春节", 1, 0, 6, "", 2026, 2, 17, 10, 30, 0, 0, 0, 0, 0,
            arrayListOf(RemindItem(9, 2, 2)), 0, 0, "", "")
        var detail = detailOf(lunarYearly)
        assertEquals("2小时前提醒", text(detail, R.id.schedule_details_remind_tip))
        // 10:30 minus the two-hour reminder gives 8:30 on the same day, written with unpadded
        // month, day and hour.
        assertEquals("2026-2-17  8:30", text(detail, R.id.schedule_details_remind_time))
        assertEquals("农历每年正月初一号", text(detail, R.id.schedule_details_repeat_tip))

        // A custom 3-hours reminder crossing midnight, no repeat, 10 minutes before as second one,
        // ending on the hour.
        val customHours = Schedule("早班", 2, 0, 0, "", 2030, 5, 20, 1, 5, 2030, 5, 20, 16, 0,
            arrayListOf(RemindItem(9, 3, 2), RemindItem(4, 10)), 0, 0, "", "")
        detail = detailOf(customHours)
        assertEquals("3小时前提醒", text(detail, R.id.schedule_details_remind_tip))
        // 01:05 on 2030-05-20 minus three hours crosses midnight to 22:05 on 2030-5-19. Only the
        // first of the two stored reminders shows in the tip and the time.
        assertEquals("2030-5-19  22:05", text(detail, R.id.schedule_details_remind_time))
        assertEquals("不重复", text(detail, R.id.schedule_details_repeat_tip))
        assertTrue(text(detail, R.id.schedule_details_time).endsWith("16:00结束"))
    }

    @Test
    fun detailRecreatedAfterItsProcessDiedShowsTheStoredSchedule() {
        val shown = detailOf(Schedule("体检", 4, 0, 0, "", 2030, 5, 20, 9, 5, 0, 0, 0, 0, 0, arrayListOf(), 0, 0, "", ""))
        // The process died in the background: the static schedule is gone when the system recreates the screen.
        ScheduleDetailActivity::class.java.getDeclaredField("schedule").apply { isAccessible = true }.set(null, null)
        // setup(Bundle) passes a non-null saved state, so onCreate runs as a restore, the way it
        // does when the system recreates the screen.
        val recreated = Robolectric.buildActivity(ScheduleDetailActivity::class.java, shown.intent).setup(android.os.Bundle()).get()
        assertEquals("体检", text(recreated, R.id.schedule_details_name))
    }

    @Test
    fun deleteFromDetailRemovesIt() {
        val schedule = Schedule("开会", 3, 0, 0, "", 2030, 5, 20, 9, 5, 0, 0, 0, 0, 0,
            arrayListOf(RemindItem(2, 0)), 0, 0, "", "")
        val detail = detailOf(schedule)
        detail.findViewById<TextView>(R.id.schedule_details_delete).performClick()
        // Deleting asks for confirmation in a dialog; submitting it empties the store and finishes
        // the detail.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.schedule_delete_submit).performClick()
        assertTrue(ScheduleStore.getSchedules().isEmpty())
        assertTrue(detail.isFinishing)
    }

    @Test
    fun savingOneHourAheadWithTenMinuteReminderSetsAlarmInFiftyMinutes() {
        val list = listActivity()
        val (editor, fragment) = openEditor(list.get())
        fragment.requireView().findViewById<EditText>(R.id.add_schedule_edit).setText("开会")
        // The begin is one hour from now, but setBegin drops the seconds, so it lands on the
        // minute.
        setBegin(fragment, Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) })
        fragment.reminders = mutableListOf(RemindItem(4, 10))
        // Captured just before the save, as the baseline for the 50-minute check.
        val now = System.currentTimeMillis()
        editor.get().findViewById<TextView>(R.id.picker_done).performClick()
        // Runs any work the save posted, so the alarm is registered before AlarmManager is
        // inspected.
        ShadowLooper.idleMainLooper()
        editor.destroy()
        list.destroy()

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        // The alarm is set on the minute boundary, so it lies up to a minute before now + 50 min.
        val early = now + 50 * 60_000L - alarms[0].triggerAtMs
        // Worked example: at 12:00:40 the begin becomes 13:00:00 and the alarm 12:50:00, while now
        // + 50 min is 12:50:40, so early is 40 000 ms, inside the window.
        assertTrue("off by $early ms", early in -2_000L..61_000L)
        assertEquals(1, ScheduleStore.getSchedules().size)
    }
}
