/*
 * Dialog for entering a phone number and an SMS code, prefilled with the current secure phone and
 * a hint from the caller. The get-code button only asks SmsRepository to send an SMS. The confirm
 * button sends the phone and the code to the server together. Both buttons check their input first
 * and run the network call in a new main-thread coroutine, so toasts and dismiss() happen on the
 * UI thread. When the server says the login has expired, the user is logged out through the owning
 * activity and no server message is shown.
 */
package com.app.main.ui.privacy

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.auth.sms.SmsRepository
import app.common.util.isMobileNumber
import app.common.util.isNeedLogin
import app.common.util.logout
import app.common.util.showToast
import app.network.api.client.ApiClient
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.mvsjd.qahsa.ioskan.SecureMobileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.PhoneNumber
import org.greenrobot.eventbus.EventBus

/**
 * Sets the secure phone (`settingSecureMobile`) with an SMS code; on success posts LogoutEvent(1)
 * so the privacy settings reload.
 */
class PrivacyDialog(
    private val activity: Activity,
    private val hint: String,
    private val secureMobile: String
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_phone)
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        findViewById<TextView>(R.id.tv_hint).text = hint
        // Prefilled so a user who already has a secure phone only needs to request and type a
        // code.
        etPhone.setText(secureMobile)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            // Checked before any request, so an invalid number never reaches the SMS service and
            // the user stays in the dialog to correct it.
            if (!isMobileNumber(phone)) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // This call only sends the code: success shows nothing, and any failure,
                    // including a network error, is shown as the exception text.
                    SmsRepository().getSMS(PhoneNumber(phone))
                } catch (e: Exception) {
                    showToast(e.toString())
                }
            }
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val code = etCode.text.toString().trim()
            // Both fields are checked together: a malformed number or an empty code stops here
            // with one shared prompt.
            if (!isMobileNumber(phone) || code.isEmpty()) {
                showToast("请输入手机号和验证码")
                return@setOnClickListener
            }
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = ApiClient(1).service
                        .settingSecureMobile(SecureMobileBean(phone, code))
                    // Only code 200 counts as success. The dialog stays open after every other
                    // outcome so the user can try again.
                    if (response.code == 200) {
                        showToast("安全手机设置成功")
                        // Posted before dismiss so listeners reload the privacy settings from the
                        // server.
                        EventBus.getDefault().post(LogoutEvent(1))
                        dismiss()
                    } else if (isNeedLogin(response.code, response.message)) {
                        logout(activity)
                    } else {
                        showToast(response.message)
                    }
                } catch (e: Exception) {
                    showToast(e.toString())
                }
            }
        }
    }
}
