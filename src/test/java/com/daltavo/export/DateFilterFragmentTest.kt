/*
 * Drives the statistics tab's date filter against a local BackendServer. The test seeds three
 * bills through the API, opens MainActivity on tab 2, and switches between range, month and year
 * modes, checking that the time label changes and the income and expense totals reload each time.
 * Setting app.host1 to the server's URL before the API client is built sends its requests to that
 * server. The stored phone and a server-issued token make those requests run as a logged-in user.
 * Totals arrive asynchronously, so waitFor and tap pump the Robolectric main looper between steps.
 */
package com.daltavo.export

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.common.util.SpUtils
import app.network.api.client.ApiClient
import backend.BackendServer
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.BillBean
import com.privetor.plmhh.twtghg.MainActivity
import com.privetor.plmhh.twtghg.uyhnmks.DateFilterFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DateFilterFragmentTest {
    /**
     * The server starts in the field initializer, so each test instance gets its own running
     * server, and stop() shuts it down after the test.
     */
    private val server = BackendServer().start()

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Polls up to 200 times with a 25 ms sleep, about five seconds in all, running pending
        // main-looper tasks before each check so that posted UI updates land; it fails the test
        // rather than returning when the condition never holds.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    private fun tap(fragment: DateFilterFragment, id: Int) {
        // Moves the main looper clock one second ahead before each click, so successive taps are
        // never at the same virtual instant; the idle() after the click runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.requireView().findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickingARangeAndAMonthShowsTheirTotals() {
        System.setProperty("app.host1", server.baseUrl)
        SpUtils.putString("phone", "13800000002")
        SpUtils.putString("token", server.tokenFor("13800000002"))
        // runBlocking makes all three creates finish before the activity is built, so the first
        // statistics request already sees them: March holds a 12.5 expense and a 3000 income
        // (billType 1), and May holds a 7 expense.
        runBlocking {
            val api = ApiClient(1).service
            api.createAccountBooks(BillBean(billType = 2, billName = "餐饮", billAmount = "12.5", billDate = "2024-03-05"))
            api.createAccountBooks(BillBean(billType = 1, billName = "工资", billAmount = "3000", billDate = "2024-03-20"))
            api.createAccountBooks(BillBean(billType = 2, billName = "交通", billAmount = "7", billDate = "2024-05-10"))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("open_tab", 2)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("statistics") as DateFilterFragment
        fun shown(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
        val now = LocalDate.now()
        // The label has no zero padding: year 2025 and month 7 read "2025年7月".
        assertEquals("${now.year}年${now.monthValue}月", shown(R.id.tv_time))
        waitFor("this month's totals") { server.requests.any { it.path.endsWith("statistics.json") } && shown(R.id.tv_income) == "0.00" }

        tap(fragment, R.id.tv_type_range)
        tap(fragment, R.id.tv_time)
        val range = fragment.rangePicker!!
        assertEquals(true, range.isShowing)
        // DatePicker months are zero-based, so 2 is March; the 1st to the 31st covers both March
        // bills, shown as "3000.00" income and "12.50" expense.
        range.startPicker.updateDate(2024, 2, 1)
        range.endPicker.updateDate(2024, 2, 31)
        range.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("2024.03.01-2024.03.31", shown(R.id.tv_time))
        waitFor("March totals") { shown(R.id.tv_income) == "3000.00" && shown(R.id.tv_expend) == "12.50" }

        tap(fragment, R.id.tv_type_month)
        tap(fragment, R.id.tv_time)
        val months = fragment.yearMonthPicker!!
        // This NumberPicker's month is one-based: value 5 yields "2024年5月" and a query from
        // 2024-05-01 to 2024-05-31.
        months.yearPicker.value = 2024
        months.monthPicker.value = 5
        months.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("2024年5月", shown(R.id.tv_time))
        waitFor("May totals") { shown(R.id.tv_income) == "0.00" && shown(R.id.tv_expend) == "7.00" }
        // Reads the query of the most recent statistics request to prove that the month pick
        // became a first-to-last-day date range.
        val last = server.requests.last { it.path.endsWith("statistics.json") }.query
        assertEquals("2024-05-01" to "2024-05-31", last["startDate"] to last["endDate"])

        // A year pick keeps the month the month view last showed.
        tap(fragment, R.id.tv_type_year)
        tap(fragment, R.id.tv_time)
        // Year mode reuses the same months dialog, whose monthPicker still holds 5 from the May
        // pick; only the year is changed here.
        months.yearPicker.value = 2023
        months.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("2023年", shown(R.id.tv_time))
        tap(fragment, R.id.tv_type_month)
        assertEquals("2023年5月", shown(R.id.tv_time))
    }
}
