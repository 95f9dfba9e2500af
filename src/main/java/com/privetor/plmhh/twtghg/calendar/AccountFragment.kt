/*
 * Bookkeeping home tab. Every resume reloads the shown month: loadMonthData calls monthlyList when
 * logged in, and loadOfflineData asks DayBillStore otherwise. showBills flattens the result into
 * day and bill rows for BillListAdapter. The tv_account_type label is the shared state:
 * currentBooksType parses it back to a book number, so the label must change before any reload.
 * Clicks hand action objects to DialogUtils.showDialog, and returning from the add, edit and
 * detail screens reloads through onResume.
 */
package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import accounting.local.data.store.LocalBookStore
import app.account.dialog.DatePickDialog
import app.common.util.goToLogin
import app.common.util.isLoggedIn
import app.common.util.isNeedLogin
import app.common.util.showToast
import app.core.ui.helper.DayBillStore
import app.network.api.client.ApiClient
import com.daltavo.book.label.AccountTypeDialog
import com.gm.account.family.R
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.mvsjd.qahsa.ioskan.HomeBill
import com.privetor.plmhh.twtghg.oplsj.ytruh.BillDetailActivity
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.privetor.plmhh.twtghg.widget.CalendarWidget
import com.umeng.analytics.MobclickAgent
import app.common.util.ClickBinder
import core.data.model.entity.bill.BillListItem
import app.common.util.DialogUtils
import app.common.util.NetworkUtils
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The bookkeeping home (a tab of MainActivity): the month's bills of the chosen account book, from
 * the server when logged in, else from the device (DayBillStore).
 */
class AccountFragment : Fragment(R.layout.fragment_account) {

    private var accountTypeDialog: AccountTypeDialog? = null
    /**
     * Holds exactly the rows last given to billAdapter, since OpenBillDetailAction indexes it with
     * the adapter position.
     */
    private var billList: List<BillListItem> = emptyList()
    /**
     * The month shown ("yyyy-MM"), set by setHomeDate and passed on to the add and detail screens.
     */
    private var chooseMonth: String = ""
    /**
     * Only stored and read through setDatePickerDialog and getDatePickerDialog.
     */
    private var datePickerDialog: DatePickDialog? = null
    /**
     * The tapped position is looked up in billList only when the action runs.
     */
    private val billAdapter = BillListAdapter { position ->
        DialogUtils.showDialog(requireActivity(), OpenBillDetailAction(position))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1. March gives 2, becomes 3 and is padded to
        // "03".
        val month = now.get(Calendar.MONTH) + 1
        setHomeDate("${now.get(Calendar.YEAR)}-${if (month < 10) "0$month" else month}")
        view.findViewById<TextView>(R.id.tv_home_date).text = getSelectedDate()
        view.findViewById<CalendarWidget>(R.id.calendarView).setDate(now.get(Calendar.YEAR), month, now.get(Calendar.DAY_OF_MONTH))
        // Every newly created view starts on book 1, whatever book the label showed before.
        view.findViewById<TextView>(R.id.tv_account_type).text = getAccountTypeName(1)
        view.findViewById<RecyclerView>(R.id.rv_bill).adapter = billAdapter
        ClickBinder.bind(view.findViewById(R.id.tv_home_date), ChooseMonthClickListener(this))
        ClickBinder.bind(view.findViewById(R.id.ly_account_type), ShowAccountTypeClick())
        ClickBinder.bind(view.findViewById(R.id.iv_add_bill), OpenAddBillClick())
        ClickBinder.bind(view.findViewById(R.id.tv_empty), OpenAccountTypeEditClick())
        ClickBinder.bind(view.findViewById(R.id.iv_user), OpenProfileClickListener(this))
        ClickBinder.bind(view.findViewById(R.id.iv_add_account), ShowAccountDialogClickListener(this))
    }

    /** Reloads the month whenever the home shows again (after adding, editing or deleting a bill). */
    override fun onResume() {
        super.onResume()
        if (isLoggedIn()) {
            // Logged in but offline: the list stays as it was and only a toast appears.
            if (NetworkUtils.isNetworkAvailable()) refreshBills() else showToast("网络连接失败")
        } else {
            // Without login the device store is read, which needs no network.
            loadBills()
        }
    }

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }

    /**
     * Each click passes its action to DialogUtils.showDialog instead of running it directly.
     */
    inner class ShowAccountTypeClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), ShowAccountTypeDialogAction())
        }
    }

    inner class OpenAddBillClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), OpenAddBillAction())
        }
    }

    inner class OpenAccountTypeEditClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), OpenAccountTypeEditAction())
        }
    }

    private inner class ShowAccountTypeDialogAction : () -> Unit {
        override fun invoke() {
            if (accountTypeDialog == null) {
                accountTypeDialog = AccountTypeDialog(this@AccountFragment)
            }
            // The dialog is built once and reused, but the listener is set again before every
            // show, so it always points at this fragment.
            accountTypeDialog!!.setOnTypeClickListener(AccountTypeSelectListener())
            accountTypeDialog!!.showNow(childFragmentManager, "mWCAccountTypeListDialog")
        }
    }

    private inner class AccountTypeSelectListener : AccountTypeDialog.OnTypeClickListener {
        override fun onTypeClick(index: Int) {
            // The index is handled as a deleted book's type and compared with the shown book in
            // onBookDeleted.
            onBookDeleted(index)
        }

        override fun onTypeSelected(accountIndex: Int) {
            // The label changes before the remote and network checks, so it shows the new type
            // even when no bills are reloaded.
            val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
            tvAccountType.text = getAccountTypeName(accountIndex)
            if (DialogUtils.isRemoteAccount()) {
                // A remote account needs a network connection to refresh; without one only a toast
                // is shown.
                if (NetworkUtils.isNetworkAvailable()) {
                    // showState opens the activity's loading dialog, which loadMonthData closes on
                    // every outcome; the inline spinner and list stay hidden until showBills runs.
                    showState(R.string.loading)
                    setProgressVisible(false)
                    setListVisible(false)
                    refreshBills()
                } else {
                    DialogUtils.showToast("网络连接失败")
                }
            } else {
                // Local books load synchronously, so no loading dialog is shown, and showBills
                // restores the list's visibility.
                setProgressVisible(false)
                setListVisible(false)
                loadBills()
            }
        }
    }

    private inner class OpenAddBillAction : () -> Unit {
        override fun invoke() {
            // When checkPermission fails, nothing else happens here.
            if (DialogUtils.checkPermission(requireActivity(), 1)) {
                // The analytics event is counted only when the permission check passes.
                MobclickAgent.onEvent(activity, "bill")
                val intent = Intent(activity, AccountEditActivity::class.java)
                val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
                // Only this screen gets the converted type; the edit and detail screens get the
                // raw trimmed label text.
                intent.putExtra("accountType", convertAccountType(tvAccountType.text.toString().trim()))
                intent.putExtra("chooseMonth", chooseMonth)
                // Request code 888 marks results from the add-bill screen; the type-edit and
                // bill-detail screens both use 100, so their results share one code.
                startActivityForResult(intent, 888)
            }
        }
    }

    private inner class OpenAccountTypeEditAction : () -> Unit {
        override fun invoke() {
            val intent = Intent(activity, AccountEditActivity::class.java)
            val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
            intent.putExtra("accountType", tvAccountType.text.toString().trim())
            startActivityForResult(intent, 100)
        }
    }

    private inner class OpenBillDetailAction(private val position: Int) : () -> Unit {
        override fun invoke() {
            // The position must be within billList or this throws; items with no userAccountBook
            // open nothing.
            val billItem = billList[position]
            val userAccountBook = billItem.userAccountBook ?: return

            val intent = Intent(context, BillDetailActivity::class.java).apply {
                // Together with the other extras, this lets the detail screen show the bill
                // without loading it again.
                putExtra("billId", userAccountBook.id)
                val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
                putExtra("accountType", tvAccountType.text.toString().trim())
                putExtra("dailyBillId", userAccountBook.dailyBillId)
                putExtra("billTypeName", userAccountBook.billTypeName)
                putExtra("billName", userAccountBook.billName)
                // The amount goes as a String, whatever type billAmount has.
                putExtra("billAmount", userAccountBook.billAmount.toString())
                putExtra("billDate", userAccountBook.billDate)
                putExtra("remarks", userAccountBook.remarks)
                putExtra("tagName", userAccountBook.tagName)
                putExtra("billType", userAccountBook.billType)
                putExtra("chooseMonth", chooseMonth)
            }
            startActivityForResult(intent, 100)
        }
    }

    /** A book was deleted in the book list: if it is the one shown, the standard book is shown instead. */
    private fun onBookDeleted(index: Int) {
        // Deleting any book other than the one shown changes nothing.
        if (currentBooksType() != index) return
        // The label is reset first because the reload below reads the book type from it.
        requireView().findViewById<TextView>(R.id.tv_account_type).text = getAccountTypeName(1)
        // This branch chooses by login state, whereas onTypeSelected chooses by
        // DialogUtils.isRemoteAccount and network.
        if (isLoggedIn()) refreshBills() else loadBills()
    }
    private fun getAccountTypeName(index: Int): String { return LocalBookStore.bookName(index) }
    /** The book's name as its type number ("日常账本" → "2"); an unknown name is the standard book. */
    private fun convertAccountType(type: String): String { return ((1..6).firstOrNull { getAccountTypeName(it) == type } ?: 1).toString() }
    /**
     * Reads the label on every call, so it reflects the latest setText. A name matching no book
     * counts as 1.
     */
    private fun currentBooksType(): Int = convertAccountType(requireView().findViewById<TextView>(R.id.tv_account_type).text.toString().trim()).toInt()
    fun showState(resId: Int) { showDialogWithId(resId) }
    /**
     * The loading dialog appears only when the host is a BaseActivity; in any other host the call
     * does nothing.
     */
    fun showDialogWithId(resId: Int) { (activity as? BaseActivity)?.showLoading(resId) }
    private fun hideState() { (activity as? BaseActivity)?.hideLoading() }
    fun setRefreshing(visible: Boolean) { requireView().findViewById<View>(R.id.pb_refresh).visibility = if (visible) View.VISIBLE else View.GONE }
    fun setProgressVisible(visible: Boolean) { requireView().findViewById<View>(R.id.pb_loading).visibility = if (visible) View.VISIBLE else View.GONE }
    fun setListVisible(visible: Boolean) { requireView().findViewById<View>(R.id.rv_bill).visibility = if (visible) View.VISIBLE else View.GONE }
    fun refreshBills() { loadMonthData() }
    fun loadBills() { loadOfflineData() }
    fun getDatePickerDialog(): DatePickDialog? = datePickerDialog
    fun setDatePickerDialog(dialog: DatePickDialog) { datePickerDialog = dialog }
    /** The month shown, "yyyy-MM"; also what the add and detail screens get as chooseMonth. */
    fun setHomeDate(month: String) { chooseMonth = month }
    fun getSelectedDate(): String = chooseMonth

    /** The month of the chosen book from the server (monthlyList). */
    fun loadMonthData() {
        // Month and book are captured before the coroutine starts, so changing either while the
        // request runs does not alter this request.
        val month = chooseMonth
        val booksType = currentBooksType()
        // The coroutine is bound to the view's lifecycle, not the fragment's, so it ends with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = ApiClient(1).service.monthlyList(month, booksType)
                // The loading dialog is closed on success and on every failure path, or it would
                // stay up after the request.
                hideState()
                // Only code 200 shows data. Every other outcome calls showBills(null), which
                // resets both totals to "0" and empties the list.
                if (response.code == 200) {
                    showBills(response.data)
                } else if (isNeedLogin(response.code, response.message)) {
                    showBills(null)
                    goToLogin(requireActivity(), 0)
                } else {
                    showBills(null)
                    showToast(response.message)
                }
            } catch (e: Exception) {
                hideState()
                showBills(null)
                // The toast shows the exception's toString, its class name followed by its
                // message.
                showToast(e.toString())
            }
        }
    }

    /** The month of the chosen book from the bills kept on the device. */
    fun loadOfflineData() {
        showBills(DayBillStore.monthBill(chooseMonth, currentBooksType()))
    }

    private fun showBills(homeBill: HomeBill?) {
        // Returns early when the fragment has no view, so late results are dropped.
        val view = view ?: return
        // Null data shows "0" for both totals.
        view.findViewById<TextView>(R.id.tv_income).text = homeBill?.totalIncomeAmount ?: "0"
        view.findViewById<TextView>(R.id.tv_expenditure).text = homeBill?.totalExpenditureAmount ?: "0"
        // Each day becomes a header row followed by one row per bill, so a day with two bills
        // yields three rows and adapter positions are not bill indices.
        billList = homeBill?.dailyBillDetailList.orEmpty().flatMap { day ->
            listOf(BillListItem(day)) + day.userAccountBooks.orEmpty().map { BillListItem(day, it) }
        }
        billAdapter.setItems(billList)
        setRefreshing(false)
        setProgressVisible(false)
        // An empty month hides the list and shows tv_empty, whose tap opens the type-edit screen.
        setListVisible(billList.isNotEmpty())
        view.findViewById<View>(R.id.tv_empty).visibility = if (billList.isEmpty()) View.VISIBLE else View.GONE
    }
}
