package core.data.model.entity.bill

import com.mvsjd.qahsa.ioskan.BillBean
import com.mvsjd.qahsa.ioskan.DailyBillDetail

/**
 * One row of the month list: a day header (dailyBill set, userAccountBook null) or one of that
 * day's bills (userAccountBook set).
 */
class BillListItem(val dailyBill: DailyBillDetail, val userAccountBook: BillBean? = null)
