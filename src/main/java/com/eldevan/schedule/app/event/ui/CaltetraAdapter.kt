package com.eldevan.schedule.app.event.ui

import app.caltetra.CaltetraDay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.nbvbcn.MemorialDayAdapter

/**
 * Memorial day rows for MemorialListActivity; edit, tag and delete are child-click views.
 */
class CaltetraAdapter : BaseQuickAdapter<CaltetraDay, BaseViewHolder>(R.layout.item_caltetra_day) {

    interface ClickCallback {
        fun onClick(id: Int?)
    }

    /** The row last tapped; setting its id reports it to the click callback. */
    inner class EventDetail {
        var eventId: String? = null
            set(value) {
                field = value
                clickCallback?.onClick(value?.toIntOrNull())
            }
    }

    private val eventDetail = EventDetail()
    private var clickCallback: ClickCallback? = null

    fun getEventDetail(): EventDetail? = eventDetail

    fun setClickCallback(callback: ClickCallback) {
        clickCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: CaltetraDay) {
        MemorialDayAdapter.bindRow(holder, item)
    }
}
