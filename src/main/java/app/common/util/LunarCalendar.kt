/*
 * Converts a Gregorian year, month (1-12) and day into Chinese lunar month and day names.
 * lunarParts and format return the same array as toLunar.
 */
package app.common.util

import com.nlf.calendar.Solar

/**
 * Gregorian to lunar names through the cn.6tail lunar package.
 */
object LunarCalendar {

    /** [lunar month name, lunar day name] of a Gregorian date, e.g. ["正月", "初一"]. */
    fun toLunar(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }

    fun lunarParts(year: Int, month: Int, day: Int): Array<String> = toLunar(year, month, day)

    fun format(year: Int, month: Int, day: Int): Array<String> = toLunar(year, month, day)
}
