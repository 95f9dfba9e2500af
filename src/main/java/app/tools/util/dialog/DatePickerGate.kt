/*
 * Calls action at once unless the activity is finishing, so nothing opens on a closing screen.
 */
package app.tools.util.dialog

import android.app.Activity

/**
 * Ad gate before a date picker opens. Ads are stand-ins here, so it just runs the action.
 */
fun showDatePicker(activity: Activity, action: () -> Unit) {
    if (!activity.isFinishing) action()
}
