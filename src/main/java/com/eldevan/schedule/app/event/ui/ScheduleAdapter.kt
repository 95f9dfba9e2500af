/*
 * Renders schedules grouped by date. Each ScheduleGroup becomes one item_schedule_group row, whose
 * container is refilled on every bind with one inflated item_schedule_child line per schedule.
 * Tapping a line hands that schedule to ScheduleDetailActivity.start.
 */
package com.eldevan.schedule.app.event.ui

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.caltetra.data.local.store.Schedule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import java.text.DecimalFormat

/** The schedules of one date string, as the list groups them. */
data class ScheduleGroup(val date: String, val schedules: MutableList<Schedule>)

/**
 * One row per date: the date, then one line per schedule (start time and text). Tapping a line
 * opens its detail screen.
 */
class ScheduleAdapter : BaseQuickAdapter<ScheduleGroup, BaseViewHolder>(R.layout.item_schedule_group) {
    private val timeFormat = DecimalFormat("00")

    override fun convert(holder: BaseViewHolder, item: ScheduleGroup) {
        holder.setText(R.id.item_schedule_date, item.date)
        val container = holder.getView<LinearLayout>(R.id.item_schedule_container)
        // Rows are recycled, so the old lines must be cleared or a reused row would also show the
        // previous group's schedules.
        container.removeAllViews()
        for (schedule in item.schedules) {
            val line = LayoutInflater.from(context).inflate(R.layout.item_schedule_child, container, false)
            // The hour is unpadded and the minute is padded to two digits: hour 9 and minute 5
            // show as "9:05".
            line.findViewById<TextView>(R.id.item_schedule_time).text =
                "${schedule.hour}:" + timeFormat.format(schedule.minute)
            line.findViewById<TextView>(R.id.item_schedule_content).text = schedule.content
            line.setOnClickListener { ScheduleDetailActivity.start(context, schedule) }
            container.addView(line)
        }
    }
}
