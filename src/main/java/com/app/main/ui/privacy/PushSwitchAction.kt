/*
 * Saves the captured switch state under "isPush" in UserPrefs.
 */
package com.app.main.ui.privacy

import app.common.util.UserPrefs

class PushSwitchAction(private val isChecked: Boolean) : () -> Unit {
    override fun invoke() {
        UserPrefs.getInstance().putBoolean("isPush", isChecked)
    }
}
