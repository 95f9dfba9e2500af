/*
 * Screen for entering the privacy password. It sets the password, or cancels it when opened with
 * the switch already on. The confirm button checks the field, calls the matching server endpoint
 * in lifecycleScope, and on success updates the locally stored password, posts an event and
 * closes. The done flag connects the success path to onDestroy: however the screen closes, one
 * LogoutEvent is posted for it.
 */
package com.app.main.ui.privacy

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.common.util.UserPrefs
import app.common.util.isNeedLogin
import app.common.util.logout
import app.common.util.showToast
import app.network.api.client.ApiClient
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.CancelPrivacyPasswordBean
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.mvsjd.qahsa.ioskan.PrivacyPasswordBean
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Sets the privacy password, or cancels it when started with isChecked = true (the switch was on).
 * Success posts LogoutEvent(1) (set) or LogoutEvent(2) (cancelled); leaving without success posts
 * LogoutEvent(1) so the settings screen shows the server state again.
 */
class PrivacyResetActivity : BaseActivity() {
    /**
     * Read once from the isChecked extra. It decides both the title and which endpoint confirm
     * calls.
     */
    private var cancelling = false
    /**
     * Set only after a 200 reply and before finish(), so onDestroy skips its fallback event.
     */
    private var done = false

    override fun getLayoutId(): Int = R.layout.activity_privacy_reset

    override fun initView(savedInstanceState: Bundle?) {
        cancelling = intent.getBooleanExtra("isChecked", false)
        findViewById<TextView>(R.id.tv_title).text = if (cancelling) "关闭隐私密码" else "设置隐私密码"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            // An empty field never reaches the server, whether the user is setting or cancelling.
            if (password.isEmpty()) {
                showToast("请输入隐私密码")
                return@setOnClickListener
            }
            lifecycleScope.launch {
                try {
                    val service = ApiClient(1).service
                    val response = if (cancelling) {
                        service.cancelPrivacyPassword(CancelPrivacyPasswordBean(password))
                    } else {
                        service.settingPrivacyPassword(PrivacyPasswordBean(password))
                    }
                    if (response.code == 200) {
                        done = true
                        // The local copy follows the server: the typed password after setting, an
                        // empty value after cancelling.
                        UserPrefs.put("pass", if (cancelling) "" else password)
                        // 2 tells listeners the password was cancelled; 1 tells them it was set.
                        EventBus.getDefault().post(LogoutEvent(if (cancelling) 2 else 1))
                        finish()
                    } else if (isNeedLogin(response.code, response.message)) {
                        // done stays false on this path, so when the screen is destroyed onDestroy
                        // posts LogoutEvent(1).
                        logout(this@PrivacyResetActivity)
                    } else {
                        showToast(response.message)
                    }
                } catch (e: Exception) {
                    showToast(e.toString())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers the system back, the back arrow, failed requests and logout. The settings screen
        // is told to reload so its switch matches the server again.
        if (!done) EventBus.getDefault().post(LogoutEvent(1))
    }
}
