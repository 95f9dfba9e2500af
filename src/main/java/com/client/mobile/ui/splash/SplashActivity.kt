/*
 * Shows a splash screen that refreshes the stored agreement URLs, asks for privacy consent if it
 * is missing, and then opens MainActivity after a delay. initView first calls showAgreements. That
 * call either writes fixed URLs or starts a background IO coroutine to fetch them, and it does not
 * wait for the result. If consent was already recorded, the delayed navigation is scheduled at
 * once. Otherwise PrivacyDialog either records consent and schedules navigation, or finishes the
 * activity. The shared handler holds the pending navigation, and onDestroy clears it so a
 * destroyed splash never launches MainActivity.
 */
package com.client.mobile.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import app.network.api.client.ApiClient
import app.settings.privacy.state.PrivacyAgreement
import app.ui.widget.common.dialog.privacy.PrivacyDialogCallback
import app.ui.widget.common.dialog.privacy.PrivacyDialog
import app.common.util.SpUtils
import app.util.api.client.ChannelUtil
import com.privetor.plmhh.twtghg.MainActivity
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.core.app.context.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Holds the single delayed navigation post, which both scheduleNavigation and onDestroy act
     * on.
     */
    val handler = Handler()

    /**
     * Kept as one instance so the posted callback is always this same Runnable.
     */
    val navigateRunnable = Runnable {
        navigateToMain()
    }

    override fun onAgreementsAccepted() {}

    override fun getLayoutResId(): Int {
        return R.layout.activity_spl
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes Back so the user cannot dismiss the splash while navigation or the consent
        // choice is pending.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }


    fun showAgreements() {
        // 百度渠道：使用本地协议地址，无需网络
        if (ChannelUtil.getChannel(this) == "baidu") {
            SpUtils.setAgreementUrl("privacy_agreement", "https://agreements.example/protocol-config/app/386ee71582cf4c6ab77ffad8e3c75fa1.html")
            SpUtils.setAgreementUrl("user_agreement", "https://agreements.example/protocol-config/app/e46e298a8dfe4450a0bf5cdfb7bb0b9e.html")
            SpUtils.setAgreementUrl("sdk_list_agreement", "https://agreements.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html")
            SpUtils.setAgreementUrl("detailed_list_agreement", "https://agreements.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html")
            return
        }

        // Runs fire-and-forget, and navigation does not wait for it. If the request is slow, the
        // main screen may read URLs stored by an earlier run.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = ApiClient(1).service
                val response = service.getConfig()
                // Storage is updated only for a 200 code with a non-null list. Any other response
                // leaves the stored values as they are.
                if (response.code == 200 && response.data != null) {
                    for (protocol in response.data) {
                        // Each entry is checked against types 1, 2, 7 and 8 separately, and other
                        // types are ignored. If two entries share a type, the later one overwrites
                        // the earlier one.
                        if (protocol?.protocolType != null && protocol.protocolType == 1) {
                            SpUtils.setAgreementUrl("privacy_agreement", protocol.protocolUrl)
                        }
                        if (protocol?.protocolType != null && protocol.protocolType == 2) {
                            SpUtils.setAgreementUrl("user_agreement", protocol.protocolUrl)
                        }
                        if (protocol?.protocolType != null && protocol.protocolType == 7) {
                            SpUtils.setAgreementUrl("sdk_list_agreement", protocol.protocolUrl)
                        }
                        if (protocol?.protocolType != null && protocol.protocolType == 8) {
                            SpUtils.setAgreementUrl("detailed_list_agreement", protocol.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // Stored agreement URLs stay unchanged on failure
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        showAgreements()
        if (PrivacyAgreement.isAgreed()) {
            scheduleNavigation()
            return
        }
        PrivacyDialog.Companion.show(this, object : PrivacyDialogCallback {
            override fun onConfirm() {
                // Consent is saved first, so the next launch takes the isAgreed branch in initView
                // and skips the dialog.
                PrivacyAgreement.setAgreed(true)
                (AppContext.context as AppContext).initAfterAgreement()
                scheduleNavigation()
            }

            override fun onCancel() {
                // Declining closes the splash without scheduling navigation.
                finish()
            }
        })
    }


    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. finish()
        // then removes this splash, so Back from the main screen never returns here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("type", 1)
        startActivity(intent)
        finish()
    }

    fun scheduleNavigation() {
        // The post waits 3000 ms. Leaving the screen within that window cancels navigation,
        // because onDestroy removes the callback.
        handler.postDelayed(navigateRunnable, 3000)
    }
}
