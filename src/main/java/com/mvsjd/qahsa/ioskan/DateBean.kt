package com.mvsjd.qahsa.ioskan

/**
 * The bill rows of exportDataList, oldest first.
 */
class DateBean : ArrayList<BillBean>()
