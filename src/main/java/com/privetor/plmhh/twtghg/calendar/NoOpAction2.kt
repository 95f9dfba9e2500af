package com.privetor.plmhh.twtghg.calendar

/**
 * Stateless action that does nothing when invoked. Use the shared instance.
 */
class NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
    companion object {
        val instance = NoOpAction2()
    }
}
