package com.mvsjd.qahsa.ioskan

/**
 * A month of one account book: totals as decimal strings and the days that have bills.
 */
class HomeBill(
    var totalIncomeAmount: String = "0",
    var totalExpenditureAmount: String = "0",
    var dailyBillDetailList: MutableList<DailyBillDetail>? = mutableListOf()
)
