/*
 * Binds each LabelItem to an item_label row, putting labelContent into tv_label_name; a null
 * labelContent goes to setText unchanged.
 */
package com.listing.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.entity.data.model.LabelItem
import com.gm.account.family.R

/** The stored labels in the label dialog. */
class LabelAdapter(context: Context) : BaseQuickAdapter<LabelItem, BaseViewHolder>(R.layout.item_label) {
    override fun convert(holder: BaseViewHolder, item: LabelItem) {
        holder.setText(R.id.tv_label_name, item.labelContent)
    }
}
