/*
 * Opens PrivacySettingsActivity for a result with request code 888, but only for a logged-in user.
 * It also records a "password" analytics event.
 */
package com.app.main.ui.privacy

import android.content.Intent
import com.umeng.analytics.MobclickAgent
import app.common.util.DialogUtils

class LoginCheckAction(private val listener: PasswordClickListener) : () -> Unit {

    override fun invoke() {
        // A logged-out user gets a toast, and neither the activity nor the event follows.
        if(!DialogUtils.isLoggedIn()){
            DialogUtils.showToast("请先登录")
            return
        }

        val intent = Intent(
            listener.activity,
            PrivacySettingsActivity::class.java
        )
        listener.activity.startActivityForResult(
            intent,
            888
        )
        MobclickAgent.onEvent(
            listener.activity,
            "password"
        )
    }
}
