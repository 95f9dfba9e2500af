package com.mvsjd.qahsa.ioskan

import java.io.Serializable

/**
 * One bill. billType 1 is income, 2 expenditure; billAmount is a decimal string such as "12.50".
 * dailyBillId is the id of the day entry (DailyBillDetail) that holds it.
 */
class BillBean(
    var id: Long = 0L,
    var dailyBillId: Long = 0L,
    var billType: Int = 2,
    var billTypeName: String? = null,
    var billName: String? = null,
    var billAmount: String = "0",
    var billDate: String? = null,
    var remarks: String? = null,
    var tagName: String? = null,
    var chooseMonth: String? = null,
    var booksType: Int = 1
) : Serializable
