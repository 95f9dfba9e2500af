package app.common.util

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {

    @Test
    fun dayCountsCrossMonthAndYearEnds() {
        fun date(y: Int, m: Int, d: Int) = GregorianCalendar(y, m - 1, d).time
        assertEquals(2, DateValidator.daysBetween(date(2024, 12, 31), date(2025, 1, 2)))
        assertEquals(1, DateValidator.daysBetween(date(2024, 2, 28), date(2024, 2, 29)))
        assertEquals(-1, DateValidator.daysBetween(date(2024, 3, 1), date(2024, 2, 29)))
        assertEquals(366L, DateValidator.daysBetween("2024-01-01", "2025-01-01"))
    }

    @Test
    fun futureDatesAndDaysUntilAnniversary() {
        val cal = Calendar.getInstance()
        fun day(offset: Int): String {
            val c = cal.clone() as Calendar
            c.add(Calendar.DATE, offset)
            return "${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DAY_OF_MONTH)}"
        }
        assertTrue(DateValidator.isNotFuture(day(0)))
        assertTrue(DateValidator.isNotFutureDate(day(-400)))
        assertFalse(DateValidator.isNotFuture(day(1)))
        assertEquals(0, DateValidator.daysUntil(day(0)))
        assertEquals(3, DateValidator.dayDiff(day(3)))
        // A date whose month and day have passed this year counts to next year's.
        assertTrue(DateValidator.daysUntil(day(-1)) >= 364)
        assertFalse(DateValidator.isValidDateTime("2000-1-1 10:00"))
        assertTrue(DateValidator.isValidDateTime(day(1) + " 10:00"))
    }

    @Test
    fun constellationZodiacAndWeekdayBoundaries() {
        assertEquals("摩羯座", DateValidator.constellation(1, 19))
        assertEquals("水瓶座", DateValidator.constellation(1, 20))
        assertEquals("射手座", DateValidator.constellation(12, 21))
        assertEquals("摩羯座", DateValidator.constellation(12, 22))
        assertEquals("鼠", DateValidator.zodiac(2020))
        assertEquals("猪", DateValidator.zodiac(2019))
        assertEquals("周一", DateValidator.weekdayName(2024, 1, 1))
        assertEquals("2024-1-1 9:55", DateValidator.toLocaleString(DateValidator.parseShifted("2024-1-1 10:00", -300), "yyyy-M-d H:mm"))
    }

    @Test
    fun lunarConversionOfKnownDates() {
        assertEquals(listOf("正月", "初一"), LunarCalendar.toLunar(2024, 2, 10).toList())
        assertEquals(listOf("八月", "十五"), LunarCalendar.toLunar(2023, 9, 29).toList())
        assertEquals(listOf("腊月", "廿九"), LunarCalendar.lunarParts(2025, 1, 28).toList())
    }

    @Test
    fun loginAndPhoneRules() {
        assertTrue(isNeedLogin(501, "请先登录"))
        assertFalse(isNeedLogin(501, ""))
        assertFalse(isNeedLogin(500, "请先登录"))
        assertTrue(isMobileNumber("13812345678"))
        assertFalse(isMobileNumber("12812345678"))
        assertFalse(isMobileNumber(null))
        SpUtils.putString("phone", "")
        assertFalse(isLoggedIn())
        SpUtils.putString("phone", "13812345678")
        assertTrue(isLoggedIn())
    }

    @Test
    fun clickBinderDropsADoubleTap() {
        var clicks = 0
        val view = TextView(RuntimeEnvironment.getApplication())
        ClickBinder.bind(view) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickBinder.GAP_MS))
        view.performClick()
        assertEquals(2, clicks)
    }
}
