/*
 * Opens the bundled help page; type 2 makes WebActivity load the asset URL directly.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.ui.ext.pages.web.WebActivity

class HelpClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        WebActivity.start(activity, "file:///android_asset/help.html", "帮助", 2)
    }
}
