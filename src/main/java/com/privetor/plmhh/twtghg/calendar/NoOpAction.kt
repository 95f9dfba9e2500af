/*
 * An action with no effect; every caller uses the one shared instance.
 */
package com.privetor.plmhh.twtghg.calendar

/**
 * Stateless action that does nothing when invoked. Use the shared instance.
 */
class NoOpAction : () -> Unit {
    override fun invoke() {
    }
    companion object {
        val instance = NoOpAction()
    }
}
