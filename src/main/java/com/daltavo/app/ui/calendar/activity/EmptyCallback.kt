/*
 * Shared no-op callback: invoking it does nothing and returns Unit.
 */
package com.daltavo.app.ui.calendar.activity

object EmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
