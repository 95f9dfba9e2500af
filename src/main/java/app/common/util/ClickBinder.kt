/*
 * Gates clicks per view on the elapsed-realtime clock, which is unaffected by wall-clock changes.
 * The interface overload delegates to the lambda one.
 */
package app.common.util

import android.os.SystemClock
import android.view.View

/**
 * Binds clicks and drops a second tap on the same view that comes within [GAP_MS] of the last
 * handled one.
 */
object ClickBinder {
    const val GAP_MS = 500L

    interface ClickListener {
        fun onClick()
    }

    fun bind(view: View, listener: ClickListener) {
        bind(view) { listener.onClick() }
    }

    fun bind(view: View, block: () -> Unit) {
        // Lives in this call's closure, so each bind has its own state, and -1 means nothing has
        // been handled yet. Taps at 1000, 1300 and 1500 ms run the block at 1000 and 1500.
        var lastClick = -1L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClick < 0 || now - lastClick >= GAP_MS) {
                lastClick = now
                block()
            }
        }
    }
}
