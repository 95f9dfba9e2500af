/*
 * Lets the user choose a start and end date, checks the span, then fetches bill records for that
 * span on an IO coroutine, writes them to a CSV file and passes the file to ExportHelper for
 * sharing. initData fills both date fields with defaults. initViews wires the two date pickers and
 * the confirm button, and showDatePicker attaches the selection callback to whichever picker was
 * just created. Both date checks parse the two TextViews as yyyy-MM-dd, so those fields need to
 * hold text in that form. The running export is kept in exportJob so that onDestroy can cancel it.
 */
package com.daltavo.export

import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import app.network.api.client.ApiClient
import app.widget.picker.DatePickerHelper
import app.common.util.ClickBinder
import app.common.util.DateValidator
import app.common.util.ExportHelper
import app.common.util.NetworkUtils
import app.common.util.StatusBarHelper
import app.common.util.StorageHelper
import app.common.util.goToLogin
import app.common.util.isNeedLogin
import app.common.util.showToast
import kotlinx.android.synthetic.main.activity_bill_export.*
import java.io.File
import java.io.FileWriter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillExportActivity : BaseActivity() {

    /**
     * Replaced by a new helper on every tap of either date row; showDatePicker and its callback
     * act on whichever instance was stored last.
     */
    var datePicker : DatePickerHelper? = null
    /**
     * Sent as booksType in the export request; initData overwrites it from the intent extra, using
     * 1 when the extra is absent.
     */
    var accountType : Int = 1
    private val exportDir = Environment.getExternalStorageDirectory().toString() + "/MyTest"
    val dir  = File(exportDir)
    var writer:FileWriter? = null

    /**
     * Request map kept across exports; each export overwrites the same three keys before the call.
     */
    val params = mutableMapOf<String, Any>()
    private var exportJob: Job? = null
    /**
     * Each requestDate call replaces exportJob, so only the most recently started export is
     * cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        exportJob?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_export
    }

    override fun initViews() {

        // Each date row builds a new picker seeded with that field's current text and pins its
        // window to the bottom. It attaches the callback for that field before the dialog is
        // shown.
        ClickBinder.bind(cl_start, object : ClickBinder.ClickListener {
            override fun onClick() {
                val initText = tv_start_time.text.toString()
                datePicker = DatePickerHelper(this@BillExportActivity, initText)
                val window = datePicker!!.window
                window!!.setGravity(Gravity.BOTTOM)
                showDatePicker(tv_start_time)
                datePicker!!.show()
            }
        })
        ClickBinder.bind(cl_end, object : ClickBinder.ClickListener {
            override fun onClick() {
                val initText = tv_end_time.text.toString()
                datePicker = DatePickerHelper(this@BillExportActivity, initText)
                val window = datePicker!!.window
                window!!.setGravity(Gravity.BOTTOM)
                showDatePicker(tv_end_time)
                datePicker!!.show()
            }
        })

        ClickBinder.bind(iv_back, object : ClickBinder.ClickListener {
            override fun onClick() {
                finish()
            }
        })

        // Checks run in order: an end date before the start date is rejected first, then a span
        // over 366 days, and only then does the export start. Equal start and end dates pass,
        // because only a start strictly later than the end is rejected.
        ClickBinder.bind(btn_confirm, object : ClickBinder.ClickListener {
            override fun onClick() {
                val startStr = tv_start_time.text
                val endStr = tv_end_time.text
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val date1 = sdf.parse(startStr as String)
                val date2 = sdf.parse(endStr as String)
                if (date1.time > date2.time) {
                    showToast("结束时间必须大于等于开始时间")
                    return
                }
                val daysBetween = DateValidator.daysBetween(startStr, endStr)
                // A span that DateValidator.daysBetween reports as 366 days is still accepted.
                // Only larger spans are rejected.
                if (daysBetween > 366L) {
                    showToast("目标范围不能超出366天")
                    return
                }

                requestDate()
            }
        })
    }

    /**
     * Runs the same two checks as the confirm button after each picker selection. It only shows
     * toasts and returns nothing, so it does not block a later export.
     */
    fun checkDateRange() {
        // 从界面获取日期（比如两个TextView）
        val startStr = tv_start_time.text
        val endStr = tv_end_time.text
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date1 = sdf.parse(startStr as String)
        val date2 = sdf.parse(endStr as String)
        if (date1.time > date2.time) {
            showToast("结束时间必须大于等于开始时间")
        }
        //计算两个日期之间的天数
        val daysBetween = DateValidator.daysBetween(startStr, endStr)
        if (daysBetween > 366L) {
            showToast("目标范围不能超出366天")
        }
    }

    /**
     * Starts the export only when NetworkUtils reports a connection; otherwise it shows the
     * network failure toast.
     */
    fun requestDate() {
        if (NetworkUtils.isNetworkAvailable()) {
            exportJob = CoroutineScope(Dispatchers.IO).launch {
                // Each export writes and closes its own file, even when two run at once.
                var writer: FileWriter? = null
                try {
                    val folderPath = "/" + getString(R.string.app_name)
                    // The name is built from the app name and both date texts, so exporting the
                    // same range again reuses the same path, and FileWriter(file) truncates the
                    // existing file.
                    val fileName = getString(R.string.app_name) + "账单" + tv_start_time.text + " 至 " + tv_end_time.text + ".csv"
                    val dir = StorageHelper.getExportDir(this@BillExportActivity)
                    val dirPath = dir.absolutePath + folderPath
                    if (!File(dirPath).exists()) File(dirPath).mkdirs()
                    val file = File(dirPath, fileName)
                    writer = FileWriter(file)

                    val startCalendar = Calendar.getInstance()
                    // Both dates are parsed and formatted again as yyyy-MM-dd, so the request
                    // carries strings in that fixed form.
                    startCalendar.time = DateValidator.parseDate(tv_start_time.text.toString(), "yyyy-MM-dd")
                    val startDate = SimpleDateFormat("yyyy-MM-dd").format(startCalendar.time)

                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = DateValidator.parseDate(tv_end_time.text.toString(), "yyyy-MM-dd")
                    val endDate = SimpleDateFormat("yyyy-MM-dd").format(endCalendar.time)

                    params["startDate"] = startDate
                    params["endDate"] = endDate
                    params["booksType"] = accountType

                    val service = ApiClient(1).service
                    val respBean = service.exportDataList(params)

                    // With code 200 and at least one row, it writes a header and one line per row,
                    // then shares the file. With code 200 and null or empty data it shows the
                    // no-data toast and does not share.
                    if (respBean.code == 200) {
                        if (respBean.data != null && respBean.data.size > 0) {
                            writer!!.write("日期,收支类型,类别,金额,备注,\n")
                            for (bean in respBean.data) {
                                // The amount is formatted to two decimals; for example, 12.5
                                // becomes 12.50, and under DecimalFormat's default HALF_EVEN
                                // rounding 12.345 becomes 12.34.
                                val price = BigDecimal(bean.billAmount)
                                val decimalFormat = DecimalFormat("0.00")
                                val newPrice = decimalFormat.format(price)

                                // The sign comes from billTypeName: one type name gets a "-"
                                // prefix and the other gets "+". A row with any other type name
                                // writes no line.
                                if (TextUtils.equals(bean.billTypeName, "支出")) {
                                    writer!!.write(
                                        bean.billDate + "," + bean.billTypeName + "," +
                                                csvField(bean.billName) + "," + "-" + newPrice + "," + csvField(bean.remarks) + "\n"
                                    )
                                } else if (TextUtils.equals(bean.billTypeName, "收入")) {
                                    writer!!.write(
                                        bean.billDate + "," + bean.billTypeName + "," +
                                                csvField(bean.billName) + "," + "+" + newPrice + "," + csvField(bean.remarks) + "\n"
                                    )
                                }
                            }
                            ExportHelper.shareFile(this@BillExportActivity, file)
                        } else {
                            showToast("该时间段无数据")
                        }
                    } else if (isNeedLogin(respBean.code, respBean.message)) {
                        goToLogin(this@BillExportActivity, 0)
                    } else {
                        showToast(respBean.message)
                    }
                } catch (e: Exception) {
                    showToast(e.toString())
                } finally {
                    try {
                        writer?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            showToast("网络连接失败")
        }
    }

    /** A CSV field, quoted (its quotes doubled) when it holds a comma, a quote or a line break. */
    private fun csvField(value: String?): String =
        if (value != null && value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + value.replace("\"", "\"\"") + "\"" else value.toString()

    fun setView(view: View?) {
    }

    /**
     * Sets the status bar against rl_top and reads accountType, then sets the default range: the
     * start is 30 days before now (through DateValidator.addDays) and the end is today.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, rl_top)

        // 获取传递的accountType，默认为1
        accountType = intent.getIntExtra("accountType", 1)

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        tv_start_time.text = dateFormat.format(DateValidator.addDays(Date(System.currentTimeMillis()), -30))  // 默认显示最近30天
        tv_end_time.text = dateFormat.format(Date(System.currentTimeMillis()))

    }
    /**
     * When a date is picked, it writes that text into the given field, dismisses the dialog and
     * reruns checkDateRange. Cancel only dismisses. It relies on datePicker having been assigned
     * just before it is called.
     */
    fun showDatePicker(textView: TextView) {
        datePicker!!.setCallback(object : DatePickerHelper.ClickCallback {
            override fun onSelected(time: String) {
                textView.text = time
                datePicker!!.dismiss()
                checkDateRange()
            }

            override fun onCancel() {
                datePicker!!.dismiss()
            }
        })
    }
}
