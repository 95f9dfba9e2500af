/*
 * Binds each memorial day row through bindRow, which sits in the companion so that other lists can
 * call it without an adapter. SelectionCallback stores a tapped id and reports the matching
 * position to the listener set by setOnSelectedListener.
 */
package com.privetor.plmhh.twtghg.iuytyg.nbvbcn

import app.caltetra.CaltetraDay
import app.common.util.DateValidator
import app.common.util.LunarCalendar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import java.util.Calendar
import java.util.Date

/**
 * Memorial day rows for the MainActivity tab: name, date (lunar or Gregorian) and the days since;
 * edit, tag and delete are child-click views.
 */
class MemorialDayAdapter : BaseQuickAdapter<CaltetraDay, BaseViewHolder>(R.layout.item_caltetra_day) {

    /** Keeps the id of the row last tapped and reports its position. */
    inner class SelectionCallback {
        var selectedId: String? = null
            private set

        fun setSelectedId(id: String) {
            selectedId = id
            // Ids are compared as strings. When no row matches, -1 is reported, and nothing
            // happens when no listener is set.
            onSelected?.invoke(data.indexOfFirst { it.id.toString() == id })
        }
    }

    var callback: SelectionCallback? = SelectionCallback()
    private var onSelected: ((Int) -> Unit)? = null

    fun setOnSelectedListener(listener: (Int) -> Unit) {
        onSelected = listener
    }

    override fun convert(holder: BaseViewHolder, item: CaltetraDay) {
        bindRow(holder, item)
    }

    companion object {
        fun bindRow(holder: BaseViewHolder, item: CaltetraDay) {
            val lunar = LunarCalendar.format(item.year, item.month, item.day)
            val today = Calendar.getInstance()
            // The Date constructor takes the year minus 1900 and a 0-based month. The item's month
            // is 1-based, so it is lowered, while Calendar's month is already 0-based; both dates
            // fall at midnight.
            val days = DateValidator.daysBetween(
                Date(item.year - 1900, item.month - 1, item.day),
                Date(today[Calendar.YEAR] - 1900, today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH])
            )
            holder.setText(R.id.tv_caltetra_name, item.name)
            holder.setText(
                R.id.tv_caltetra_date,
                if (item.isLunar) "${item.year}年${lunar[0]}${lunar[1]}" else "${item.year}年${item.month}月${item.day}日"
            )
            // A count of zero days gets its own wording instead of a number.
            holder.setText(R.id.tv_caltetra_days, if (days == 0) "纪念日当天" else "已经有${days}天")
        }
    }
}
