/*
 * Covers birthdays and memorial days through their screens: MemorialListActivity, opened with
 * typeString 1 for birthdays or 2 for memorial days; the CreateEventActivity editor it starts; the
 * two date dialogs; and the MemorialDayFragment tab. Tests seed or read BirthdayStore,
 * CaltetraRepository and ScheduleStore directly, drive the UI, and then call pause().resume() so
 * the list loads from the stores again before rows are read. Helpers launch the editor from its
 * recorded intent, force a RecyclerView layout so view holders exist, and move a NumberPicker
 * wheel through reflection so its listener fires as it would for a scroll.
 */
package com.privetor.plmhh.twtghg.iuytyg.birthday

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.caltetra.CaltetraDay
import app.caltetra.CaltetraRepository
import app.caltetra.core.base.util.dialog.CaltetraDateDialog
import app.caltetra.core.lib.tools.dialog.BirthdayDateDialog
import app.caltetra.data.local.store.Birthday
import app.caltetra.data.local.store.BirthdayStore
import app.caltetra.data.local.store.ScheduleStore
import app.common.util.LunarCalendar
import app.feature.core.base.caltetra.AlarmScheduler
import com.eldevan.schedule.app.event.ui.CreateEventActivity
import com.eldevan.schedule.app.event.ui.MemorialListActivity
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.MemorialDayFragment
import com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn.DatePickerView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BirthdayAndMemorialDayTest {

    /**
     * The type travels as an Int extra under the key typeString. In these tests 1 lists birthdays
     * and 2 lists memorial days.
     */
    private fun list(type: Int): ActivityController<MemorialListActivity> =
        Robolectric.buildActivity(MemorialListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MemorialListActivity::class.java).putExtra("typeString", type)).setup()

    /** Runs the editor the list just started, as the framework would. */
    private fun editorStartedBy(activity: Activity): CreateEventActivity {
        // Robolectric only records the intent, so the editor is built from it here, and setup()
        // runs it through to resumed.
        val started = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(CreateEventActivity::class.java, started).setup().get()
    }

    private fun row(activity: Activity, position: Int): View {
        val rv = activity.findViewById<RecyclerView>(R.id.rcv_schedule_list)
        // A measure and a fixed 1080×1920 layout make the RecyclerView bind its rows. Without a
        // layout pass, findViewHolderForAdapterPosition returns null and the !! throws.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun setWheel(picker: NumberPicker, value: Int) {
        // setValueInternal is private in NumberPicker. Calling it with true notifies the
        // value-change listener, which a plain setValue does not.
        val m = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        m.isAccessible = true
        m.invoke(picker, value, true)
    }

    @Test
    fun addBirthdayIsListedWithItsLunarLabel() {
        val list = list(1)
        list.get().findViewById<View>(R.id.tv_right_title).performClick()
        val editor = editorStartedBy(list.get())
        // The space is typed on purpose, and the saved name below comes back without it.
        editor.findViewById<EditText>(R.id.add_birthday_input_name).setText("小 明")
        editor.findViewById<View>(R.id.add_birthday_choose_date).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BirthdayDateDialog
        // Calendar months are zero-based, so set(2000, 5, 1) is 1 June 2000, which is stored below
        // as month 6.
        dialog.findViewById<DatePickerView>(R.id.DPLM_datePicker).setDate(Calendar.getInstance().apply { set(2000, 5, 1) })
        // With the mode box ticked, the entry is saved with showLunar true but keeps the Gregorian
        // year, month and day.
        dialog.findViewById<CheckBox>(R.id.DPLM_modeCheckBox).isChecked = true
        dialog.findViewById<View>(R.id.DPLM_submit).performClick()
        editor.findViewById<View>(R.id.picker_done).performClick()
        assertTrue(editor.isFinishing)

        // Resuming makes the list read the store again, so the new entry appears as row 0.
        list.pause().resume()
        val lunar = LunarCalendar.toLunar(2000, 6, 1)
        val saved = BirthdayStore.getBirthdays().single()
        assertEquals("小明", saved.name)
        assertTrue(saved.showLunar())
        assertEquals(listOf(2000, 6, 1), listOf(saved.year(), saved.month(), saved.day()))
        assertEquals("小明", text(row(list.get(), 0), R.id.tv_birthday_name))
        // The label is the Gregorian year followed by the first two entries toLunar returns for
        // that date.
        assertEquals("2000年${lunar[0]}${lunar[1]}", text(row(list.get(), 0), R.id.tv_birthday_date))
    }

    @Test
    fun editBirthdayKeepsOneEntryWithTheNewNameAndReminders() {
        // Birthday id 4 with reminder list [1]. The editor shows that reminder as
        // add_birthday_check2 ticked.
        BirthdayStore.saveBirthdays(listOf(Birthday(4, "小红", 1995, 3, 8, arrayListOf(1), false, false, false)))
        val list = list(1)
        row(list.get(), 0).findViewById<View>(R.id.item_birthday_edit).performClick()
        val editor = editorStartedBy(list.get())
        assertEquals("小红", editor.findViewById<EditText>(R.id.add_birthday_input_name).text.toString())
        assertTrue(editor.findViewById<CheckBox>(R.id.add_birthday_check2).isChecked)
        editor.findViewById<EditText>(R.id.add_birthday_input_name).setText("小红花")
        // Ticking add_birthday_check4 adds reminder 7 beside the existing 1, so the saved list
        // holds codes, not checkbox positions.
        editor.findViewById<CheckBox>(R.id.add_birthday_check4).isChecked = true
        editor.findViewById<View>(R.id.picker_done).performClick()

        list.pause().resume()
        val saved = BirthdayStore.getBirthdays().single()
        // Editing keeps id 4 and replaces the entry in place, so the store still holds a single
        // birthday.
        assertEquals(4, saved.getId())
        assertEquals("小红花", saved.name)
        assertEquals(listOf(1, 7), saved.reminders())
        // Without the lunar mode, the row shows the date as year, month and day.
        assertEquals("1995年3月8日", text(row(list.get(), 0), R.id.tv_birthday_date))
        assertEquals("小红花", text(row(list.get(), 0), R.id.tv_birthday_name))
    }

    @Test
    fun deleteBirthdayAfterConfirming() {
        BirthdayStore.saveBirthdays(listOf(Birthday(2, "小刚", 1990, 1, 2, arrayListOf(), false, false, false)))
        val list = list(1)
        row(list.get(), 0).findViewById<View>(R.id.item_birthday_delete).performClick()
        // Nothing is removed until tv_confirm is clicked in the confirmation dialog. After that
        // the store is empty and the empty view shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(BirthdayStore.getBirthdays().isEmpty())
        assertEquals(View.VISIBLE, list.get().findViewById<View>(R.id.ll_schedule_empty).visibility)
    }

    @Test
    fun memorialDayThreeDaysAheadWithOneDayAlarmIsListedAndAlarmSetTwoDaysAhead() {
        val list = list(2)
        list.get().findViewById<View>(R.id.tv_right_title).performClick()
        val editor = editorStartedBy(list.get())
        // Last year's date three days from now: its anniversary comes in three days.
        val date = Calendar.getInstance().apply { add(Calendar.DATE, 3); add(Calendar.YEAR, -1) }
        editor.findViewById<EditText>(R.id.add_caltetra_day_input_nickname).setText("结婚")
        editor.findViewById<View>(R.id.add_caltetra_day_choose_date).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CaltetraDateDialog
        dialog.findViewById<DatePickerView>(R.id.uythjgjhyuiti).setDate(date)
        dialog.findViewById<View>(R.id.jhgjhfuiekje).performClick()
        editor.findViewById<CheckBox>(R.id.add_caltetra_day_check2).isChecked = true
        editor.findViewById<View>(R.id.picker_done).performClick()

        val saved = CaltetraRepository.loadList().single()
        assertEquals("结婚", saved.name)
        // Ticking add_caltetra_day_check2 saves reminder code 1, the only alarm in the list.
        assertEquals(listOf(1), saved.alarms)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        // The 500 ms shift moves a trigger lying up to half a second before midnight onto the next
        // day before the day is compared.
        val fire = Calendar.getInstance().apply { timeInMillis = alarms[0].triggerAtTime + 500 }
        val expected = Calendar.getInstance().apply { add(Calendar.DATE, 2) }
        // The anniversary is three days away, and reminder 1 fires one day before it at hour 0, so
        // the trigger falls two days from today at midnight.
        assertEquals(expected[Calendar.DAY_OF_YEAR], fire[Calendar.DAY_OF_YEAR])
        assertEquals(0, fire[Calendar.HOUR_OF_DAY])

        list.pause().resume()
        assertEquals("结婚", text(row(list.get(), 0), R.id.tv_caltetra_name))
        // The row prints the date as picked, in last year, with Calendar's zero-based month plus
        // one.
        assertEquals("${date[Calendar.YEAR]}年${date[Calendar.MONTH] + 1}月${date[Calendar.DAY_OF_MONTH]}日",
            text(row(list.get(), 0), R.id.tv_caltetra_date))
        // The MainActivity tab lists it too.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A separate host shows the same entry, since the tab reads the same repository.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MemorialDayFragment()).commitNow()
        assertEquals("结婚", text(row(host, 0), R.id.tv_caltetra_name))
    }

    @Test
    fun memorialTabAddsASecondMemorialDayAndCountsCalendarDays() {
        CaltetraRepository.saveList(listOf(CaltetraDay(1, "相识", 2020, 2, 29, arrayListOf(), false, false, false)))
        AlarmScheduler.saveCaltetraId(1)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, MemorialDayFragment()).commitNow()
        val today = LocalDate.now()
        // The expected count comes from ChronoUnit calendar days, so the leap day 29 February 2020
        // and the leap years since then are counted exactly.
        assertEquals("已经有${ChronoUnit.DAYS.between(LocalDate.of(2020, 2, 29), today)}天", text(row(host.get(), 0), R.id.tv_caltetra_days))

        host.get().findViewById<View>(R.id.tv_right_title).performClick()
        val editor = editorStartedBy(host.get())
        // Started from the tab, the editor opens for a new memorial day.
        assertEquals("新建纪念日", text(editor.window.decorView, R.id.picker_title))
        editor.findViewById<EditText>(R.id.add_caltetra_day_input_nickname).setText("毕业")
        editor.findViewById<View>(R.id.add_caltetra_day_choose_date).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CaltetraDateDialog
        // set(1998, 7, 8) is 8 August 1998, because Calendar months start at 0.
        dialog.findViewById<DatePickerView>(R.id.uythjgjhyuiti).setDate(Calendar.getInstance().apply { set(1998, 7, 8) })
        dialog.findViewById<View>(R.id.jhgjhfuiekje).performClick()
        val since = "已经有${ChronoUnit.DAYS.between(LocalDate.of(1998, 8, 8), today)}天"
        assertEquals(since, text(editor.window.decorView, R.id.add_caltetra_day_already))
        // The next anniversary is this year's 8 August, or next year's once that has passed. On
        // the day itself it is today, with 0 days remaining. If today is a month past 8 August, it
        // is next year's, about eleven months away.
        val next = LocalDate.of(today.year, 8, 8).let { if (it.isBefore(today)) it.plusYears(1) else it }
        assertEquals("距离${next.year - 1998}周年还有${ChronoUnit.DAYS.between(today, next)}天",
            text(editor.window.decorView, R.id.add_caltetra_day_remaining))
        editor.findViewById<View>(R.id.picker_done).performClick()

        host.pause().resume()
        assertEquals(listOf("相识", "毕业"), CaltetraRepository.loadList().map { it.name })
        // The new entry lands second, after the seeded one, and shows the same count the editor
        // displayed.
        assertEquals(since, text(row(host.get(), 1), R.id.tv_caltetra_days))

        // A schedule saved meanwhile posts "addSchedule", which the tab hears too: it keeps the schedules.
        ScheduleStore.saveSchedules(listOf(AlarmScheduler.emptySchedule().apply { id = 1; content = "开会" }))
        EventBus.getDefault().post("addSchedule")
        assertEquals(listOf("开会"), ScheduleStore.getSchedules().map { it.content })
    }

    @Test
    fun emptyListOpensTheEditorOfItsOwnType() {
        val list = list(1)
        // Tapping the empty view of a birthday list opens the editor titled for a new birthday.
        list.get().findViewById<View>(R.id.ll_schedule_empty).performClick()
        assertEquals("新建生日", text(editorStartedBy(list.get()).window.decorView, R.id.picker_title))
    }

    @Test
    fun memorialDayWithoutNameIsRefused() {
        val list = list(2)
        list.get().findViewById<View>(R.id.tv_right_title).performClick()
        val editor = editorStartedBy(list.get())
        // Done with no name leaves the editor open, shows a toast and saves nothing.
        editor.findViewById<View>(R.id.picker_done).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入纪念日名称", ShadowToast.getTextOfLatestToast())
        assertTrue(CaltetraRepository.loadList().isEmpty())
    }

    @Test
    fun futureDateIsRefusedInCaltetraDateDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // The dialog takes a one-based month, hence MONTH + 1. Tomorrow is preselected and
        // submitted unchanged.
        val dialog = CaltetraDateDialog(activity, false, tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH] + 1, tomorrow[Calendar.DAY_OF_MONTH])
        var picked: List<Int>? = null
        dialog.listener = object : CaltetraDateDialog.OnDateSelectedListener {
            override fun onDateSelected(checked: Boolean, year: Int, month: Int, day: Int) { picked = listOf(year, month, day) }
        }
        dialog.show()
        dialog.findViewById<View>(R.id.jhgjhfuiekje).performClick()
        ShadowLooper.idleMainLooper()
        // A future date never reaches the listener, so picked stays null.
        assertNull(picked)
        assertEquals("不能输入未来的日期", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lunarDatePickedInBirthdayDateDialogComesBackAsGregorian() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 2024-02-10 is the first day of the first lunar month of 2024.
        val dialog = BirthdayDateDialog(activity, true, false, 2024, 2, 10)
        var picked: List<Any>? = null
        dialog.callback = object : BirthdayDateDialog.OnDateSelectedListener {
            override fun onDateSelected(isLunar: Boolean, showYear: Boolean, year: Int, month: Int, day: Int) {
                picked = listOf(isLunar, year, month, day)
            }
        }
        dialog.show()
        val wheels = dialog.findViewById<DatePickerView>(R.id.DPLM_datePicker)
        // Child 1 of DatePickerView is the month wheel, and its displayed text at the current
        // value is 正月.
        assertEquals("正月", (wheels.getChildAt(1) as NumberPicker).displayedValues[(wheels.getChildAt(1) as NumberPicker).value])
        // Child 2 is the day wheel. setWheel moves it so that the picker's listener sees the
        // change.
        setWheel(wheels.getChildAt(2) as NumberPicker, 15)   // 正月十五
        dialog.findViewById<View>(R.id.DPLM_submit).performClick()
        ShadowLooper.idleMainLooper()
        // Day 15 of that lunar month is 14 days after 10 February, so the dialog returns 24
        // February 2024, with isLunar still true.
        assertEquals(listOf(true, 2024, 2, 24), picked)
    }
}
