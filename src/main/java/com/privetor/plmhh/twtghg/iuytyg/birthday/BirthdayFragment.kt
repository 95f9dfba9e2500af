package com.privetor.plmhh.twtghg.iuytyg.birthday

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.AlarmManagerCompat
import app.caltetra.data.local.store.BirthdayStore
import app.common.util.SpUtils
import app.common.util.showToast
import app.feature.core.base.caltetra.AlarmScheduler
import com.privetor.plmhh.twtghg.iuytyg.yyysui.ReminderReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import app.common.util.DateValidator
import app.common.util.LunarCalendar
import app.caltetra.core.lib.tools.dialog.BirthdayDateDialog
import app.caltetra.data.local.store.Birthday
import app.common.util.ClickBinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BirthdayFragment: BaseFragment() {

    /**
     * The year, month and day fields hold the date currently on screen. Only setDate writes them,
     * and showDialog and save read them, so the dialog opens on the last choice and save stores
     * exactly what is displayed.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * isLunar and showLunar together select one of the four display branches in setDate. Both are
     * stored with the entry in save.
     */
    private var isLunar: Boolean = false
    private var showLunar: Boolean = false
    private val currentDate = DateValidator.currentDate()
    private val calendar = Calendar.getInstance()
    private val dateFormat = SimpleDateFormat("HH:mm:ss")
    private var dialog: BirthdayDateDialog? = null
    /**
     * Must be assigned before loadData runs, because loadData reads its id straight away. An id of
     * 0 marks an entry that has not been saved yet.
     */
    lateinit var birthday: Birthday

    override fun getLayoutId(): Int {
        return R.layout.fragment_birthday
    }

    override fun loadData() {
        // An id of 0 means a new entry, which starts on today's date as a plain Gregorian
        // date. Any other value restores the stored entry.
        if (birthday.getId() == 0){
            // A new entry starts with every reminder box unchecked, so any reminders carried on
            // the object are cleared here.
            if (birthday.reminders().size!=0) {
                birthday.reminders().clear()
            }
            // Indices 0, 1 and 2 of currentDate are passed to setDate as year, month and day.
            setDate(false, false, currentDate!![0], currentDate!![1], currentDate!![2])
        }else{
            if (birthday.getId() == 0) {

            } else {
                (requireView().findViewById<EditText>(R.id.add_birthday_input_name)).setText(
                    birthday.name
                )
                setDate(birthday.showLunar(), birthday.isLunar(), birthday.year(), birthday.month(), birthday.day())
                // Reminder values are lead times in days. 0, 1, 3 and 7 tick the first to fourth
                // boxes, the same mapping save uses to read them back. Any other value ticks no
                // box.
                for (i in birthday.reminders()){
                    when (i.toInt()) {
                        0 -> {
                            (requireView().findViewById<CheckBox>(R.id.add_birthday_check1)).isChecked=true
                        }
                        1 -> {
                            (requireView().findViewById<CheckBox>(R.id.add_birthday_check2)).isChecked=true
                        }
                        3 -> {
                            (requireView().findViewById<CheckBox>(R.id.add_birthday_check3)).isChecked=true
                        }
                        7 -> {
                            (requireView().findViewById<CheckBox>(R.id.add_birthday_check4)).isChecked=true
                        }
                    }
                }
            }
        }

    }

    override fun initView() {
        val formattedDate = dateFormat.format(Date())
        // Weeks on this calendar start on Monday. Besides this line, scheduleReminder only reads
        // its seconds field.
        calendar.firstDayOfWeek = Calendar.MONDAY

        // Tapping the date text opens a fresh date dialog.
        ClickBinder.bind(requireView().findViewById<TextView>(R.id.add_birthday_choose_date), object :
            ClickBinder.ClickListener {
            override fun onClick() {
                showDialog()
            }
        })


        if ((requireView().findViewById<EditText>(R.id.add_birthday_input_name)) != null) {
            (requireView().findViewById<EditText>(R.id.add_birthday_input_name)).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                        // Spaces are stripped from the name as the user types. Calling setText
                        // fires this watcher again, but the new text has no space, so the second
                        // call does nothing and the loop ends.
                        if (s.toString().contains(" ")) {
                            // For example, "a b c" splits into "a", "b" and "c", and these are
                            // joined back as "abc".
                            val words = s.toString().split(" ")
                            val stringBuffer = StringBuffer()
                            for (i in words) {
                                stringBuffer.append(i)
                            }
                            if ((requireView().findViewById<EditText>(R.id.add_birthday_input_name)) != null) {
                                (requireView().findViewById<EditText>(R.id.add_birthday_input_name)).setText(
                                    stringBuffer.toString()
                                )
                            }
                            // Places the cursor at the start offset of the edit that brought in
                            // the space.
                            if ((requireView().findViewById<EditText>(R.id.add_birthday_input_name)) != null) {
                                (requireView().findViewById<EditText>(R.id.add_birthday_input_name)).setSelection(
                                    start
                                )
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

        }

    }

    private fun showDialog() {
        // A new dialog is built on every open, seeded with the current date and both flags.
        dialog = BirthdayDateDialog(
            requireActivity(), showLunar, isLunar, year, month, day
        )
        // The user's pick goes back through setDate, which updates the fields and every label at
        // once.
        dialog?.callback = (object : BirthdayDateDialog.OnDateSelectedListener {
            override fun onDateSelected(
                showLunar: Boolean, isLunar: Boolean, year: Int, month: Int, day: Int
            ) {
                setDate(showLunar, isLunar, year, month, day)
            }
        })
        dialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun setDate(showLunar: Boolean, isLunar: Boolean, year: Int, month: Int, day: Int) {
        // The fields are stored before any view is touched, so later calls to showDialog and save
        // see this date even though only the labels below change.
        this.showLunar = showLunar
        this.isLunar = isLunar
        this.year = year
        this.month = month
        this.day = day

        // With isLunar set, the date line shows no year and the Chinese zodiac line is hidden.
        // Otherwise the year is shown, and the zodiac comes from the year when showLunar is also
        // set.
        if (isLunar) {
            if (showLunar) {// 显示农历
                // The first two elements returned by toLunar are joined to form the date text.
                val lunar = LunarCalendar.toLunar(year, month, day)
                (requireView().findViewById<TextView>(R.id.add_birthday_choose_date)).text =
                    "${lunar[0]}${lunar[1]}"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).text =
                    "公历：${this.month}月${this.day}日"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).visibility =
                    View.VISIBLE
                (requireView().findViewById<TextView>(R.id.add_birthday_constellation)).text =
                    "星座：${
                        DateValidator.constellation(
                            this.month, this.day
                        )
                    }"
                (requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac)).visibility =
                    View.GONE

                // The time left is split into blocks of 30 days plus a remainder. For example, 47
                // days gives f = 1 and d = 17, and 0 days gives the today text. The same split is
                // repeated in each of the four branches.
                val f =
                    DateValidator.daysUntil("${this.year}-${this.month}-${this.day}") / 30
                val d = DateValidator.daysUntil("${this.year}-" +
                            "${this.month}-${this.day}") % 30

                if (f == 0 && d == 0) {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "今天生日"
                } else {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "距离${f}个月 ${d}天后"
                }

            } else {// 不显示农历
                (requireView().findViewById<TextView>(R.id.add_birthday_choose_date)).text =
                    "${this.month}月${this.day}日"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).visibility =
                    View.GONE
                (requireView().findViewById<TextView>(R.id.add_birthday_constellation)).text =
                    "星座：${
                        DateValidator.constellation(
                            this.month, this.day
                        )
                    }"
                (requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac)).visibility =
                    View.GONE


                val f = DateValidator.daysUntil("${this.year}-${this.month}-${this.day}") / 30
                val d = DateValidator.daysUntil("${this.year}-" +
                "${this.month}-${this.day}") % 30



                if (f == 0&&d == 0) {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "今天生日"
                } else {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "距离${f}个月 ${d}天后"
                }

            }
        } else {
            // This branch covers a Gregorian date shown with its lunar form. The Gregorian line
            // shows the full date, and the zodiac label is filled from the year.
            if (showLunar) {
                val lunar = LunarCalendar.toLunar(year, month, day)
                (requireView().findViewById<TextView>(R.id.add_birthday_choose_date)).text =
                    "${this.year}年${lunar[0]}${lunar[1]}"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).text =
                    "公历：${this.year}年${this.month}月${this.day}日"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).visibility =
                    View.VISIBLE
                (requireView().findViewById<TextView>(R.id.add_birthday_constellation)).text =
                    "星座：${
                        DateValidator.constellation(
                            this.month, this.day
                        )
                    }"
                (requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac)).text =
                    "生肖：${DateValidator.zodiac(this.year)}"
                (requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac)).visibility =
                    View.VISIBLE

                val f =
                    DateValidator.daysUntil("${this.year}-${this.month}-${this.day}") / 30
                val d = DateValidator.daysUntil("${this.year}-" +
                        "${this.month}-${this.day}") % 30

                if (f == 0&&d == 0) {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "今天生日"
                } else {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "距离${f}个月 ${d}天后"
                }

            } else {
                (requireView().findViewById<TextView>(R.id.add_birthday_choose_date)).text =
                    "${this.year}年${this.month}月${this.day}日"
                (requireView().findViewById<TextView>(R.id.add_birthday_gregorian_calendar)).visibility =
                    View.GONE
                (requireView().findViewById<TextView>(R.id.add_birthday_constellation)).text =
                    "星座：${
                        DateValidator.constellation(
                            this.month, this.day
                        )
                    }"
                (requireView().findViewById<TextView>(R.id.add_birthday_chinese_zodiac)).visibility =
                    View.GONE


                val f =
                    DateValidator.daysUntil("${this.year}-${this.month}-${this.day}") / 30
                val d = DateValidator.daysUntil("${this.year}-" +
                        "${this.month}-${this.day}") % 30


                if (f == 0&&d == 0) {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "今天生日"
                } else {
                    (requireView().findViewById<TextView>(R.id.add_birthday_remaining)).text =
                        "距离${f}个月 ${d}天后"
                }

            }
        }
    }

    /**
     * Stores the birthday shown (a blank name is refused) and sets its next reminder; returns
     * whether it was saved.
     */
    fun save(): Boolean {
        val name = requireView().findViewById<EditText>(R.id.add_birthday_input_name).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast("请输入生日名称")
            return false
        }
        // Boxes one to four map to lead times of 0, 1, 3 and 7 days, added in that order.
        // scheduleReminder depends on this ascending order.
        val reminders = arrayListOf<Int>()
        if (requireView().findViewById<CheckBox>(R.id.add_birthday_check1).isChecked) reminders.add(0)
        if (requireView().findViewById<CheckBox>(R.id.add_birthday_check2).isChecked) reminders.add(1)
        if (requireView().findViewById<CheckBox>(R.id.add_birthday_check3).isChecked) reminders.add(3)
        if (requireView().findViewById<CheckBox>(R.id.add_birthday_check4).isChecked) reminders.add(7)
        // A new birthday takes the next id after the last one handed out.
        val id = if (birthday.getId() == 0) AlarmScheduler.savedBirthdayId() + 1 else birthday.getId()
        // The new highest id is saved under "birthday_id" only for new entries, so the next new
        // birthday counts on from it.
        if (birthday.getId() == 0) SpUtils.putInt("birthday_id", id)
        val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A PendingIntent match does not compare extras. Cancelling with state 0 therefore removes
        // whatever alarm this id had, whatever lead time it was set with.
        alarmManager.cancel(birthdayIntent(id, 0))
        // A new object replaces the old one. The isChecked flag is carried over from the old
        // object, and every other value comes from the screen.
        birthday = Birthday(id, name, year, month, day, reminders, isLunar, showLunar, birthday.isChecked)
        val list = BirthdayStore.getBirthdays()
        // Removing any entry with this id before adding the new one means an edited birthday
        // replaces its stored copy instead of appearing twice. The edited entry ends up last in
        // the list.
        list.removeAll { it.getId() == id }
        list.add(birthday)
        BirthdayStore.saveBirthdays(list)
        scheduleReminder(alarmManager)
        // A successful save also closes the hosting activity.
        requireActivity().finish()
        return true
    }

    /**
     * The birthday id is used as the request code, so each birthday has one alarm slot.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing intent, including the lead-time
     * state.
     */
    private fun birthdayIntent(id: Int, state: Int): PendingIntent {
        val intent = Intent(requireContext(), ReminderReceiver::class.java).setAction("birthday")
            .putExtra("birthday_id", id)
            .putExtra("birthday_state", state)
        return PendingIntent.getBroadcast(requireContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Like the memorial day: only a birthday 0 to 8 days away gets an alarm, the longest lead
     * with a positive delay, at midnight of its day.
     */
    private fun scheduleReminder(alarmManager: AlarmManager) {
        // daysUntil is the same day count that setDate shows on screen.
        val daysRemaining = DateValidator.daysUntil("${year}-${month}-${day}")
        if (daysRemaining < 0 || daysRemaining > 8) return
        val reminders = birthday.reminders()
        // The loop walks from the longest lead time to the shortest and stops at the first one
        // whose moment is still in the future. Only one alarm is set per save, and a later save
        // sets the next one.
        for (i in reminders.size - 1 downTo 0) {
            // Minutes from now until midnight of the day that is the lead time before the
            // birthday. For example, with 5 days left, a lead of 3 and 600 minutes of today gone,
            // the result is 2 × 1440 − 600 = 2280. A lead of 7 gives a negative value and is
            // skipped.
            val minutes = (daysRemaining - reminders[i]) * 24 * 60 - AlarmScheduler.currentMinutes()
            if (minutes > 0) {
                // The minute count is turned into milliseconds. The seconds value read from the
                // calendar is subtracted first.
                val triggerTime = System.currentTimeMillis() + (minutes * 60 - calendar.get(Calendar.SECOND)) * 1000L
                // setAlarmClock is called with a second intent from openAppIntent beside the
                // broadcast. The lead time travels as the state extra.
                AlarmManagerCompat.setAlarmClock(alarmManager, triggerTime, AlarmScheduler.openAppIntent(), birthdayIntent(birthday.getId(), reminders[i]))
                break
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
