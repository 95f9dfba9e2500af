/*
 * Reaches the profile activity through action.listener and starts the cancellation screen for a
 * result, which the activity receives under request 1000.
 */
package com.app.main.ui.privacy

import android.content.Intent

/** Confirmed in the first cancellation prompt: opens the cancellation screen (request 1000). */
class CallbackRunnable(private val action: ShowDialogAction) : () -> Unit {
    override fun invoke() {
        val activity = action.listener.activity
        activity.startActivityForResult(Intent(activity, CancelAccountActivity::class.java), 1000)
    }
}
