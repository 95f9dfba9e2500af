/*
 * Adapter that binds one Birthday per row. The date label is built from the lunar conversion and
 * two flags, and the countdown comes from DateValidator.
 */
package com.eldevan.schedule.app.event.ui

import app.caltetra.data.local.store.Birthday
import app.common.util.DateValidator
import app.common.util.LunarCalendar
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R

/**
 * Birthday rows: name, the date label in the editor's four forms (lunar or Gregorian, with or
 * without the year) and the time left; edit, tag and delete are child-click views.
 */
class BirthdayAdapter : EventAdapter<Birthday>(R.layout.item_birthday) {

    /**
     * Adds nothing to EventAdapter.ClickCallback; it only gives birthday screens their own type
     * name.
     */
    interface ClickCallback : EventAdapter.ClickCallback

    override fun convert(holder: BaseViewHolder, item: Birthday) {
        // Converted for every row, even when only the Gregorian form is shown; the first two
        // entries make up the lunar label.
        val lunar = LunarCalendar.toLunar(item.year(), item.month(), item.day())
        // showLunar with isLunar gives the lunar date without the year, and showLunar alone adds
        // the year. isLunar alone gives only the month and day, and neither flag gives the full
        // Gregorian date.
        val date = when {
            item.showLunar() && item.isLunar() -> "${lunar[0]}${lunar[1]}"
            item.showLunar() -> "${item.year()}年${lunar[0]}${lunar[1]}"
            item.isLunar() -> "${item.month()}月${item.day()}日"
            else -> "${item.year()}年${item.month()}月${item.day()}日"
        }
        // The date is passed without zero padding; for example, month 3 and day 7 become year-3-7.
        val days = DateValidator.daysUntil("${item.year()}-${item.month()}-${item.day()}")
        holder.setText(R.id.tv_birthday_name, item.name)
        holder.setText(R.id.tv_birthday_date, date)
        // Every month counts as 30 days: 45 days shows as 1 month and 15 days, and 0 days shows
        // the birthday-today text.
        holder.setText(R.id.tv_birthday_remaining, if (days == 0) "今天生日" else "距离${days / 30}个月 ${days % 30}天后")
    }
}
