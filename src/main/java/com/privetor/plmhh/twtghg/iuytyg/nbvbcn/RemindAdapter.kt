/*
 * Each row starts from the begin time held in the fields that setDate fills, subtracts leadMinutes
 * of its item with Calendar arithmetic, and shows title beside the result. setDate does not
 * redraw, so rows already bound keep the old time until the list is refreshed. title and
 * leadMinutes sit in the companion, so other code can use them without an adapter.
 */
package com.privetor.plmhh.twtghg.iuytyg.nbvbcn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.RemindItem
import java.text.DecimalFormat
import java.util.Calendar

/**
 * The editor's list of reminders when there are several: each row shows its lead time and the
 * moment it fires, counted back from the begin time given in [setDate].
 */
class RemindAdapter : BaseQuickAdapter<RemindItem, BaseViewHolder>(R.layout.item_remind) {
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    private val timeFormat = DecimalFormat("00")

    /**
     * month is 1-based here; convert lowers it for Calendar.
     */
    fun setDate(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        this.year = year
        this.month = month
        this.day = day
        this.hour = hour
        this.minute = minute
    }

    override fun convert(holder: BaseViewHolder, item: RemindItem) {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month - 1, day, hour, minute)
        // Subtracting rolls back across hours, days and months, e.g. a begin time of 0:10 with a
        // lead of 30 minutes gives 23:40 on the day before.
        c.add(Calendar.MINUTE, -leadMinutes(item))
        holder.setText(R.id.item_remind_title, title(item))
        // timeFormat pads the minutes but the hours are not padded, e.g. 8:05.
        holder.setText(
            R.id.item_remind_time,
            "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}  " +
                "${c.get(Calendar.HOUR_OF_DAY)}:" + timeFormat.format(c.get(Calendar.MINUTE))
        )
    }

    companion object {
        /** Lead minutes of the fixed types 3..8 (5 min, 10 min, 30 min, 1 hour, 1 day, 3 days). */
        val fixedMinutes = mapOf(3 to 5, 4 to 10, 5 to 30, 6 to 60, 7 to 1440, 8 to 4320)

        fun title(item: RemindItem): String = when (item.type) {
            1 -> "不提醒"
            2 -> "正点提醒"
            3 -> "5分钟前提醒"
            4 -> "10分钟前提醒"
            5 -> "30分钟前提醒"
            6 -> "1小时前提醒"
            7 -> "1天前提醒"
            8 -> "3天前提醒"
            9 -> when (item.customType) {
                1 -> "${item.data}分钟前提醒"
                2 -> "${item.data}小时前提醒"
                3 -> "${item.data}天前提醒"
                else -> "提醒"
            }
            else -> "提醒"
        }

        /** How many minutes before the begin time [item] fires. */
        fun leadMinutes(item: RemindItem): Int = when (item.type) {
            in 3..8 -> item.data
            // Custom leads are turned into minutes, e.g. customType 2 with data 3 gives 180. Types
            // 1 and 2 and any unknown value give 0, so the row shows the begin time itself.
            9 -> when (item.customType) {
                1 -> item.data
                2 -> item.data * 60
                3 -> item.data * 1440
                else -> 0
            }
            else -> 0
        }
    }
}
