/*
 * Converts between Gregorian and lunar dates through the library's Solar and Lunar types; a
 * LunarDate stores only the three lunar numbers.
 */
package com.privetor.plmhh.twtghg.iuytyg.bbbvvbzn

import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.util.Calendar

/**
 * A lunar date (cn.6tail lunar); [month] is negative for a leap month. Built from a Gregorian
 * [Calendar] or from its lunar parts.
 */
class LunarDate(val year: Int, val month: Int, val day: Int) {

    /**
     * Calendar months are 0-based and Solar months 1-based, hence the +1 here and the -1 in
     * toCalendar.
     */
    constructor(calendar: Calendar) : this(
        Solar.fromYmd(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]).lunar
    )

    private constructor(lunar: Lunar) : this(lunar.year, lunar.month, lunar.day)

    /** The Gregorian date of this lunar date. */
    fun toCalendar(): Calendar {
        val solar = Lunar.fromYmd(year, month, day).solar
        return Calendar.getInstance().apply {
            clear()
            set(solar.year, solar.month - 1, solar.day)
        }
    }
}
