/*
 * Shows one list of mixed rows: an entry whose userAccountBook is null is a day header filled from
 * its dailyBill, and any other entry is a bill row. setItems swaps the whole list and redraws
 * everything. Each bind looks its views up by id, so the holders keep no state of their own. A tap
 * on a bill row reports an adapter position, which indexes this same list, headers included.
 */
package com.privetor.plmhh.twtghg.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ui.helper.DayBillStore
import com.gm.account.family.R
import core.data.model.entity.bill.BillListItem

/** The month list of the home: a header per day (date, income, expenditure), then its bills. */
internal class BillListAdapter(private val onBillClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<BillListItem> = emptyList()

    fun setItems(items: List<BillListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 is a day header and type 1 a bill row; onCreateViewHolder picks the layout by the
     * same numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position].userAccountBook == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_bill_day else R.layout.item_bill
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        val bill = item.userAccountBook
        if (bill == null) {
            view.findViewById<TextView>(R.id.tv_day_date).text = item.dailyBill.billDate
            view.findViewById<TextView>(R.id.tv_day_income).text = "收入 " + item.dailyBill.incomeAmount
            view.findViewById<TextView>(R.id.tv_day_expenditure).text = "支出 " + item.dailyBill.expenditureAmount
            view.setOnClickListener(null)
        } else {
            view.findViewById<ImageView>(R.id.iv_bill_icon).setImageResource(DayBillStore.iconFor(bill.billName ?: ""))
            view.findViewById<TextView>(R.id.tv_bill_name).text = bill.billName
            view.findViewById<TextView>(R.id.tv_bill_remark).text = listOfNotNull(bill.tagName, bill.remarks).joinToString(" ")
            // billType 1 gets a plus sign and any other value a minus, e.g. type 1 with amount
            // 12.5 shows "+12.5".
            view.findViewById<TextView>(R.id.tv_bill_amount).text = (if (bill.billType == 1) "+" else "-") + bill.billAmount
            // The position is read at tap time, so it stays right after inserts or removals; once
            // the row is gone it is RecyclerView.NO_POSITION (-1).
            view.setOnClickListener { onBillClick(holder.bindingAdapterPosition) }
        }
    }
}
