/*
 * Phone and SMS-code login screen. Both buttons validate the number first. Get-code asks the
 * repository to send a code, and login sends the number and code. The result arrives through
 * loginResult. A user result stores the token and phone, becomes the current user, is announced on
 * EventBus and closes the screen with RESULT_OK.
 */
package com.account.login.ui.page

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.auth.sms.SmsRepository
import app.common.util.SpUtils
import app.common.util.UserManager
import app.common.util.click
import app.common.util.isMobileNumber
import app.common.util.showToast
import com.dalranix.teraygs.jksokn.LoginRepository
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import data.remote.auth.LoginRemoteRepository
import model.PhoneNumber
import org.greenrobot.eventbus.EventBus

/** SMS login, started by `startLogin` (request 888, extra `fromTag`); finishes with RESULT_OK on success. */
class LoginActivity : BaseActivity() {
    /**
     * Each screen instance has its own repository. Its loginResult is observed with this activity
     * as lifecycle owner, so updates stop once the activity is destroyed.
     */
    private val repository = LoginRepository(LoginRemoteRepository(SmsRepository()))
    private var phone = ""

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        findViewById<ImageView>(R.id.iv_back).click { finish() }
        findViewById<TextView>(R.id.tv_get_code).click {
            val number = etPhone.text.toString().trim()
            if (!isMobileNumber(number)) {
                showToast("请输入正确的手机号")
                return@click
            }
            repository.getSMS(PhoneNumber(number))
        }
        findViewById<TextView>(R.id.tv_login).click {
            val number = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            if (!isMobileNumber(number)) {
                showToast("请输入正确的手机号")
                return@click
            }
            if (code.isEmpty()) {
                showToast("请输入验证码")
                return@click
            }
            // Kept at submit time so the observer saves the number that was actually sent, even if
            // the field changes meanwhile.
            phone = number
            repository.login(mapOf("phoneNumber" to number, "code" to code))
        }
        // null is a failed login: the repository already showed the server message.
        repository.loginResult.observe(this) { user ->
            if (user != null) {
                // A null token is stored as an empty string.
                SpUtils.putString("token", user.token ?: "")
                SpUtils.putString("phone", phone)
                UserManager.getInstance().userBean = user
                EventBus.getDefault().post(LogoutEvent(1))
                // The start intent goes back as the result data, so the caller gets its own
                // extras, such as fromTag, returned.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
