package com.mvsjd.qahsa.ioskan

/**
 * Totals of a period, as decimal strings.
 */
class StatisticsBean(
    var totalIncomeAmount: String = "0",
    var totalExpenditureAmount: String = "0"
)
