package com.app.main.ui.privacy

import support.ui.core.common.SettingItemView
import app.common.util.DialogUtils
import account.dialog.HintDialog

class LogoutClickListener(private val activity: ProfileActivity) : SettingItemView.ClickAction {
    override fun onClick() {
        // The hint dialog is built only inside the confirm callback; its delete action goes to
        // ExitLoginListener.
        DialogUtils.confirm(activity) {
            val dialog = HintDialog(activity, "退出后不会删除任何历史数据，下次登录依然可以使用本账号，但记账提醒需要登录后重新设定")
            dialog.setDeleteListener(ExitLoginListener(activity))
            dialog.show()
        }
    }
}
