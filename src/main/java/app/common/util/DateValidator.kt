/*
 * Parses, compares and names calendar dates in the default time zone. A strict SimpleDateFormat is
 * built per call, so no formatter is shared between threads. Day counts are millisecond
 * differences between local midnights, rounded to whole days, and weekday, zodiac and sign names
 * are array lookups. Several members are second names that forward unchanged to another member.
 */
package app.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

/**
 * The app's date rules. Date strings are "yyyy-M-d" (unpadded parts are accepted) and times "H:m".
 */
object DateValidator {
    private const val DAY_MS = 86_400_000.0
    private val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    private val zodiacs = arrayOf("猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊")

    // Start day of each sign, January to December, and the sign that begins on it.
    private val signStarts = intArrayOf(20, 19, 21, 20, 21, 21, 23, 23, 23, 24, 23, 22)
    private val signs = arrayOf(
        "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
        "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    )

    /**
     * Strict parsing makes out-of-range parts such as month 13 throw instead of rolling over.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }

    private fun midnight(cal: Calendar): Calendar = cal.apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Clears the time of day, so comparisons and counts work on whole days.
     */
    private fun dayOf(date: String): Calendar = midnight(Calendar.getInstance().apply { time = parseDate(date, "yyyy-M-d") })

    /** Whole days from [start] to [end], negative when [end] is earlier; DST hours are rounded away. */
    fun daysBetween(start: Date, end: Date): Int = ((end.time - start.time) / DAY_MS).roundToLong().toInt()

    /**
     * Both strings parse as "yyyy-M-d" at midnight, so two days 48 hours apart give 2.
     */
    fun daysBetween(start: CharSequence, end: CharSequence): Long =
        daysBetween(parseDate(start.toString(), "yyyy-M-d"), parseDate(end.toString(), "yyyy-M-d")).toLong()

    /** True when "yyyy-M-d H:m" is a valid time still ahead of now. */
    fun isValidDateTime(dateTime: String): Boolean = try {
        // Minutes are the finest part, so the time parses to the start of its minute and the
        // current minute counts as past. A malformed string makes parse throw, which the catch
        // turns into false.
        format("yyyy-M-d H:m").parse(dateTime)!!.time > System.currentTimeMillis()
    } catch (e: Exception) {
        false
    }

    fun isValidDateTimeString(dateTime: String): Boolean = isValidDateTime(dateTime)

    /** True when the date is today or earlier. */
    fun isNotFuture(date: String): Boolean = !dayOf(date).after(midnight(Calendar.getInstance()))

    fun isNotFutureDate(date: String): Boolean = isNotFuture(date)

    /** The weekday of a date, "周一" … "周日". */
    fun formatDate(year: Int, month: Int, day: Int): String {
        val cal = Calendar.getInstance()
        // Calendar months are 0-based. DAY_OF_WEEK runs from 1 (Sunday) to 7, so 1 is subtracted
        // to index weekdays.
        cal.set(year, month - 1, day)
        return weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun weekdayName(year: Int, month: Int, day: Int): String = formatDate(year, month, day)

    fun isInRange(current: Date?, start: Date?, end: Date?): Boolean {
        // Both ends are inclusive, so current equal to start or end is in range.
        if (current == null || start == null || end == null) return false
        return !current.before(start) && !current.after(end)
    }

    /** Days from today until the next time the date's month and day come round (0 = today). */
    fun daysUntil(date: String): Int {
        val today = midnight(Calendar.getInstance())
        val target = dayOf(date)
        target.set(Calendar.YEAR, today.get(Calendar.YEAR))
        // A day already past this year moves to next year, so the result is never negative.
        if (target.before(today)) target.add(Calendar.YEAR, 1)
        return daysBetween(today.time, target.time)
    }

    fun dayDiff(date: String): Int = daysUntil(date)

    fun constellation(month: Int, day: Int): String {
        // (month + 10) % 12 is the previous month's index, wrapping round. Month 1, day 5 gives
        // 11, 摩羯座, while month 1, day 25 gives 0, 水瓶座.
        val index = if (day < signStarts[month - 1]) (month + 10) % 12 else month - 1
        return signs[index]
    }

    /**
     * Years divisible by 12 map to 猴, the next year to 鸡, and so on round the array.
     */
    fun zodiac(year: Int): String = zodiacs[year % 12]

    /** The date-time "yyyy-M-d H:m" moved by [seconds]. */
    fun parseShifted(dateTime: String, seconds: Int): Date =
        Date(format("yyyy-M-d H:m").parse(dateTime)!!.time + seconds * 1000L)

    /** Today as [year, month (1-12), day]. */
    fun currentDate(): IntArray? {
        val cal = Calendar.getInstance()
        return intArrayOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
    }

    fun today(): IntArray? = currentDate()

    /**
     * Calendar.add carries across month and year ends, so the last day of a month plus 1 becomes
     * day 1 of the next; negative days go back.
     */
    fun addDays(date: Date, days: Int): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DATE, days)
    }.time

    fun parseDate(date: String, pattern: String): Date = format(pattern).parse(date)!!

    fun toLocaleString(date: Date, pattern: String): String = format(pattern).format(date)
}
