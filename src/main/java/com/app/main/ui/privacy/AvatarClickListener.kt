/*
 * Avatar tap handler: logged-out users are sent to the login screen, and taps while logged in do
 * nothing.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.common.util.goToLogin
import app.common.util.isLoggedIn

/** Tapping the avatar while logged out opens the login screen. */
class AvatarClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        if (!isLoggedIn()) {
            goToLogin(activity, 0)
        }
    }
}
