/*
 * Binds each CpuCheckItem to a row: the label fills item_ic_left, and isChecked picks which of two
 * icons is visible while the other is gone.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import common.data.core.core.model.CpuCheckItem

class ModeListAdapter(mcontext:Context) : BaseQuickAdapter<CpuCheckItem,BaseViewHolder>(R.layout.item_mode_list) {
    override fun convert(holder: BaseViewHolder, item: CpuCheckItem) {
        holder?.setText(R.id.item_ic_left,item.label)

        // Both branches set both icons, since recycled rows keep the previous item's visibility.
        if (!item.isChecked){
            holder.setVisible(R.id.item_ic_radio,true)
            holder.setGone(R.id.item_ic_select,true)
        }else{
            holder.setGone(R.id.item_ic_radio,true)
            holder.setVisible(R.id.item_ic_select,true)
        }
    }
}
