/*
 * Reminder picker round trip. RemindLauncher sends the current reminders under
 * "remindSettingList", and RemindSettingActivity ticks the matching boxes. done() rebuilds the
 * list from the boxes and returns it under the same key. Types 1 to 8 get generated checkboxes,
 * and type 9 is the layout's custom box with its value field and unit group. All nine boxes sit in
 * one map that both onChecked and done() walk.
 */
package com.eldevan.schedule.app.event.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import app.common.util.ClickBinder
import app.common.util.showToast
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import com.privetor.plmhh.twtghg.iuytyg.nbvbcn.RemindAdapter
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/** Opens the reminder picker; the result carries "remindSettingList" (ArrayList of [RemindItem]). */
object RemindLauncher {
    fun launch(activity: Activity, requestCode: Int, reminders: List<RemindItem>) {
        val intent = Intent(activity, RemindSettingActivity::class.java)
        // Copying into an ArrayList selects the Serializable putExtra overload, which
        // getSerializableExtra in initView reads back.
        intent.putExtra("remindSettingList", ArrayList(reminders))
        activity.startActivityForResult(intent, requestCode)
    }
}

/**
 * Reminder picker: "no reminder" (type 1), on time (2), the fixed lead times (3..8) and one custom
 * lead time (9: a number in minutes, hours or days). Several may be chosen; "no reminder" excludes
 * the others.
 */
class RemindSettingActivity : BaseActivity() {
    /**
     * Insertion order is 1..8 then 9, so done() emits reminders in type order.
     */
    private val boxes = LinkedHashMap<Int, CheckBox>()

    override fun getLayoutId(): Int = R.layout.activity_remind_setting

    @Suppress("UNCHECKED_CAST")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.picker_title).text = "提醒"
        findViewById<ImageView>(R.id.picker_back).setOnClickListener { finish() }
        // A missing or differently typed extra gives an empty list, leaving every box unchecked.
        val chosen = (intent.getSerializableExtra("remindSettingList") as? ArrayList<RemindItem>) ?: arrayListOf()
        val options = findViewById<LinearLayout>(R.id.remind_setting_options)
        for (type in 1..8) {
            val box = CheckBox(this)
            // Lead minutes come from RemindAdapter.fixedMinutes, and a type absent from that map
            // falls back to 0.
            box.text = RemindAdapter.title(RemindItem(type, RemindAdapter.fixedMinutes[type] ?: 0))
            // The checked state is set before the listener is attached, so restoring saved choices
            // does not run onChecked.
            box.isChecked = chosen.any { it.type == type }
            box.setOnCheckedChangeListener { _, checked -> if (checked) onChecked(type) }
            options.addView(box, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)))
            boxes[type] = box
        }
        val custom = findViewById<CheckBox>(R.id.remind_setting_custom)
        boxes[9] = custom
        // Unlike the fixed boxes, this listener is attached before the saved state is restored
        // below, so restoring a custom reminder runs onChecked(9) and unchecks "no reminder".
        custom.setOnCheckedChangeListener { _, checked -> if (checked) onChecked(9) }
        chosen.firstOrNull { it.type == 9 }?.let {
            custom.isChecked = true
            findViewById<EditText>(R.id.remind_setting_custom_value).setText(it.data.toString())
            // customType 2 selects hours, 3 selects days, and any other value selects minutes.
            findViewById<RadioGroup>(R.id.remind_setting_custom_unit).check(
                when (it.customType) {
                    2 -> R.id.remind_setting_unit_hour
                    3 -> R.id.remind_setting_unit_day
                    else -> R.id.remind_setting_unit_minute
                }
            )
        }
        ClickBinder.bind(findViewById(R.id.picker_done), object : ClickBinder.ClickListener {
            override fun onClick() {
                done()
            }
        })
    }

    /** "No reminder" clears every other choice, and any other choice clears "no reminder". */
    private fun onChecked(type: Int) {
        // Unchecking fires the other listeners with checked false, which do nothing, so the
        // clearing never cascades.
        if (type == 1) boxes.filterKeys { it != 1 }.values.forEach { it.isChecked = false }
        else boxes[1]?.isChecked = false
    }

    private fun done() {
        val list = ArrayList<RemindItem>()
        for ((type, box) in boxes) {
            if (!box.isChecked) continue
            if (type == 9) {
                val value = findViewById<EditText>(R.id.remind_setting_custom_value).text.toString().toIntOrNull()
                // An empty, non-numeric or non-positive custom value, such as "0", aborts the
                // whole done(). Nothing is returned and the screen stays open.
                if (value == null || value <= 0) {
                    showToast("请输入自定义提醒时间")
                    return
                }
                val unit = when (findViewById<RadioGroup>(R.id.remind_setting_custom_unit).checkedRadioButtonId) {
                    R.id.remind_setting_unit_hour -> 2
                    R.id.remind_setting_unit_day -> 3
                    else -> 1
                }
                // The unit is encoded as 1 minutes, 2 hours, 3 days, so "2" with hours selected
                // becomes RemindItem(9, 2, 2).
                list.add(RemindItem(9, value, unit))
            } else {
                list.add(RemindItem(type, RemindAdapter.fixedMinutes[type] ?: 0))
            }
        }
        // With nothing checked, a single "no reminder" item is returned, so the caller never
        // receives an empty list.
        if (list.isEmpty()) list.add(RemindItem(1, 0))
        setResult(Activity.RESULT_OK, Intent().putExtra("remindSettingList", list))
        finish()
    }

    /**
     * Converts dp to pixels, truncating: 48 at density 2.75 gives 132.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()
}
