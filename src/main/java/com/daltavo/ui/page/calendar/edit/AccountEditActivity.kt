/*
 * Keypad-driven editor that builds one BillBean from the activity's fields and saves it either on
 * the server or locally. initViews reads the extras into those fields and wires up every view.
 * input() builds the amount text one key at a time, and finishInput() reduces a +/- expression to
 * one number. setMode() checks the amount, saves the bill and then calls saved(), which either
 * clears the form or returns the bill and closes. The category grid reads billName directly, so
 * every change to billName must be followed by a redraw.
 */
package com.daltavo.ui.page.calendar.edit

import accounting.local.data.store.LocalBookStore
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ClickBinder
import app.common.util.NetworkUtils
import app.common.util.goToLogin
import app.common.util.isLoggedIn
import app.common.util.isNeedLogin
import app.common.util.showToast
import app.core.ui.helper.DayBillStore
import app.network.api.client.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.lib.util.LabelStore
import com.daltavo.app.ui.calendar.activity.FinishListener
import com.daltavo.app.ui.calendar.activity.RecordAgainListener
import com.daltavo.app.ui.calendar.activity.ShowRemarkListener
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.BillBean
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.torbeza.llcnms.label.LabelDialog
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The bill editor: kind (expenditure
 * or income), category, amount on a keypad ("+"/"-" make tv_finish "=", which sums up; then
 * "完成" saves and closes, "再记" saves and starts the next bill), date, remark and label.
 * Extras: the book as "accounttype" (Int) or "accountType" (its name or number); "isAppend" 2 edits
 * the bill in the other extras and returns it as "singleBillBean". Saved through the server when
 * logged in, else in DayBillStore.
 */
class AccountEditActivity : BaseActivity() {
    var labelDialog: LabelDialog? = null
    /**
     * Public so the remark and label listeners can set them. setMode copies them into the bill,
     * and saved() clears them before the next bill.
     */
    var remark: String? = null
    var tagName: String? = null

    /**
     * 1 adds a new bill and 2 edits the bill passed in the extras. The value decides the server
     * call, whether the local entry is replaced, and what saved() does.
     */
    private var isAppend = 1
    /**
     * Both ids stay 0 for a new bill and are copied into the BillBean in either case.
     */
    private var billId = 0L
    private var dailyBillId = 0L
    private var booksType = 1
    /**
     * 1 is income and 2 is expenditure, as set by showBillType.
     */
    private var billType = 2
    private var billName = ""
    /**
     * Kept as yyyy-MM-dd, because pickDate and the bill's chooseMonth both depend on that format.
     */
    private var billDate = ""
    private val categoryAdapter = CategoryAdapter()

    override fun getLayoutId(): Int = R.layout.activity_account_edit

    override fun initViews() {
        isAppend = intent.getIntExtra("isAppend", 1)
        // The Int extra wins. Otherwise the String extra is read as a number or compared with the
        // names of books 1 to 6, and anything else falls back to 1. For example, "3" gives 3 and
        // an unknown name gives 1.
        booksType = if (intent.hasExtra("accounttype")) intent.getIntExtra("accounttype", 1)
        else intent.getStringExtra("accountType")?.let { name -> name.toIntOrNull() ?: (1..6).firstOrNull { LocalBookStore.bookName(it) == name } } ?: 1
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        val chooseMonth = intent.getStringExtra("chooseMonth").orEmpty()
        // A yyyy-MM month other than the current one starts the date on that month's first day;
        // anything else, including a missing extra, uses today.
        billDate = if (chooseMonth.length == 7 && !today.startsWith(chooseMonth)) "$chooseMonth-01" else today
        if (isAppend == 2) {
            billId = intent.getLongExtra("billId", 0L)
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)
            // A billTypeName of 收入 forces income even when the billType extra says otherwise.
            billType = if (intent.getStringExtra("billTypeName") == "收入") 1 else intent.getIntExtra("billType", 2)
            billName = intent.getStringExtra("billName").orEmpty()
            billDate = intent.getStringExtra("billDate") ?: billDate
            remark = intent.getStringExtra("remarks")
            tagName = intent.getStringExtra("tagName")
            findViewById<TextView>(R.id.tv_amount).text = intent.getStringExtra("billAmount").orEmpty()
            // The remark line shows the label and the remark joined together, label first.
            findViewById<TextView>(R.id.tv_remark).text = tagName.orEmpty() + remark.orEmpty()
        }
        findViewById<TextView>(R.id.tv_title).text = LocalBookStore.bookName(booksType)
        findViewById<TextView>(R.id.tv_date).text = billDate
        findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_category).adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener { _, _, position ->
            billName = categoryAdapter.data[position]
            // The whole grid is rebound because convert marks the selected cell by comparing it
            // with billName.
            categoryAdapter.notifyDataSetChanged()
        }
        // A new bill starts on the first category; an edited bill keeps its category name.
        showBillType(billType, billName.isEmpty())

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_expenditure).setOnClickListener { showBillType(2, true) }
        findViewById<TextView>(R.id.tv_income).setOnClickListener { showBillType(1, true) }
        findViewById<TextView>(R.id.tv_date).setOnClickListener { pickDate() }
        val keys = mapOf(
            R.id.tv_num_0 to "0", R.id.tv_num_1 to "1", R.id.tv_num_2 to "2", R.id.tv_num_3 to "3",
            R.id.tv_num_4 to "4", R.id.tv_num_5 to "5", R.id.tv_num_6 to "6", R.id.tv_num_7 to "7",
            R.id.tv_num_8 to "8", R.id.tv_num_9 to "9", R.id.tv_dot to ".", R.id.tv_plus to "+", R.id.tv_minus to "-"
        )
        keys.forEach { (id, key) -> findViewById<TextView>(id).setOnClickListener { input(key) } }
        // The delete key sends an empty key, which input() treats as backspace.
        findViewById<TextView>(R.id.tv_del).setOnClickListener { input("") }
        // tv_finish goes through FinishListener; input() switches its label between = and 完成.
        findViewById<TextView>(R.id.tv_finish).setOnClickListener(FinishListener(this))
        ClickBinder.bind(findViewById<TextView>(R.id.tv_again), RecordAgainListener(this))
        ClickBinder.bind(findViewById(R.id.ly_remark), ShowRemarkListener(this))
    }

    private fun showBillType(type: Int, pickFirst: Boolean) {
        billType = type
        val names = if (type == 1) DayBillStore.incomeNames else DayBillStore.expenditureNames
        // Relies on the category list having at least one name.
        if (pickFirst) billName = names[0]
        findViewById<TextView>(R.id.tv_expenditure).isSelected = type != 1
        findViewById<TextView>(R.id.tv_income).isSelected = type == 1
        categoryAdapter.setList(names)
    }

    private fun pickDate() {
        // Assumes billDate is a numeric yyyy-MM-dd. DatePickerDialog counts months from 0, hence
        // the -1 here and the +1 when writing the date back.
        val parts = billDate.split("-").map { it.toInt() }
        DatePickerDialog(this, { _, y, m, d ->
            billDate = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
            findViewById<TextView>(R.id.tv_date).text = billDate
        }, parts[0], parts[1] - 1, parts[2]).show()
    }

    /** A keypad key: a digit, ".", "+", "-", or "" to delete the last character. */
    private fun input(key: String) {
        val amount = findViewById<TextView>(R.id.tv_amount)
        var text = amount.text.toString()
        val last = text.lastOrNull()
        text = when {
            key.isEmpty() -> text.dropLast(1)
            key == "+" || key == "-" -> when {
                text.isEmpty() -> text
                // A trailing operator or dot is replaced: 12. followed by + gives 12+, and 5+
                // followed by - gives 5-. An operator on empty text is ignored, so the text never
                // starts with one.
                last == '+' || last == '-' || last == '.' -> text.dropLast(1) + key
                else -> text + key
            }
            else -> {
                // The term being typed: one ".", at most two decimals.
                val term = text.takeLastWhile { it != '+' && it != '-' }
                // A dot is refused when the term has no digits yet or already has a dot. A digit
                // is refused after two decimals, so 3.45 stays 3.45 when 6 is pressed.
                if (key == ".") { if (term.isEmpty() || '.' in term) text else text + key }
                else if ('.' in term && term.substringAfter('.').length >= 2) text else text + key
            }
        }
        amount.text = text
        // = appears whenever an operator comes after the first character, showing that the next
        // tap will add the terms up.
        findViewById<TextView>(R.id.tv_finish).text = if (hasOperator(text)) "=" else "完成"
    }

    /**
     * The first character is skipped, so a negative sum such as -5 counts as a plain amount and
     * not as an expression.
     */
    private fun hasOperator(text: String) = text.drop(1).any { it == '+' || it == '-' }

    /** Sums up the amount's "+" and "-" terms into one amount. */
    fun finishInput() {
        val amount = findViewById<TextView>(R.id.tv_amount)
        // Trailing operators or dots are dropped before parsing, so 12+3. is summed as 12+3.
        val text = amount.text.toString().trimEnd('+', '-', '.')
        var sum = BigDecimal.ZERO
        // Each match carries its own sign: 12+3.5-2 gives 12, +3.5 and -2, so the sum is 13.5.
        // Empty text sums to 0.
        Regex("[+-]?[0-9.]+").findAll(text).forEach { sum = sum.add(BigDecimal(it.value)) }
        // stripTrailingZeros together with toPlainString prints 10.50 as 10.5 and 10 as 10, never
        // in exponent form.
        amount.text = sum.stripTrailingZeros().toPlainString()
    }

    /** Saves the bill: [mode] 2 closes the editor, 1 keeps it open for the next bill. */
    fun setMode(mode: Int) {
        // A pending expression is added up first, so the saved amount is the one the user sees.
        if (hasOperator(findViewById<TextView>(R.id.tv_amount).text.toString())) finishInput()
        val amount = findViewById<TextView>(R.id.tv_amount).text.toString().trimEnd('.').toBigDecimalOrNull()
        // Zero, a negative sum or text that cannot be parsed stops the save with a prompt, and
        // nothing is stored.
        if (amount == null || amount.signum() <= 0) {
            showToast("请输入金额")
            return
        }
        // The amount is fixed to two decimals, rounding half up, and chooseMonth is the yyyy-MM
        // start of the date.
        val bill = BillBean(
            id = billId, dailyBillId = dailyBillId, billType = billType,
            billTypeName = if (billType == 1) "收入" else "支出", billName = billName,
            billAmount = amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), billDate = billDate,
            remarks = remark.orEmpty(), tagName = tagName, chooseMonth = billDate.substring(0, 7), booksType = booksType
        )
        // The label is added to the history before the save is attempted, so it is kept even if
        // the server call fails later.
        LabelStore.saveLabel(tagName)
        if (!isLoggedIn()) {
            // A local edit replaces the old entry: the old one is removed by billId before the new
            // one is added.
            if (isAppend == 2) DayBillStore.removeBill(billId)
            DayBillStore.addBill(bill)
            saved(bill, mode)
            return
        }
        // When logged in there is no local fallback, so without a network nothing is saved.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast("网络连接失败")
            return
        }
        lifecycleScope.launch {
            try {
                val service = ApiClient(1).service
                // An edit goes to queryHomeBills and a new bill goes to createAccountBooks, both
                // with the same BillBean.
                val response = if (isAppend == 2) service.queryHomeBills(bill) else service.createAccountBooks(bill)
                if (response.code == 200) {
                    saved(bill, mode)
                } else if (isNeedLogin(response.code, response.message)) {
                    // A login-expired reply opens the login screen, and the form keeps its input.
                    goToLogin(this@AccountEditActivity, 0)
                } else {
                    showToast(response.message)
                }
            } catch (e: Exception) {
                showToast(e.toString())
            }
        }
    }

    private fun saved(bill: BillBean, mode: Int) {
        showToast("保存成功")
        // Only a new bill saved with mode 1 keeps the editor open. Category, kind and date are
        // kept, while amount, remark and label are cleared.
        if (isAppend != 2 && mode == 1) {
            remark = null
            tagName = null
            findViewById<TextView>(R.id.tv_amount).text = ""
            findViewById<TextView>(R.id.tv_remark).text = ""
            findViewById<TextView>(R.id.tv_finish).text = "完成"
            return
        }
        // Every other case returns the saved bill as singleBillBean and closes, including an edit
        // saved with mode 1.
        setResult(Activity.RESULT_OK, Intent().putExtra("singleBillBean", bill))
        finish()
    }

    /**
     * Declared inner so convert can read the activity's billName to mark the selected category.
     */
    private inner class CategoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bill_category) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setImageResource(R.id.iv_category_icon, DayBillStore.iconFor(item))
            holder.setText(R.id.tv_category_name, item)
            holder.itemView.isSelected = item == billName
        }
    }
}
