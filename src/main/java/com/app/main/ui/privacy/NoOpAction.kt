/*
 * A shared singleton for anywhere a () -> Unit callback is required but nothing should run.
 */
package com.app.main.ui.privacy

/** 空操作 Action */
object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
