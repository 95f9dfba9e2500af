/*
 * Fills four text views from string extras, each empty when missing. On tv_share it sends the four
 * values, joined by single spaces, as plain text through a chooser titled with bill_share.
 * BaseActivity sets the layout from getLayoutId before it calls initViews, so the lookups here
 * find their views.
 */
package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/** Shows a bill's date, category, kind and amount, and hands them to the system share sheet. */
class BillShareActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bill_share

    override fun initViews() {
        val billDate = intent.getStringExtra("billDate").orEmpty()
        val billName = intent.getStringExtra("billName").orEmpty()
        val billTypeName = intent.getStringExtra("billTypeName").orEmpty()
        val billAmount = intent.getStringExtra("billAmount").orEmpty()
        findViewById<TextView>(R.id.tv_bill_date).text = billDate
        findViewById<TextView>(R.id.tv_bill_name).text = billName
        findViewById<TextView>(R.id.tv_bill_type_name).text = billTypeName
        findViewById<TextView>(R.id.tv_bill_amount).text = billAmount
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            // The values keep the order shown on screen; an empty extra leaves two spaces side by
            // side.
            val text = "$billDate $billName $billTypeName $billAmount"
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(send, getString(R.string.bill_share)))
        }
    }
}
