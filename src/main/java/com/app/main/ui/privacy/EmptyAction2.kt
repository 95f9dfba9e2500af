package com.app.main.ui.privacy

/** 空操作 Action */
object EmptyAction2 : () -> Unit {
    /**
     * Singleton no-op for any place that needs a () -> Unit.
     */
    override fun invoke() {
    }
}
