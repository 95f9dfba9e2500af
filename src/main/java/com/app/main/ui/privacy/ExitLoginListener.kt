/*
 * Logs the user out when the hint dialog is confirmed. It records an analytics event, then sends
 * the stored token to the logout endpoint in a main-thread coroutine. A 200 reply resets the saved
 * phone, token and user data, posts LogoutEvent(-1), and clears UserPrefs and DialogUtils state.
 * Each path hides the activity's loading indicator. Failures surface as a logout dialog or a
 * toast.
 */
package com.app.main.ui.privacy

import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import account.dialog.HintDialog
import app.common.util.NetworkUtils
import app.common.util.SpUtils
import app.common.util.UserPrefs
import app.network.api.client.ApiClient
import app.common.util.DialogUtils
import app.common.util.UserManager

class ExitLoginListener(private val action: LogoutTipAction) : HintDialog.ClickCallback {
    override fun onConfirm() {
        val context = action.owner.activity
        MobclickAgent.onEvent(context, "exitLogin")

        val params = LinkedHashMap<String, String>()
        params["token"] = SpUtils.getInstance().getString("token", "")

        if (NetworkUtils.isNetworkAvailable()) {
            // The job is kept in the activity's requestJob field.
            context.requestJob = (CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = ApiClient(1).service
                    val response = service.outAccount(params)
                    // Dismissing before the code check means the success, token and error branches
                    // all start with loading hidden.
                    context.dismissLoading()
                    if (response.code == 200) {
                        //登出成功
                        SpUtils.putString("phone", "")
                        // The stored token is replaced by the one in the reply, which is null when
                        // data is null.
                        SpUtils.getInstance().putString("token", response.data?.token)
                        UserManager.getInstance().userBean = response.data
                        EventBus.getDefault().post(LogoutEvent(-1))
                        UserPrefs.getInstance().clear()
                        DialogUtils.clear()
                    } else if (DialogUtils.isTokenInvalid(response.code, response.message)) {
                        DialogUtils.logoutDialog(context)
                    } else DialogUtils.showToast(response.message)
                } catch (e: Exception) {
                    context.dismissLoading()
                    DialogUtils.showToast(e.toString())
                }
            })
        } else {
            // With no network, no request is sent.
            action.owner.activity.dismissLoading()
            DialogUtils.showToast("网络连接失败")
        }
    }
}
