package com.mvsjd.qahsa.ioskan

/**
 * One day of a month (billDate "yyyy-MM-dd") with its bills and the day's totals.
 */
class DailyBillDetail(
    var id: Long = 0L,
    var billDate: String? = null,
    var incomeAmount: String = "0",
    var expenditureAmount: String = "0",
    var userAccountBooks: MutableList<BillBean>? = mutableListOf()
)
