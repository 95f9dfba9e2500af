/*
 * Keeps offline bills as one JSON list of month buckets, each keyed by month and account-book
 * type. Every call reads the whole list from prefs, changes it and writes it all back, so there is
 * no cached copy to go stale. addBill and removeBill keep each day's and each month's income and
 * expenditure totals in step with the bill lists. These totals are stored as decimal strings.
 */
package app.core.ui.helper

import app.common.util.SpUtils
import com.gm.account.family.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mvsjd.qahsa.ioskan.BillBean
import com.mvsjd.qahsa.ioskan.DailyBillDetail
import com.mvsjd.qahsa.ioskan.HomeBill
import java.math.BigDecimal

/** One month of one account book's bills kept on the device: date is the month ("yyyy-MM"). */
class DayBill(var date: String? = null, var jZHomeBillBean: HomeBill? = null, var booksType: Int = 1)

/**
 * The bills kept on the device when no user is logged in (the offline month view reads them,
 * the editor adds to them, the detail screen deletes from them); saved as JSON in the app prefs.
 */
object DayBillStore {
    private const val KEY = "day_bills"
    private val gson = Gson()

    val expenditureNames = listOf("餐饮", "购物", "交通", "日用", "娱乐", "医疗", "其他")
    val incomeNames = listOf("工资", "奖金", "理财", "其他收入")

    fun getBills(): MutableList<DayBill>? {
        val json = SpUtils.getString(KEY)
        // An empty stored value returns a new empty list instead of being parsed.
        if (json.isEmpty()) return mutableListOf()
        // The TypeToken keeps the element type, so Gson builds DayBill objects rather than maps.
        return gson.fromJson(json, object : TypeToken<MutableList<DayBill>>() {}.type)
    }

    fun save(bills: List<DayBill>) {
        SpUtils.putString(KEY, gson.toJson(bills))
    }

    fun monthBill(month: String, booksType: Int): HomeBill? =
        getBills()?.firstOrNull { it.date == month && it.booksType == booksType }?.jZHomeBillBean

    /** Drops every month of a deleted account book. */
    fun removeBook(booksType: Int) {
        save(getBills().orEmpty().filter { it.booksType != booksType })
    }

    fun iconFor(billName: String): Int =
        if (billName in incomeNames) R.mipmap.ic_bill_income else R.mipmap.ic_bill_expenditure

    /** Adds a bill to its book's day (billDate "yyyy-MM-dd") and that day's and month's totals; gives it ids. */
    fun addBill(bill: BillBean) {
        val bills = getBills() ?: mutableListOf()
        val date = bill.billDate ?: return
        // The first seven characters of yyyy-MM-dd form the month key yyyy-MM. A billDate shorter
        // than seven characters makes substring throw.
        val month = date.substring(0, 7)
        // When this month and book have no bucket yet, a new one is created with zero totals and
        // appended before the bill goes in.
        val dayBill = bills.firstOrNull { it.date == month && it.booksType == bill.booksType }
            ?: DayBill(month, HomeBill().apply {
                totalIncomeAmount = "0"
                totalExpenditureAmount = "0"
                dailyBillDetailList = mutableListOf()
            }, bill.booksType).also { bills.add(it) }
        val homeBill = dayBill.jZHomeBillBean!!
        val details = homeBill.dailyBillDetailList ?: mutableListOf<DailyBillDetail>().also { homeBill.dailyBillDetailList = it }
        val detail = details.firstOrNull { it.billDate == date } ?: DailyBillDetail().apply {
            id = System.currentTimeMillis()
            billDate = date
            incomeAmount = "0"
            expenditureAmount = "0"
            userAccountBooks = mutableListOf()
        }.also { details.add(it); details.sortByDescending { d -> d.billDate } }
        // An id of 0 counts as unset and is replaced by nanoTime, because removeBill finds bills
        // by id.
        if (bill.id == 0L) bill.id = System.nanoTime()
        bill.dailyBillId = detail.id
        bill.chooseMonth = month
        // Amounts go through a BigDecimal of their string form, so sums stay exact: a total of 0.1
        // plus an amount of 0.2 stores 0.3, not a binary-rounded value.
        val amount = BigDecimal(bill.billAmount.toString())
        // Only billType 1 counts as income; every other value is expenditure, here and in
        // removeBill.
        if (bill.billType == 1) {
            detail.incomeAmount = BigDecimal(detail.incomeAmount).add(amount).toString()
            homeBill.totalIncomeAmount = BigDecimal(homeBill.totalIncomeAmount).add(amount).toString()
        } else {
            detail.expenditureAmount = BigDecimal(detail.expenditureAmount).add(amount).toString()
            homeBill.totalExpenditureAmount = BigDecimal(homeBill.totalExpenditureAmount).add(amount).toString()
        }
        (detail.userAccountBooks ?: mutableListOf<BillBean>().also { detail.userAccountBooks = it }).add(0, bill)
        save(bills)
    }

    /** Takes a bill out of whichever day holds it, with its amount out of the totals. */
    fun removeBill(billId: Long) {
        // Scans every month and book and acts on the first bill with this id. An unknown id saves
        // nothing.
        val bills = getBills() ?: return
        for (dayBill in bills) {
            val homeBill = dayBill.jZHomeBillBean ?: continue
            val details = homeBill.dailyBillDetailList ?: continue
            for (detail in details) {
                val old = detail.userAccountBooks?.firstOrNull { it.id == billId } ?: continue
                val amount = BigDecimal(old.billAmount.toString())
                if (old.billType == 1) {
                    detail.incomeAmount = BigDecimal(detail.incomeAmount).subtract(amount).toString()
                    homeBill.totalIncomeAmount = BigDecimal(homeBill.totalIncomeAmount).subtract(amount).toString()
                } else {
                    detail.expenditureAmount = BigDecimal(detail.expenditureAmount).subtract(amount).toString()
                    homeBill.totalExpenditureAmount = BigDecimal(homeBill.totalExpenditureAmount).subtract(amount).toString()
                }
                detail.userAccountBooks!!.remove(old)
                // A day that loses its last bill is dropped, but its month bucket stays. Returning
                // right after this keeps the loop from running on the changed list.
                if (detail.userAccountBooks!!.isEmpty()) details.remove(detail)
                save(bills)
                return
            }
        }
    }
}
