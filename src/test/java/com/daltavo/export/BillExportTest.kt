package com.daltavo.export

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.common.util.SpUtils
import app.common.util.StorageHelper
import app.network.api.client.ApiClient
import backend.BackendServer
import com.account.login.ui.page.LoginActivity
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.BillBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class BillExportTest {
    private val server = BackendServer().start()

    @Before
    fun login() {
        System.setProperty("app.host1", server.baseUrl)
        SpUtils.putString("phone", "13800000001")
        SpUtils.putString("token", server.tokenFor("13800000001"))
    }

    @After
    fun stop() = server.stop()

    private fun addBill(type: Int, name: String, amount: String, date: LocalDate, remarks: String) = runBlocking {
        val bill = BillBean(billType = type, billName = name, billAmount = amount, billDate = date.toString(), remarks = remarks)
        assertEquals(200, ApiClient(1).service.createAccountBooks(bill).code)
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    private fun open() = Robolectric.buildActivity(BillExportActivity::class.java).setup().get()

    private fun BillExportActivity.pick(viewId: Int, date: LocalDate) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<android.view.View>(viewId).performClick()
        datePicker!!.datePicker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        datePicker!!.findViewById<TextView>(R.id.tv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun BillExportActivity.confirm() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<android.view.View>(R.id.btn_confirm).performClick()
    }

    @Test
    fun exportsTheLast30DaysAsCsvAndSharesIt() {
        val today = LocalDate.now()
        addBill(2, "餐饮", "12.5", today.minusDays(2), "午饭")
        addBill(1, "工资", "3000", today.minusDays(1), "月薪")
        addBill(2, "旅行", "800", today.minusDays(40), "太早")
        addBill(2, "文具", "5", today.minusDays(3), "笔,本")
        // A bill under 1 with no remark, saved through the editor.
        val editor = Robolectric.buildActivity(AccountEditActivity::class.java).setup().get()
        listOf(R.id.tv_num_0, R.id.tv_dot, R.id.tv_num_8, R.id.tv_finish).forEach { editor.findViewById<android.view.View>(it).performClick() }
        waitFor("the bill saved") { editor.isFinishing }
        val activity = open()
        val start = today.minusDays(30).toString()
        assertEquals(start, activity.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertEquals(today.toString(), activity.findViewById<TextView>(R.id.tv_end_time).text.toString())

        activity.confirm()
        val file = File(StorageHelper.getExportDir(activity), "家庭记账本/家庭记账本账单$start 至 $today.csv")
        var chooser: Intent? = null
        waitFor("the share sheet") {
            chooser = chooser ?: shadowOf(activity).nextStartedActivity
            chooser != null && file.length() > 0
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        assertEquals(
            listOf(
                "日期,收支类型,类别,金额,备注,",
                "${today.minusDays(3)},支出,文具,-5.00,\"笔,本\"",
                "${today.minusDays(2)},支出,餐饮,-12.50,午饭",
                "${today.minusDays(1)},收入,工资,+3000.00,月薪",
                "$today,支出,餐饮,-0.80,"
            ),
            file.readLines()
        )
    }

    @Test
    fun refusesBadRangesAndReportsAnEmptyOne() {
        val activity = open()
        val today = LocalDate.now()
        // start after end, picked through the bottom date dialog
        activity.pick(R.id.cl_start, today.plusDays(3))
        assertEquals(today.plusDays(3).toString(), activity.findViewById<TextView>(R.id.tv_start_time).text.toString())
        activity.confirm()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "结束时间必须大于等于开始时间" }

        activity.pick(R.id.cl_start, today.minusDays(367))
        activity.confirm()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "目标范围不能超出366天" }
        assertEquals(0, server.requests.count { it.path.endsWith("exportDataList.json") })

        // 366 days pass; nothing in them
        activity.pick(R.id.cl_start, today.minusDays(366))
        activity.confirm()
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "该时间段无数据" }
        assertTrue(server.requests.any { it.path.endsWith("exportDataList.json") && it.query["startDate"] == today.minusDays(366).toString() })
    }

    @Test
    fun anExpiredLoginOpensTheLoginScreen() {
        SpUtils.putString("token", "expired")
        val activity = open()
        activity.confirm()
        var next: Intent? = null
        waitFor("login") { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
    }
}
