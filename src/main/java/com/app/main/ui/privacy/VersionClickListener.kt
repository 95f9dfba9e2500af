/*
 * Click handler that reads this app's versionName from PackageManager and shows it in a toast.
 */
package com.app.main.ui.privacy

import app.common.util.ClickBinder
import app.common.util.showToast

/** Shows the installed version. */
class VersionClickListener(val activity: ProfileActivity) : ClickBinder.ClickListener {
    override fun onClick() {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        showToast("当前版本：$version")
    }
}
