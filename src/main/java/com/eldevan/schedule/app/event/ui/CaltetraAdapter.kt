/*
 * Adapter for memorial day rows that passes all binding to MemorialDayAdapter.bindRow, so rows
 * look the same in both lists.
 */
package com.eldevan.schedule.app.event.ui

import app.caltetra.CaltetraDay
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.nbvbcn.MemorialDayAdapter

/**
 * Memorial day rows for MemorialListActivity; edit, tag and delete are child-click views.
 */
class CaltetraAdapter : EventAdapter<CaltetraDay>(R.layout.item_caltetra_day) {

    /**
     * An empty subtype of EventAdapter.ClickCallback for memorial day screens.
     */
    interface ClickCallback : EventAdapter.ClickCallback

    override fun convert(holder: BaseViewHolder, item: CaltetraDay) {
        MemorialDayAdapter.bindRow(holder, item)
    }
}
