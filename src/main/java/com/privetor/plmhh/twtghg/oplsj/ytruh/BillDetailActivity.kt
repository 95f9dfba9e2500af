/*
 * Shows one bill's details and lets the user share, edit or delete it. initData reads the bill's
 * fields from the launching intent into the properties, and updateViews renders them. The edit
 * screen is started for result with request code 100, and onActivityResult copies the returned
 * bill into the same properties and renders again. When logged in, deleting goes to the server
 * through deleteBill; otherwise it edits the day bills cached in DayBillStore and saves them back.
 * The delete coroutine is kept in deleteJob so onDestroy can cancel it.
 */
package com.privetor.plmhh.twtghg.oplsj.ytruh

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.view.dialog.DeleteBillDialog
import app.common.util.isNeedLogin
import app.common.util.goToLogin
import app.common.util.loadGGIn
import app.common.util.isLoggedIn
import app.common.util.showToast
import app.common.util.ClickBinder
import app.core.ui.helper.DayBillStore
import app.common.util.StatusBarHelper
import app.common.util.NetworkUtils
import app.network.api.client.ApiClient
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.bumptech.glide.Glide
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.calendar.BillShareActivity
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvsjd.qahsa.ioskan.BillBean
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal

class BillDetailActivity : BaseActivity() {
    /**
     * Holds the server delete coroutine started by deleteBill, so that onDestroy can cancel it.
     */
    private var deleteJob: Job? = null

    var billDate: String? = null
        private set

    var tagName: String? = null
        private set
    var remarks: String? = null
        private set
    var billName: String? = null
        private set
    var billTypeName: String = ""
        private set
    var billAmount: String = ""
        private set
    var accountType: String? = null
        private set
    /**
     * Compared with the DayBillStore entry dates in the logged-out delete; it stays empty when the
     * intent has no chooseMonth extra.
     */
    var chooseMonth: String? = ""
        private set
    /**
     * Id of the day entry that holds this bill inside the cached month; together with chooseMonth
     * and billId it locates the bill in the local store.
     */
    var dailyBillId = 0L
        private set
    var billId = 0L
        private set
    /**
     * Passed on to the edit screen; it defaults to 2 when the intent has no billType.
     */
    private var billType = 2
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the edit screen, started with request code 100, are handled here; a
        // null data intent leaves the screen unchanged.
        if (requestCode == 100){
            if (data !=null){
                var singleBillBean = data.getSerializableExtra("singleBillBean") as BillBean
                // A billType of 1 gives the income label and every other value gives the expense
                // label; the local delete compares billTypeName against this same income string.
                billTypeName = when (singleBillBean.billType) {
                    1 -> {
                        "收入"
                    }
                    else -> "支出"
                }
                billId = singleBillBean.id
                billName = singleBillBean.billName
                billAmount = singleBillBean.billAmount.toString()
                billDate = singleBillBean.billDate
                remarks = singleBillBean.remarks
                tagName = singleBillBean.tagName
                chooseMonth = singleBillBean.chooseMonth
                dailyBillId = singleBillBean.dailyBillId
                // The numeric book type becomes its display name, e.g. 5 gives the family book
                // name and 1 falls through to the default.
                accountType = getBooksTypeName(singleBillBean.booksType)
                updateViews()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteJob?.cancel()
    }

    private fun updateViews() {
        findViewById<TextView>(R.id.tv_account_type).text = accountType

        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_time).text = billDate
        // billName must be non-null here or the !! throws; the name also selects the icon from
        // DayBillStore.
        Glide.with(this).load(DayBillStore.iconFor(billName!!)).into(findViewById<ImageView>(R.id.iv_type))
        // Both optional texts are hidden first, so a value cleared by an edit does not stay on
        // screen.
        findViewById<TextView>(R.id.tv_label).visibility = View.GONE
        findViewById<TextView>(R.id.tv_remark).visibility = View.GONE
        // With neither a remark nor a tag the method returns early, and both texts stay hidden.
        if (remarks.isNullOrEmpty().not() || tagName.isNullOrEmpty().not()) {
            findViewById<LinearLayout>(R.id.ly_remark).visibility = View.VISIBLE
        } else {
            return
        }
        if (tagName.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tv_label).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_label).text = tagName
        }

        if (remarks.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tv_remark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remark).text = remarks
        }
    }

    /**
     * 根据记账本类型返回对应名称
     * @param booksType 记账本类型编号
     * @return 记账本名称
     */
    fun getBooksTypeName(booksType: Int): String {
        // Any number not listed, such as 1 or 0, maps to the standard book name.
        return when (booksType) {
            2 -> "日常账本"
            3 -> "宠物账本"
            4 -> "生意账本"
            5 -> "家庭账本"
            6 -> "理财账本"
            else -> "标准账本"
        }
    }

    override fun getLayoutId(): Int {
        // layout resource of this screen
        return R.layout.activity_bill_detail
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
         finish();
        }
        //分享
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_share), object : ClickBinder.ClickListener {
            override fun onClick() {
                // Each action runs only inside the block passed to loadGGIn.
                loadGGIn {
                    startActivity(
                        Intent(this@BillDetailActivity, BillShareActivity::class.java).apply {
                            putExtra("billDate", billDate)
                            putExtra("billName", billName)
                            putExtra("billTypeName", billTypeName)
                            putExtra("billAmount", billAmount)
                            // The share screen receives only the four display fields and a share
                            // flag of 1.
                            putExtra("share", 1)
                        })
                }
            }
        })

        //编辑
        ClickBinder.bind(findViewById<TextView>(R.id.tv_editor), object : ClickBinder.ClickListener {
            override fun onClick() {
                loadGGIn {
                    MobclickAgent.onEvent(this@BillDetailActivity, "editBill")
                    val intent = Intent(this@BillDetailActivity, AccountEditActivity::class.java)
                    intent.apply {
                        // The editor receives every field of this bill, along with isAppend set to
                        // 2.
                        putExtra("isAppend", 2)
                        putExtra("billId", billId)
                        putExtra("dailyBillId", dailyBillId)
                        putExtra("billTypeName", billTypeName)
                        putExtra("billName", billName)
                        putExtra("billAmount", billAmount)
                        putExtra("billDate", billDate)
                        putExtra("billType", billType)
                        putExtra("remarks", remarks)
                        putExtra("tagName", tagName)
                        putExtra("chooseMonth", chooseMonth)
                        putExtra("accountType", accountType)
                    }
                    // Request code 100 must match the check in onActivityResult, or the edited
                    // bill is never shown here.
                    startActivityForResult(intent, 100)
                }
            }
        })

        //删除
        ClickBinder.bind(findViewById<TextView>(R.id.tv_delete), object : ClickBinder.ClickListener {
            override fun onClick() {
                loadGGIn {
                    DeleteBillDialog(this@BillDetailActivity).apply {
                        setDeleteListener(object : DeleteBillDialog.OnDeleteListener {
                            override fun delete() {
                                MobclickAgent.onEvent(this@BillDetailActivity, "deleteBill")
                                // Logged-in users delete on the server; otherwise the cached month
                                // list is changed in place.
                                if (isLoggedIn()) {
                                    deleteBill(billId)
                                } else {
                                    val dayBills = DayBillStore.getBills()
                                    dayBills?.let {
                                        // Once the bill is removed, flag stops every loop from
                                        // matching again, so at most one entry is deleted.
                                        var flag = false
                                        for (dayBill in it) {
                                            if (chooseMonth.equals(dayBill.date) && !flag) {
                                                val homeBill = dayBill.jZHomeBillBean!!
                                                val dailyBillDetailList = homeBill.dailyBillDetailList!!
                                                for (dailyBillDetail in dailyBillDetailList) {
                                                    if (dailyBillDetail.id == dailyBillId && !flag) {
                                                        val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                                        for (userAccountBook in userAccountBooks) {
                                                            if (userAccountBook.id == billId && !flag) {
                                                                // The bill's amount is subtracted from the day's and
                                                                // the month's totals of its kind using BigDecimal,
                                                                // e.g. expenses of 30.00 minus 12.50 leave 17.50.
                                                                // Each total and billAmount must parse as a number,
                                                                // or the BigDecimal constructor throws.
                                                                if (billTypeName == "收入") {
                                                                    dailyBillDetail.incomeAmount =
                                                                        BigDecimal(
                                                                            dailyBillDetail.incomeAmount
                                                                        ).subtract(
                                                                            BigDecimal(billAmount)
                                                                        ).toString()

                                                                    homeBill.totalIncomeAmount =
                                                                        BigDecimal(
                                                                            homeBill.totalIncomeAmount
                                                                        ).subtract(
                                                                            BigDecimal(billAmount)
                                                                        ).toString()
                                                                } else {
                                                                    dailyBillDetail.expenditureAmount =
                                                                        BigDecimal(dailyBillDetail.expenditureAmount).subtract(
                                                                            BigDecimal(
                                                                                billAmount
                                                                            )
                                                                        ).toString()

                                                                    homeBill.totalExpenditureAmount =
                                                                        BigDecimal(
                                                                            homeBill.totalExpenditureAmount
                                                                        ).subtract(
                                                                            BigDecimal(billAmount)
                                                                        ).toString()
                                                                }
                                                                // The break right after the removal means the loop
                                                                // never advances over the changed list.
                                                                userAccountBooks.remove(userAccountBook)
                                                                flag = true
                                                                break
                                                            }
                                                        }
                                                        // This runs after the inner loop for the matching
                                                        // day. A day left with no books is dropped, and
                                                        // break then leaves the day loop right after that
                                                        // removal.
                                                        if (userAccountBooks.size == 0) {
                                                            dailyBillDetailList.remove(dailyBillDetail)
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The list is saved, the toast shown and the screen closed
                                        // whether or not a matching bill was found.
                                        DayBillStore.save(it)
                                        showToast("删除成功")
                                        finish()
                                    }
                                }
                            }
                        })
                    }.show()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewById<LinearLayout>(R.id.rl_title));
        MobclickAgent.onEvent(this, "billDetails")

        // Both ids default to 0 when the intent does not carry them.
        billId = intent.getLongExtra("billId", 0L)
        billType = intent.getIntExtra("billType", 2)
        // billTypeName and billAmount must be present in the intent; the !! throws otherwise.
        billTypeName = intent.getStringExtra("billTypeName")!!
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")!!
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        tagName = intent.getStringExtra("tagName")
        accountType = intent.getStringExtra("accountType")
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        // chooseMonth is overwritten only when the extra exists; otherwise it keeps its empty
        // default.
        intent.getStringExtra("chooseMonth")?.let {
            chooseMonth = it
        }
        updateViews()
    }

    private fun deleteBill(billId: Long) {
        // Without a network the request is skipped, and only hideLoading and a failure toast run.
        if (NetworkUtils.isNetworkAvailable()) {
            // The coroutine runs on the main dispatcher, so the toast, finish and login redirect
            // reach the UI directly; the job is stored for onDestroy.
            deleteJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    run {
                        val response = ApiClient(1).service.deleteAccountBook(billId)
                        hideLoading()
                        // Code 200 means success. For any other code the user is sent to login
                        // when isNeedLogin accepts the code and message; otherwise the server
                        // message is shown.
                        if (response.code == 200) {
                            showToast("删除成功")
                            finish()
                        } else {
                            if (isNeedLogin(response.code, response.message)) {
                                goToLogin(this@BillDetailActivity, 0)
                            } else {
                                showToast(response.message)
                            }
                        }
                    }
                } catch (e: Exception) {
                    hideLoading()
                    // onDestroy cancelling the request is no failure to show.
                    if (e is CancellationException) throw e
                    // Any other exception is shown to the user as its toString text.
                    showToast(e.toString())
                }

            }
        } else {
            hideLoading()
            showToast("网络连接失败")
        }
    }

}
