/*
 * Click handler that starts WebActivity on the privacy agreement page from the profile activity,
 * with the privacy policy title.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.ui.ext.pages.web.WebActivity

/** Opens the privacy agreement. */
class PrivacyClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        WebActivity.start(activity, "privacy_agreement", "隐私政策", 1)
    }
}
