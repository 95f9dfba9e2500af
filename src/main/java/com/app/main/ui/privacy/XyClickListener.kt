/*
 * Click handler that starts WebActivity on the user agreement page from the profile activity, in
 * the same way as the privacy agreement handler.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.ui.ext.pages.web.WebActivity

/** Opens the user agreement. */
class XyClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        WebActivity.start(activity, "user_agreement", "用户协议", 1)
    }
}
