/*
 * Repeat-rule picker. RepeatLauncher passes the current state and the begin date, and
 * RepeatSettingActivity builds one radio button per rule, labelled from that date. Tapping any
 * button returns its index under "repeatSettingState" at once. The position of each label is the
 * state value, 0 through 6, so the label order and the caller's meaning must stay aligned.
 */
package com.eldevan.schedule.app.event.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.common.util.DateValidator
import app.common.util.LunarCalendar
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/** Opens the repeat picker; the result carries "repeatSettingState" (0..6). */
object RepeatLauncher {
    fun launch(activity: Activity, requestCode: Int, repeatState: Int, year: Int, month: Int, day: Int) {
        val intent = Intent(activity, RepeatSettingActivity::class.java)
        intent.putExtra("repeatSettingState", repeatState)
        intent.putExtra("year", year)
        intent.putExtra("month", month)
        intent.putExtra("day", day)
        activity.startActivityForResult(intent, requestCode)
    }
}

/**
 * Repeat picker: none, daily, weekly, monthly, yearly, lunar monthly, lunar yearly, labelled from
 * the begin date. Tapping one returns it.
 */
class RepeatSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_repeat_setting

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.picker_title).text = "重复"
        // There is no done step: choosing a button finishes the screen.
        findViewById<TextView>(R.id.picker_done).visibility = View.GONE
        findViewById<ImageView>(R.id.picker_back).setOnClickListener { finish() }
        val year = intent.getIntExtra("year", 0)
        val month = intent.getIntExtra("month", 0)
        val day = intent.getIntExtra("day", 0)
        val state = intent.getIntExtra("repeatSettingState", 0)
        // Only lunar[0] and lunar[1] are read. The monthly lunar label shows lunar[1], and the
        // yearly one shows both in order.
        val lunar = LunarCalendar.toLunar(year, month, day)
        // For month 3 and day 15, the monthly and yearly labels read "每月15日" and "每年3月15日".
        val labels = listOf(
            "不重复", "每天", "每" + DateValidator.weekdayName(year, month, day), "每月${day}日",
            "每年${month}月${day}日", "农历每月${lunar[1]}号", "农历每年${lunar[0]}${lunar[1]}号"
        )
        val group = findViewById<RadioGroup>(R.id.repeat_setting_options)
        labels.forEachIndexed { index, label ->
            val button = RadioButton(this)
            // RadioGroup tracks its checked child by view id, so each generated button needs a
            // unique one.
            button.id = View.generateViewId()
            button.text = label
            // A state outside 0..6 leaves no button checked.
            button.isChecked = index == state
            // A click listener fires even on the already checked button, so choosing the current
            // rule again still returns it.
            button.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra("repeatSettingState", index))
                finish()
            }
            group.addView(button)
        }
    }
}
