/*
 * Deletes the signed-in user's account after a two-step confirmation. initView styles the status
 * bar and fills the warning hint, and initData wires the buttons. Back and abandon only close the
 * screen, while the confirm button opens a ConfirmDialog. Confirming checks the network, logs an
 * analytics event and calls writeOff with the stored token in a coroutine whose Job is kept in
 * pendingRequest. That Job is cancelled in onDestroy.
 */
package com.app.main.ui.privacy

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import account.dialog.ConfirmDialog
import app.common.util.ClickBinder
import app.common.util.DialogUtils
import app.common.util.NetworkUtils
import app.common.util.SpUtils
import app.common.util.StatusBarHelper
import app.common.util.UserManager
import app.common.util.UserPrefs
import app.common.util.goToLogin
import app.common.util.isNeedLogin
import app.common.util.showToast
import app.network.api.client.ApiClient
import com.gm.account.family.R
import com.jhgs.utyis.kodjjs.HintTextBuilder
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CancelAccountActivity : BaseActivity() {
    /**
     * Reassigned on every confirmation, so only the most recent request is cancelled when the
     * screen is destroyed.
     */
    var pendingRequest: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the writeOff call and its follow-up steps if the screen closes before the response
        // arrives.
        pendingRequest?.cancel()
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_account

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_abandon).setOnClickListener { finish() }
        // The confirm button is bound through ClickBinder, while the back and abandon buttons use
        // plain listeners.
        ClickBinder.bind(findViewById<TextView>(R.id.tv_sure), object : ClickBinder.ClickListener {
            override fun onClick() {
                val dialog = ConfirmDialog(this@CancelAccountActivity, "", getString(R.string.account_cancel_confirm))
                dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // When offline, this returns before the analytics event or request and
                        // shows a "network connection failed" toast.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            dismissLoading()
                            showToast("网络连接失败")
                            return
                        }
                        MobclickAgent.onEvent(this@CancelAccountActivity, "logoutAccount")
                        // Defaults to an empty string when no token is stored, and that value is
                        // sent unchanged.
                        val token = SpUtils.getInstance().getString("token", "")
                        pendingRequest = CoroutineScope(Dispatchers.IO).launch {
                            try {
                                val response = ApiClient(1).service.writeOff(token)
                                dismissLoading()
                                // On code 200, the phone, token, user bean and prefs are cleared,
                                // and LogoutEvent(-1) tells subscribers. The screen then finishes
                                // with result code 1000 and its own intent.
                                if (response.code == 200) {
                                    showToast("注销账户成功")
                                    SpUtils.putString("phone", "")
                                    SpUtils.getInstance().putString("token", "")
                                    UserManager.getInstance().userBean = null
                                    EventBus.getDefault().post(LogoutEvent(-1))
                                    UserPrefs.getInstance().clear()
                                    setResult(1000, intent)
                                    DialogUtils.clear()
                                    finish()
                                } else if (isNeedLogin(response.code, response.message)) {
                                    goToLogin(this@CancelAccountActivity, 0)
                                } else {
                                    showToast(response.message)
                                }
                            } catch (e: Exception) {
                                dismissLoading()
                                showToast(e.toString())
                            }
                        }
                    }
                })
                dialog.show()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarHelper.setup(this, rlTitle)
        StatusBarHelper.setStatusBarStyle(this, true)

        // Shows an image resource beside text warning that deletion cannot be undone and advising
        // a backup first.
        val hintBuilder = HintTextBuilder.of(findViewById<TextView>(R.id.tv_hint))
        hintBuilder.setTextRes(R.mipmap.ic_cancel_hint)
        hintBuilder.setText("为防止误操作，请再次确认是否注销账号并确 认注销后的影响。在此善意提醒，注销账号为不可恢复的操作，建议在最终确定注销前自行备份本账号相 关的所有信息，并请再次确认与账号相关的所有服务均已进行妥善处理。注销账号后将无法再使用本账号，也将无法找回您记账账户中任何内容或信息(即使你使用相同的手机号码或微信再次注册并使用一家记账本)包括但不限于:")
        hintBuilder.show()
    }
}
