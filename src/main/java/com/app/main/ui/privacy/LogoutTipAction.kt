/*
 * Builds the logout hint on the owner's activity each time it runs and gives its confirm button an
 * ExitLoginListener.
 */
package com.app.main.ui.privacy

import account.dialog.HintDialog

/** Shows the logout hint; its confirm goes to ExitLoginListener. */
class LogoutTipAction(val owner: LogoutClickListener) : () -> Unit {
    override fun invoke() {
        val dialog = HintDialog(owner.activity, "退出后不会删除任何历史数据，下次登录依然可以使用本账号，但记账提醒需要登录后重新设定")
        dialog.setOnDeleteClickListence(ExitLoginListener(this))
        dialog.show()
    }
}
