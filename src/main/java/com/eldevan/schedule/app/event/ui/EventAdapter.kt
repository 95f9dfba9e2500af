/*
 * Generic BaseQuickAdapter base: subclasses supply the layout and the binding, while one
 * EventDetail per adapter forwards every eventId assignment to whichever ClickCallback was
 * registered.
 */
package com.eldevan.schedule.app.event.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The rows of MemorialListActivity's birthday and memorial-day lists: the row last tapped is kept
 * in [getEventDetail], and setting its id reports it to the click callback.
 */
abstract class EventAdapter<T>(layoutId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

    interface ClickCallback {
        fun onClick(id: Int?)
    }

    inner class EventDetail {
        var eventId: String? = null
            set(value) {
                field = value
                // A null or non-numeric id reaches the callback as null, and ids set before
                // setClickCallback runs are stored but never reported.
                clickCallback?.onClick(value?.toIntOrNull())
            }
    }

    private val eventDetail = EventDetail()
    private var clickCallback: ClickCallback? = null

    fun getEventDetail(): EventDetail? = eventDetail

    fun setClickCallback(callback: ClickCallback) {
        clickCallback = callback
    }
}
