package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import com.app.main.ui.privacy.ProfileActivity

internal class OpenSecondaryActivityAction(
    private val activity: AccountActivity
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity.getActivity(), ProfileActivity::class.java)
        // The result comes back to the activity tagged with request code 888.
        activity.startActivityForResult(intent, 888)
    }
}
