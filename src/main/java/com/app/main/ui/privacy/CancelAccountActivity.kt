package com.app.main.ui.privacy

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.core.AlarmPrefs
import app.common.util.core.AppManager
import app.common.util.core.ClickBinder
import app.common.util.core.NetworkUtils
import app.common.util.core.SpUtils
import app.common.util.core.TitleBarHelper
import app.common.util.core.putString
import app.network.api.client.RegionApi
import app.user.util.core.UserHolder
import app.user.util.core.clearCache
import app.user.util.core.handle
import app.user.util.core.isLoginExpired
import app.user.util.core.show
import app.widget.dialog.confirm.ConfirmDialog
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
import u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u3123u4e87u4e87u4e06.u4e06u4e87u4e06u3123u4e06u3123u306e_2

class CancelAccountActivity : BaseActivity() {
    var pendingRequest: Job? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops a logout request still in flight once this screen is destroyed; it is null until
        // the user confirms.
        pendingRequest?.cancel()
    }

    override fun getLayoutId(): Int = 2131492901

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_abandon).setOnClickListener { finish() }
        ClickBinder.bind(findViewById<TextView>(R.id.tv_sure), object : ClickBinder.ClickListener {
            override fun onEventClick() {
                val dialog = ConfirmDialog(this@CancelAccountActivity)
                dialog.setCallback(object : ConfirmDialog.ClickCallback {
                    override fun sure() {
                        // With no network, the request is never sent.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            dismissLoading()
                            show("网络连接失败")
                            return
                        }
                        MobclickAgent.onEvent(this@CancelAccountActivity, "logoutAccount")
                        val token = SpUtils.get().getString("token", "")
                        // The job is kept so onDestroy can cancel it. The token was read before
                        // launch, so the request uses the value stored at confirmation time.
                        pendingRequest = CoroutineScope(Dispatchers.IO).launch {
                            try {
                                val response = RegionApi(1).service.logout(token)
                                dismissLoading()
                                // Local account data is wiped only on code 200. An expired login
                                // goes to handle(), and any other code just shows the server
                                // message with local state untouched.
                                if (response.code == 200) {
                                    show("注销账户成功")
                                    putString("phone", "")
                                    SpUtils.get().putString("token", "")
                                    UserHolder.getUser().info = null
                                    // Token and user info are cleared before this event is posted,
                                    // so subscribers already see them empty.
                                    EventBus.getDefault().post(LogoutEvent(-1))
                                    AppManager.get().clear()
                                    // Result code 1000 is set before finish() so the caller can
                                    // tell the account was cancelled.
                                    setResult(1000, intent)
                                    clearCache()
                                    AlarmPrefs.cancelAlarm(u4e06u4e87u4e06u3123u4e06u3123u306e_2.丆ㄣ亇丆丆丆())
                                    // The alarm is cancelled first, then its settings are reset
                                    // and applied.
                                    AlarmPrefs.reset()
                                    AlarmPrefs.apply()
                                    finish()
                                } else if (isLoginExpired(response.code, response.message)) {
                                    handle(this@CancelAccountActivity)
                                } else {
                                    show(response.message)
                                }
                            } catch (e: Exception) {
                                dismissLoading()
                                show(e.toString())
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
        TitleBarHelper.setup(this, rlTitle)
        TitleBarHelper.setLightStatusBar(this, true)

        val hintBuilder = HintTextBuilder.of(findViewById<TextView>(R.id.tv_hint))
        hintBuilder.setTextRes(2131558741)
        hintBuilder.setText("为防止误操作，请再次确认是否注销账号并确 认注销后的影响。在此善意提醒，注销账号为不可恢复的操作，建议在最终确定注销前自行备份本账号相 关的所有信息，并请再次确认与账号相关的所有服务均已进行妥善处理。注销账号后将无法再使用本账号，也将无法找回您记账账户中任何内容或信息(即使你使用相同的手机号码或微信再次注册并使用一家记账本)包括但不限于:")
        hintBuilder.show()
    }
}
