/*
 * Holds the period as pickerType plus either a start and end string or a year and month, and
 * initViews sets all of them to the current month. showPeriod marks the selected type tab and
 * writes the period to tv_time. period turns the period into first and last dates, and refresh
 * sends those with accountType to the statistics call and fills in the totals. refresh runs each
 * time the tab shows and on every type switch.
 */
package com.privetor.plmhh.twtghg.uyhnmks

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.account.dialog.picker.RangePicker
import app.account.dialog.picker.YearMonthPicker
import app.common.util.ClickBinder
import app.common.util.goToLogin
import app.common.util.isNeedLogin
import app.common.util.showToast
import app.network.api.client.ApiClient
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Statistics tab: tv_time opens the picker of the current [pickerType] (0 = a day range, 1 = a year,
 * 2 = a year and month) and [refresh] loads the income and expense totals of that period.
 * It opens on the current month.
 */
class DateFilterFragment : BaseFragment() {

    var pickerType = 2
    /** Range ends in [RangePicker.FORMAT]. */
    var startTime: String? = null
    var endTime: String? = null
    var year = 0
    var month = 0
    var rangePicker: RangePicker? = null
    var yearMonthPicker: YearMonthPicker? = null
    /** Account book whose bills are counted (argument "accountType", default 1). */
    var accountType = 1

    override fun getLayoutId(): Int = R.layout.fragment_date_filter

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    private fun text(id: Int): TextView = findCachedViewById(id) as TextView

    override fun initViews() {
        // With no arguments, or without this key, the account book is 1.
        accountType = arguments?.getInt("accountType", 1) ?: 1
        val now = Calendar.getInstance()
        year = now.get(Calendar.YEAR)
        month = now.get(Calendar.MONTH) + 1
        val dayFormat = SimpleDateFormat(RangePicker.FORMAT, Locale.getDefault())
        endTime = dayFormat.format(now.time)
        // endTime is today and startTime is the first of this month, so the range type also starts
        // on the current month.
        now.set(Calendar.DAY_OF_MONTH, 1)
        startTime = dayFormat.format(now.time)
        ClickBinder.bind(text(R.id.tv_time), PickerLauncher(this))
        ClickBinder.bind(text(R.id.tv_type_range)) { selectType(0) }
        ClickBinder.bind(text(R.id.tv_type_year)) { selectType(1) }
        ClickBinder.bind(text(R.id.tv_type_month)) { selectType(2) }
        showPeriod()
    }

    /** Reloads the totals whenever the tab shows, so bills added meanwhile count. */
    override fun onVisible() {
        // refresh needs the view and its lifecycle owner, so nothing runs before the view exists.
        if (view != null) refresh()
    }

    /** Switches the period kind, keeping the period last picked for it. */
    fun selectType(type: Int) {
        pickerType = type
        showPeriod()
        refresh()
    }

    private fun showPeriod() {
        // The tabs are listed in type order 0, 1, 2, so a tab's index equals its pickerType.
        listOf(R.id.tv_type_range, R.id.tv_type_year, R.id.tv_type_month).forEachIndexed { i, id ->
            text(id).isSelected = i == pickerType
        }
        text(R.id.tv_time).text = when (pickerType) {
            0 -> "$startTime-$endTime"
            1 -> year.toString() + "年"
            else -> year.toString() + "年" + month + "月"
        }
    }

    /** The period as "yyyy-MM-dd" first and last days. */
    fun period(): Pair<String, String> {
        val out = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (pickerType == 0) {
            val dayFormat = SimpleDateFormat(RangePicker.FORMAT, Locale.getDefault())
            // Requires startTime and endTime to be set and parsable by RangePicker.FORMAT;
            // initViews sets both.
            return out.format(dayFormat.parse(startTime!!)!!) to out.format(dayFormat.parse(endTime!!)!!)
        }
        val cal = Calendar.getInstance().apply { clear(); set(year, if (pickerType == 2) month - 1 else 0, 1) }
        val first = out.format(cal.time)
        // Year-and-month ends on the month's last day, e.g. month 2 of a leap year ends on the
        // 29th. A year runs from January 1 to December 31.
        if (pickerType == 2) cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        else cal.set(Calendar.MONTH, Calendar.DECEMBER).also { cal.set(Calendar.DAY_OF_MONTH, 31) }
        return first to out.format(cal.time)
    }

    fun refresh() {
        val (start, end) = period()
        val params = mapOf<String, Any>("startDate" to start, "endDate" to end, "booksType" to accountType)
        // The coroutine is tied to the view's lifecycle, so it is cancelled with the view, and the
        // text lookups after the call still find their views.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher; the result is handled back on the
                // main thread.
                val resp = withContext(Dispatchers.IO) { ApiClient(1).service.statistics(params) }
                if (resp.code == 200) {
                    // Missing data shows 0.
                    text(R.id.tv_income).text = resp.data?.totalIncomeAmount ?: "0"
                    text(R.id.tv_expend).text = resp.data?.totalExpenditureAmount ?: "0"
                } else if (isNeedLogin(resp.code, resp.message)) {
                    goToLogin(requireActivity(), 0)
                } else {
                    showToast(resp.message)
                }
            } catch (e: Exception) {
                // Any exception thrown is shown as its toString.
                showToast(e.toString())
            }
        }
    }
}
