package com.app.main.ui.privacy

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.base.ext.tools.AppExitHelper
import app.base.ext.tools.CacheManager
import app.base.ext.tools.KvStore
import app.base.ext.tools.LinkTextHelper
import app.base.ext.tools.NetworkUtils
import app.base.ext.tools.SessionManager
import app.base.ext.tools.SpUtils
import app.common.ext.utils.CommonUtils
import app.common.ext.utils.UserManager
import app.network.api.client.RegionApi
import app.ui.ext.pages.web.WebActivity
import app.widget.ext.dialog.ConfirmDialog
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import u4e06u306eu4e87u306eu306eu306eu4e06u4e87.u4e06u3123u4e87u4e87u4e06.u4e06u4e87u4e06u3123u4e06u3123u306e_2

class ProfileActivity : BaseActivity() {

    private val clickCallback: ConfirmDialog.OnConfirmListener = object : ConfirmDialog.OnConfirmListener {
        override fun onConfirm() {
            showLogoutDialog()
        }
    }

    inner class DetailedListAgreementClickListener : LinkTextHelper.OnLinkClickListener {
        override fun onLinkClick() {
            CommonUtils.safeRun(this@ProfileActivity) {
                WebActivity.start(
                    this@ProfileActivity,
                    "detailed_list_agreement",
                    "收集个人信息明示清单",
                    1
                )
            }
        }
    }

    /**
     * A no-op callback for APIs that require a Function0.
     */
    object EmptyAction : Function0<Unit> {
        override fun invoke() {
            // no-op
        }
    }

    inner class SdkListAgreementClickListener : LinkTextHelper.OnLinkClickListener {
        override fun onLinkClick() {
            CommonUtils.safeRun(this@ProfileActivity) {
                WebActivity.start(
                    this@ProfileActivity,
                    "sdk_list_agreement",
                    "第三方SDK列表",
                    1
                )
            }
        }
    }

    inner class UnregisterClickListener : ConfirmDialog.OnConfirmListener {
        override fun onConfirm() {
            // Offline, no request is made; only the loading indicator is dismissed and a failure
            // toast shown.
            if (NetworkUtils.isConnected()) {
                MobclickAgent.onEvent(this@ProfileActivity, "logoutAccount")
                // Defaults to an empty string when no token is stored; the request is still sent
                // with it.
                val token = KvStore.getInstance()
                    .getString("token", "")
                // The job is kept in unregisterJob; Dispatchers.Main lets the callbacks below show
                // toasts and touch the activity directly.
                unregisterJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val response = RegionApi(1).getService().unregisterAccount(token)
                        // Loading is dismissed before branching, so every server outcome,
                        // including an expired login, hides it once.
                        dismissLoading()
                        if (response.code == 200) {
                            Toast.makeText(this@ProfileActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            // Clear the stored login state, then shut the app down
                            Handler(Looper.getMainLooper()).postDelayed({
                                SpUtils.saveString("phone", "")
                                KvStore.getInstance()
                                    .putString("token", "")
                                UserManager.getInstance().userInfo = null
                                EventBus.getDefault().post(LogoutEvent(-1))
                                SessionManager.getInstance().reset()
                                // Result code 1000 is returned with the activity's current intent.
                                setResult(1000, intent)
                                CommonUtils.clearLoginInfo()
                                AppExitHelper.stop(u4e06u4e87u4e06u3123u4e06u3123u306e_2.丆ㄣ亇丆丆丆())
                                AppExitHelper.finishAll()
                                AppExitHelper.exit()
                                CacheManager.getInstance().clear()
                            }, 3000L)
                        } else if (CommonUtils.isLoginExpired(
                                response.code,
                                response.message
                            )
                        ) {
                            CommonUtils.goLogin(this@ProfileActivity)
                        } else {
                            CommonUtils.showToast(response.message)
                        }
                    } catch (e: Exception) {
                        // Any thrown exception, such as a network or parsing error, is reported to
                        // the user as its raw text.
                        dismissLoading()
                        CommonUtils.showToast(e.toString())
                    }
                }
            } else {
                dismissLoading()
                CommonUtils.showToast("网络连接失败")
            }
        }
    }
}
