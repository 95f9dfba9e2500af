/*
 * Callback object that takes no arguments and does nothing when invoked.
 */
package com.daltavo.app.ui.calendar.activity

/**
 * A separate no-op object, so it is a distinct instance from EmptyCallback.
 */
object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
