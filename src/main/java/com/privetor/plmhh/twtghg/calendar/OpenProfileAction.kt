/*
 * Starts ProfileActivity from the fragment for a result; OpenProfileClickListener hands it to
 * DialogUtils.showProfileGate rather than running it directly.
 */
package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import com.app.main.ui.privacy.ProfileActivity

internal class OpenProfileAction(
    private val fragment: AccountFragment
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.getActivity(), ProfileActivity::class.java)
        // The result comes back to the fragment tagged with request code 888.
        fragment.startActivityForResult(intent, 888)
    }
}
