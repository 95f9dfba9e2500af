/*
 * Shows and edits a user's privacy settings: the secure phone, whether a privacy password is set,
 * and whether fingerprint checking is on. refreshUser loads the server state into the two switches
 * and the phone label, and LogoutEvent posts arriving on the main thread can trigger that reload,
 * clear the password, or resync the fingerprint switch from UserPrefs. Both switch listeners share
 * guard flags with the code that sets the switches. Setting a switch from code fires its listener,
 * so the code clears the flag first and the listener skips that one call instead of treating it as
 * a tap.
 */
package com.app.main.ui.privacy

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvsjd.qahsa.ioskan.LogoutEvent
import app.common.util.isNeedLogin
import app.common.util.logout
import app.common.util.showToast
import app.common.util.NetworkUtils
import app.common.util.StatusBarHelper
import app.common.util.UserPrefs
import app.network.api.client.ApiClient
import kotlinx.android.synthetic.main.activity_privacy_settings.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacySettingsActivity : BaseActivity() {
    /**
     * Guard for sw_privacy: while false, the next listener call only sets it back to true and does
     * nothing else.
     */
    var privacyReady = true
    /**
     * Guard for sw_hand, used the same way as privacyReady.
     */
    var fingerprintEnabled = true
    var privacyPassword = ""
    var secureMobile = ""
    var dialog: PrivacyDialog? = null
    /**
     * Chooses whether a sw_privacy tap opens PrivacyResetActivity or the dialog asking for a
     * secure phone first.
     */
    var secureMobileSet = false
    override fun getLayoutId(): Int = R.layout.activity_privacy_settings

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // Tag 1 reloads from the server, tag 2 clears the stored password and turns fingerprint
        // off, and tag 3 copies the saved fingerprint choice back onto the switch.
        when (event.tag) {
            1 -> refreshUser()
            2 -> {
                privacyPassword = ""
                privacyReady = true
                // A change from code fires the listener only if the value differs, so the guard is
                // cleared only when the switch is on. If it is on, it is about to be turned off.
                fingerprintEnabled = !sw_hand.isChecked
                sw_hand.isChecked = false
                UserPrefs.getInstance().put<String?>("pass", privacyPassword)
                UserPrefs.getInstance().put<Boolean?>("isHand", false)
            }
            3 -> {
                fingerprintEnabled =
                    sw_hand.isChecked == UserPrefs.getInstance().get("isHand", false) as Boolean
                sw_hand.isChecked =
                    UserPrefs.getInstance().get("isHand", false) as Boolean
            }
        }
    }

    /**
     * A spinner is shown first and hidden on every path: offline, success, error code, or
     * exception.
     */
    fun refreshUser() {
        showLoading(R.string.loading)
        if (NetworkUtils.isNetworkAvailable()) {
            lifecycleScope.launch {
                try {
                    val response = ApiClient(1).service.queryUserSecureSetting()
                    hideLoading()
                    if (response.code == 200) {
                        if (response.data != null) {
                            // With no secure phone, the label gets placeholder text and later
                            // phone taps show an empty number.
                            if (TextUtils.isEmpty(response.data?.secureMobile)) {
                                secureMobileSet = false
                                tv_phone.text = "未设置"
                            } else {
                                secureMobileSet = true
                                tv_phone.text = response.data?.secureMobile
                            }
                            // Example: switch off and server has a password gives false == true,
                            // so the guard becomes false. The next line then turns the switch on,
                            // and the listener swallows that one call and resets the guard.
                            privacyReady = sw_privacy.isChecked == !TextUtils.isEmpty(
                                response.data?.privacyPassword
                            )
                            sw_privacy.isChecked =
                                !TextUtils.isEmpty(response.data?.privacyPassword)
                            // A missing password is stored as an empty string, both in the field
                            // and under "pass".
                            privacyPassword = response.data!!.privacyPassword ?: ""
                            UserPrefs.getInstance().put<String?>("pass", privacyPassword)
                            secureMobile = response.data!!.secureMobile ?: ""
                        } else {
                            secureMobileSet = false
                            tv_phone.text = "未设置"
                        }
                    } else {
                        // Non-200 codes either log the user out, when isNeedLogin says so, or show
                        // the server message.
                        if (isNeedLogin(response.code, response.message)) {
                            logout(this@PrivacySettingsActivity)
                        } else {
                            showToast(response.message)
                        }
                    }
                } catch (e: Exception) {
                    hideLoading()
                    // Leaving the screen cancels the request, which is no failure to show.
                    if (e is CancellationException) throw e
                    // Any other failure is shown raw as the exception text.
                    showToast(e.toString())
                }
                // Runs after success and failure alike, so the fingerprint switch always ends up
                // matching UserPrefs.
                fingerprintEnabled =
                    sw_hand.isChecked == UserPrefs.getInstance().get("isHand", false) as Boolean
                sw_hand.isChecked = UserPrefs.getInstance().get("isHand", false) as Boolean
            }
        } else {
            hideLoading()
            showToast("网络连接失败")
        }
    }

    override fun initData() {
        refreshUser()
        val fingerprintManager =
            getSystemService<FingerprintManager>(FingerprintManager::class.java)
    }

    override fun createActivity(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy so no events reach a destroyed screen.
        EventBus.getDefault().register(this)
        StatusBarHelper.setup(this, rl_top)
        StatusBarHelper.setStatusBarStyle(this, false)
        iv_back.setOnClickListener {
            lifecycleScope.launch {
                finish()
            }
        }
        val fingerprintManager =
            getSystemService<FingerprintManager>(FingerprintManager::class.java)
        sw_privacy.setOnCheckedChangeListener { p: CompoundButton?, isChecked: Boolean ->
            lifecycleScope.launch {
                // false makes the next change, made from code, be ignored
                if (privacyReady) {
                    if (secureMobileSet) {
                        // The extra holds the state from before the tap. Turning the switch on
                        // sends false.
                        startActivity(
                            Intent(this@PrivacySettingsActivity, PrivacyResetActivity::class.java)
                                .putExtra("isChecked", !isChecked)
                        )
                        // The switch keeps the user's new position while the reset screen decides,
                        // and the next change to it is skipped.
                        privacyReady = false
                    } else {
                        // A dialog that is already showing is reused rather than stacked.
                        if (dialog == null || dialog?.isShowing == false) {
                            dialog = PrivacyDialog(
                                this@PrivacySettingsActivity,
                                "请先设置安全手机，以便忘记隐私密码时可进行重置",
                                ""
                            )
                        }
                        dialog?.show()
                        privacyReady = false
                        // If the user had turned the switch on, this turns it back off. That fires
                        // the listener once more, which consumes the false guard.
                        sw_privacy.isChecked = false
                    }
                } else {
                    privacyReady = true
                }
            }
        }
        sw_hand.setOnCheckedChangeListener { p: CompoundButton?, isChecked: Boolean ->
            lifecycleScope.launch {
                // FingerprintManager exists only from API level 23. On older devices the switch
                // just moves and nothing is saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // false makes the next change, made from code, be ignored
                    if (fingerprintEnabled) {
                        // Each check in turn (manager, hardware, enrolled fingerprints) resets the
                        // switch and clears the guard so that reset is not handled as a tap.
                        if (fingerprintManager == null) {
                            showToast("该设备暂不支持指纹功能")
                            sw_hand.isChecked = false
                            fingerprintEnabled = false
                        } else {
                            if (!fingerprintManager.isHardwareDetected()) {
                                showToast("该设备暂不支持指纹功能")
                                sw_hand.isChecked = false
                                fingerprintEnabled = false
                            } else {
                                if (!fingerprintManager.hasEnrolledFingerprints()) {
                                    sw_hand.isChecked = false
                                    fingerprintEnabled = false
                                    showToast("请先给此设备添加指纹")
                                } else {
                                    // Fingerprint can be turned on only while the privacy password
                                    // switch is on.
                                    if (!sw_privacy.isChecked) {
                                        fingerprintEnabled = false
                                        sw_hand.isChecked = false
                                        showToast("请先开启隐私密码，以便指纹验证失败可用隐私密码验证")
                                    } else {
                                        // Only here is the user's choice saved, under "isHand",
                                        // which the tag 3 event and refreshUser later read back.
                                        UserPrefs.getInstance()
                                            .put<Boolean?>("isHand", isChecked)
                                    }
                                }
                            }
                        }
                    } else {
                        fingerprintEnabled = true
                    }
                }
            }
        }
        // Both branches build the same dialog with the current secureMobile, which is empty when
        // none is set. A new dialog replaces the field each time.
        cl_phone.setOnClickListener {
            lifecycleScope.launch {
                if (secureMobileSet) {
                    dialog = PrivacyDialog(this@PrivacySettingsActivity, "安全手机用于忘记隐私密码时可进行重置操作", secureMobile)
                    if (dialog != null && !dialog?.isShowing!!) {
                        dialog?.show()
                    }
                } else {
                    dialog = PrivacyDialog(this@PrivacySettingsActivity, "安全手机用于忘记隐私密码时可进行重置操作", secureMobile)
                    if (dialog != null && !dialog?.isShowing!!) {
                        dialog?.show()
                    }
                }
            }
        }
    }
}
