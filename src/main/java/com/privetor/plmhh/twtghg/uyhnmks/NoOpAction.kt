package com.privetor.plmhh.twtghg.uyhnmks

// Callback that does nothing.
object NoOpAction : () -> Unit {
    /**
     * Does nothing and returns Unit, so invoking it repeatedly changes no state.
     */
    override fun invoke() = noOp()
    private fun noOp() {}
}
