/*
 * Covers the bookkeeping home (the "book" fragment in MainActivity), the bill editor, the bill
 * detail and the account-book dialogs. Online cases run against a local BackendServer; offline
 * cases use the device stores DayBillStore, LocalBookStore and LabelStore. Online tests call
 * login() to store a phone and a server-issued token, and they seed or verify data by calling
 * ApiClient directly, so assertions check the server's state as well as screen text. Offline tests
 * either never log in or clear the active network. The helpers build activities from the intents
 * the app starts, lay out RecyclerViews so their rows exist, and pump the main looper while
 * waiting for asynchronous results.
 */
package com.privetor.plmhh.twtghg.calendar

import accounting.local.data.store.LocalBookStore
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtils
import app.core.ui.helper.DayBillStore
import app.network.api.client.ApiClient
import backend.BackendServer
import com.common.lib.util.LabelStore
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.AccountBookItem
import com.mvsjd.qahsa.ioskan.BillBean
import com.privetor.plmhh.twtghg.MainActivity
import com.privetor.plmhh.twtghg.oplsj.ytruh.BillDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BookkeepingTest {
    private val phone = "13800138000"
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // A fresh server for every test, so data one test seeds never reaches another; tearDown
        // stops it.
        server = BackendServer().start()
        System.setProperty("app.host1", server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    private fun login() {
        SpUtils.putString("phone", phone)
        SpUtils.putString("token", server.tokenFor(phone))
    }

    /**
     * With a null active network, ConnectivityManager reports no connection, which sends the
     * screens down their device-store path.
     */
    private fun offline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(null)

    /**
     * Asserting code 200 stops a test at a failed seed, instead of at a later and less telling
     * screen assertion.
     */
    private fun serverBill(date: String, amount: String) = runBlocking {
        assertEquals(200, ApiClient(1).service.createAccountBooks(BillBean(billName = "餐饮", billAmount = amount, billDate = date)).code)
    }

    /**
     * The !! on data throws when the response carries none, failing the test at this call.
     */
    private fun serverMonth(month: String) = runBlocking { ApiClient(1).service.monthlyList(month, 1).data!! }

    /**
     * Up to 300 rounds of idling plus a 20 ms sleep, about six seconds, before the test fails with
     * the waited-for description.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(300) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Kept so that backHome can pause and resume the very activity that home() built.
     */
    private lateinit var homeController: ActivityController<MainActivity>

    private fun home(): Pair<MainActivity, View> {
        homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = homeController.get()
        // The book fragment must exist once setup returns; !! fails the test otherwise.
        return activity to activity.supportFragmentManager.findFragmentByTag("book")!!.requireView()
    }

    /** Back on the home after another screen: it reloads the month. */
    private fun backHome() {
        homeController.pause().resume()
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        // Exact 480×1600 specs followed by layout make the adapter bind the visible rows, so
        // findViewHolderForAdapterPosition can find them.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    private fun RecyclerView.click(position: Int, id: Int = 0) {
        // A position with no bound holder fails on !!. With id 0 the whole row is clicked;
        // otherwise only the child view with that id is clicked.
        val row = laidOut().findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById(id)).performClick()
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // Each nextStartedActivity call consumes one recorded intent, and its class name is
        // checked before the activity is built from it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Clicks in argument order, so press(tv_num_1, tv_num_2, tv_plus, tv_num_3) types "12+3".
     */
    private fun Activity.press(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * The dialog belongs to the book fragment's child fragment manager, not to the activity's, so
     * it is looked up there.
     */
    private fun bookDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("book")!!.childFragmentManager
            .findFragmentByTag("mWCAccountTypeListDialog") as DialogFragment

    private fun pickMonth(view: View, year: Int, month: Int) {
        view.findViewById<View>(R.id.tv_home_date).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // The month picker is one-based: pickMonth(view, 2024, 3) makes the label read "2024-03".
        picker.findViewById<NumberPicker>(R.id.np_year).value = year
        picker.findViewById<NumberPicker>(R.id.np_month).value = month
        picker.findViewById<View>(R.id.tv_confirm).performClick()
    }

    private fun latestDialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun monthViewPicksMonthAndLoadsItFromServer() {
        login()
        serverBill("2024-03-05", "12.5")
        val (activity, view) = home()
        pickMonth(view, 2024, 3)
        assertEquals("2024-03", text(view, R.id.tv_home_date))
        val list = view.findViewById<RecyclerView>(R.id.rv_bill)
        // One March bill gives two adapter items, with the bill at position 1; its 12.5 amount
        // shows as "12.50".
        waitFor("the March bills") { list.adapter!!.itemCount == 2 }
        assertEquals("12.50", text(view, R.id.tv_expenditure))
        assertEquals("餐饮", text(list.laidOut().getChildAt(1), R.id.tv_bill_name))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun bookListSelectsAndDeletesOnline() {
        login()
        runBlocking { ApiClient(1).service.createBook(AccountBookItem().apply { booksType = 3 }) }
        val (activity, view) = home()
        view.findViewById<View>(R.id.ly_account_type).performClick()
        var rows = bookDialog(activity).requireView().findViewById<RecyclerView>(R.id.ry_account_type)
        waitFor("the server's books") { rows.adapter!!.itemCount == 2 }
        synchronized(server) { // the server answers nothing meanwhile: a reload stays pending
            (bookDialog(activity) as com.daltavo.book.label.AccountTypeDialog).refreshData()
            assertEquals(0, rows.adapter!!.itemCount) // no rows shown that the dialog no longer holds
        }
        // Once the lock is released, the pending reload completes and both books return.
        waitFor("the books reloaded") { rows.adapter!!.itemCount == 2 }
        rows.click(1)
        assertEquals("宠物账本", text(view, R.id.tv_account_type))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past ClickBinder's double-tap guard

        view.findViewById<View>(R.id.ly_account_type).performClick()
        rows = bookDialog(activity).requireView().findViewById(R.id.ry_account_type)
        waitFor("the books again") { rows.adapter!!.itemCount == 2 }
        bookDialog(activity).requireView().findViewById<View>(R.id.ly_manage_account).performClick()
        // Manage mode shows a delete icon on each row. Deleting row 1 and confirming makes the
        // title fall back to "标准账本", and the server then keeps only booksType 1.
        rows.click(1, R.id.iv_detela_account)
        latestDialogClick(R.id.tv_confirm)
        waitFor("the book deleted") { text(view, R.id.tv_account_type) == "标准账本" }
        assertEquals(listOf(1), runBlocking { ApiClient(1).service.booksList("").data!!.map { it.booksType } })
    }

    @Test
    fun bookListOfflineAddsAndDeletesLocalBooksWithTheirBills() {
        offline()
        // Locale.US keeps the digits ASCII. Bills dated in the current month appear because home
        // opens on the current month.
        val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
        DayBillStore.addBill(BillBean(billName = "餐饮", billAmount = "5", billDate = "$month-01"))
        // This bill goes to book type 3, so the default book's total counts only the 5 bill; after
        // switching to "宠物账本" the total becomes 7.
        DayBillStore.addBill(BillBean(billName = "购物", billAmount = "7", billDate = "$month-02", booksType = 3))
        val (activity, view) = home()
        assertEquals("5", text(view, R.id.tv_expenditure))
        view.findViewById<View>(R.id.ly_account_type).performClick()
        var dialog = bookDialog(activity).requireView()
        var rows = dialog.findViewById<RecyclerView>(R.id.ry_account_type)
        assertEquals(1, rows.adapter!!.itemCount)
        dialog.findViewById<View>(R.id.ly_add_accout).performClick()
        latestDialogClick(R.id.iv_add_pet)
        // Adding the pet book offline stores it in LocalBookStore beside the default book 1, and
        // the dialog that is already open grows to two rows without reopening.
        assertEquals(listOf(1, 3), LocalBookStore.defaultBooks().map { it.booksType })
        assertEquals(2, rows.adapter!!.itemCount)
        rows.click(1)
        assertEquals("宠物账本", text(view, R.id.tv_account_type))
        assertEquals("7", text(view, R.id.tv_expenditure))
        // The same one-second wait past the double-tap guard as in the online book test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        view.findViewById<View>(R.id.ly_account_type).performClick()
        dialog = bookDialog(activity).requireView()
        rows = dialog.findViewById(R.id.ry_account_type)
        dialog.findViewById<View>(R.id.ly_manage_account).performClick()
        rows.click(1, R.id.iv_detela_account)
        latestDialogClick(R.id.tv_confirm)
        // Deleting a local book also deletes its bills: only the booksType 1 bill remains, and the
        // home falls back to that book's total of 5.
        assertEquals(listOf(1), LocalBookStore.defaultBooks().map { it.booksType })
        assertEquals(listOf(1), DayBillStore.getBills()!!.map { it.booksType })
        assertEquals("5", text(view, R.id.tv_expenditure))
    }

    @Test
    fun monthPickWhenLoggedOutShowsThatMonthFromTheDevice() {
        // No login here, so the month pick reads the device store, and no error toast may appear.
        DayBillStore.addBill(BillBean(billName = "交通", billAmount = "3", billDate = "2024-02-10"))
        val (_, view) = home()
        pickMonth(view, 2024, 2)
        ShadowLooper.idleMainLooper()
        assertEquals("3", text(view, R.id.tv_expenditure))
        // One stored bill again gives two adapter items.
        assertEquals(2, view.findViewById<RecyclerView>(R.id.rv_bill).adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addBookDialogCreatesOnServerAndOpensEditor() {
        login()
        val (activity, view) = home()
        view.findViewById<View>(R.id.iv_add_account).performClick()
        latestDialogClick(R.id.iv_add_family)
        // A successful create closes the dialog; the server then lists a book with booksType 5.
        waitFor("the dialog closed") { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(runBlocking { ApiClient(1).service.booksList("").data!!.any { it.booksType == 5 } })
        // Waits past the double-tap guard. The second identical create gets the server's "账本已存在"
        // message, and the pet option is then clicked in the still-latest dialog, which opens the
        // editor for a result with accounttype 3.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        view.findViewById<View>(R.id.iv_add_account).performClick()
        latestDialogClick(R.id.iv_add_family)
        waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "账本已存在" }
        latestDialogClick(R.id.iv_pet_account)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AccountEditActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("accounttype", 0))
    }

    @Test
    fun billIsAddedSeenOpenedAndEditedOnline() {
        login()
        val (activity, view) = home()
        view.findViewById<View>(R.id.iv_add_bill).performClick()
        val editor = started(activity, AccountEditActivity::class.java)
        // After an operator, the finish key becomes "="; the first finish evaluates 12+3 to 15,
        // and the second finish saves.
        editor.press(R.id.tv_num_1, R.id.tv_num_2, R.id.tv_plus, R.id.tv_num_3)
        assertEquals("=", text(editor.window.decorView, R.id.tv_finish))
        editor.press(R.id.tv_finish)
        assertEquals("15", text(editor.window.decorView, R.id.tv_amount))
        editor.press(R.id.tv_finish)
        waitFor("the bill saved") { editor.isFinishing }

        val month = text(view, R.id.tv_home_date)
        // The month comes from the home label, and the server's total of "15.00" shows the bill
        // was saved online.
        assertEquals("15.00", serverMonth(month).totalExpenditureAmount)
        val list = view.findViewById<RecyclerView>(R.id.rv_bill)
        backHome()
        waitFor("the bill in its month") { list.adapter!!.itemCount == 2 }
        list.click(1)
        val detail = started(activity, BillDetailActivity::class.java)
        assertEquals("餐饮", text(detail.window.decorView, R.id.tv_bill_name))

        detail.press(R.id.tv_editor)
        val edit = started(detail, AccountEditActivity::class.java)
        // The deletions clear the previous amount before 2 and 0 are typed, so the edited amount
        // is 20.
        edit.press(R.id.tv_del, R.id.tv_del, R.id.tv_del, R.id.tv_del, R.id.tv_del, R.id.tv_num_2, R.id.tv_num_0, R.id.tv_finish)
        waitFor("the edit saved") { edit.isFinishing }
        // Separately built activities do not exchange results, so the editor's result intent is
        // handed to the detail by hand, which then shows "20.00".
        shadowOf(detail).receiveResult(Intent(detail, AccountEditActivity::class.java), Activity.RESULT_OK, shadowOf(edit).resultIntent)
        assertEquals("20.00", serverMonth(month).totalExpenditureAmount)
        assertEquals("20.00", detail.billAmount)
    }

    @Test
    fun detailSharesAndDeletesOnline() {
        login()
        serverBill("2024-03-05", "8")
        // Takes the first bill of the first day in March from the server and passes its fields as
        // extras, the way a list tap would.
        val bill = serverMonth("2024-03").dailyBillDetailList!![0].userAccountBooks!![0]
        val intent = Intent(RuntimeEnvironment.getApplication(), BillDetailActivity::class.java)
            .putExtra("billId", bill.id).putExtra("billName", bill.billName).putExtra("billTypeName", "支出")
            .putExtra("billAmount", bill.billAmount).putExtra("billDate", bill.billDate).putExtra("chooseMonth", "2024-03")
        val detail = Robolectric.buildActivity(BillDetailActivity::class.java, intent).setup().get()
        detail.press(R.id.iv_share)
        val share = started(detail, BillShareActivity::class.java)
        assertEquals("8.00", text(share.window.decorView, R.id.tv_bill_amount))
        share.press(R.id.tv_share)
        // Sharing starts a system chooser intent, not a concrete target.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).nextStartedActivity.action)

        detail.press(R.id.tv_delete)
        latestDialogClick(R.id.tv_confirm)
        waitFor("the bill deleted") { detail.isFinishing }
        assertTrue(serverMonth("2024-03").dailyBillDetailList!!.isEmpty())
    }

    @Test
    fun detailDeleteThatFailsShowsTheErrorAndStays() {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), BillDetailActivity::class.java)
            .putExtra("billId", 7L).putExtra("billName", "餐饮").putExtra("billTypeName", "支出").putExtra("billAmount", "8")
        val detail = Robolectric.buildActivity(BillDetailActivity::class.java, intent).setup().get()
        // The server is stopped before the delete, so the request fails; the error toast carries
        // the exception text, and the detail stays open.
        server.stop()
        detail.press(R.id.tv_delete)
        latestDialogClick(R.id.tv_confirm)
        waitFor("the error shown") { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"))
        assertFalse(detail.isFinishing)
    }

    @Test
    fun billIsAddedAndDeletedOffline() {
        val (activity, view) = home()
        view.findViewById<View>(R.id.iv_add_bill).performClick()
        val editor = started(activity, AccountEditActivity::class.java)
        // With no operator typed, the first finish saves at once, and offline the editor finishes
        // without waiting; 9.5 then shows as "9.50".
        editor.press(R.id.tv_num_9, R.id.tv_dot, R.id.tv_num_5, R.id.tv_finish)
        assertTrue(editor.isFinishing)
        backHome()
        val list = view.findViewById<RecyclerView>(R.id.rv_bill)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("9.50", text(view, R.id.tv_expenditure))
        list.click(1)
        val detail = started(activity, BillDetailActivity::class.java)
        detail.press(R.id.tv_delete)
        latestDialogClick(R.id.tv_confirm)
        assertTrue(detail.isFinishing)
        // Reads the shown month from the device store: after the delete its total is "0.00" and it
        // has no days.
        val month = DayBillStore.monthBill(text(view, R.id.tv_home_date), 1)!!
        assertEquals("0.00", month.totalExpenditureAmount)
        assertTrue(month.dailyBillDetailList!!.isEmpty())
    }

    @Test
    fun labelDialogPicksStoredLabelAndRefusesEmptyOne() {
        LabelStore.saveLabel("午饭")
        val editor = Robolectric.buildActivity(AccountEditActivity::class.java).setup().get()
        editor.press(R.id.ly_remark)
        val dialog = (editor.supportFragmentManager.findFragmentByTag("mInputRemarkDialog") as DialogFragment).requireView()
        // The stored label is row 0 of the label list; tapping it fills the label field.
        dialog.findViewById<RecyclerView>(R.id.ry_label).click(0)
        assertEquals("午饭", text(dialog, R.id.et_label_content))
        // Clearing the label and confirming shows the "标签不能为空" toast instead of closing the
        // dialog.
        dialog.findViewById<View>(R.id.iv_colse_label).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("标签不能为空", ShadowToast.getTextOfLatestToast())

        // Tapping the label field opens a second dialog, whose entered text becomes the label.
        // tv_remark then shows the label followed by the remark, "晚饭便当", while tagName holds only
        // the label.
        dialog.findViewById<View>(R.id.et_label_content).performClick()
        val remark = (editor.supportFragmentManager.findFragmentByTag("mInputLablDialog") as DialogFragment).requireView()
        remark.findViewById<EditText>(R.id.et_remark).setText("晚饭")
        remark.findViewById<View>(R.id.tv_confirm).performClick()
        dialog.findViewById<EditText>(R.id.et_remark).setText("便当")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("晚饭便当", text(editor.window.decorView, R.id.tv_remark))
        assertEquals("晚饭", editor.tagName)
    }
}
