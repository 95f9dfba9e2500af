/*
 * Click handler that builds a FeedbackDialog on the given profile activity and shows it each time
 * it is clicked.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder

/** Opens the feedback dialog. */
class OpinionClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        FeedbackDialog(activity).show()
    }
}
