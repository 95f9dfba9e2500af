/*
 * Gates actions on login, shows toasts, checks permissions and manages the session. Login state
 * means a non-empty stored "phone" value. checkLogin runs its callback when logged in, and
 * otherwise opens LoginActivity with request code 888 and the caller's fromTag. logout clears the
 * stored token, phone, user bean and UserPrefs, posts a LogoutEvent and shows a toast. It then
 * calls getUserBean, which fetches user info on an IO coroutine and saves the returned token and
 * bean.
 */
package app.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.network.api.client.ApiClient
import com.account.login.ui.page.LoginActivity
import com.core.app.context.AppContext
import com.lkfs.hhhdu.eeajs.ApiResponse
import com.mvsjd.qahsa.ioskan.LogoutEvent
import com.mvsjd.qahsa.ioskan.UserBean
import common.router.core.internal.Router
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Returns the login state in both cases, so callers can also branch on it.
 */
fun FragmentActivity.checkLogin(
    fromTag: Int = 0,
    callback: (() -> Unit)? = null
): Boolean = isLoggedIn().also { isLogin ->
    if (isLogin) {
        callback?.invoke()
    } else {
        goToLogin(this, fromTag)
    }
}

/**
 * The code and the exact message text must both match, so a 501 with any other message returns
 * false.
 */
fun isNeedLogin(code: Int, msg: String) =
    code == 501 && msg.isNotEmpty() && msg == "\u8bf7\u5148\u767b\u5f55"

fun goToLogin(context: FragmentActivity, fromTag: Int) {
    startLogin(context, fromTag)
}

fun startLogin(context: FragmentActivity, fromTag: Int) {
    Router.startActivity(context, LoginActivity::class.java, 888, "fromTag" to fromTag)
}

fun TypedValue.resourceId(
    attr: Int,
    theme: Resources.Theme
): Int {
    theme.resolveAttribute(attr, this, true)
    return this.resourceId
}

fun showToast(str: String) {
    // The IO coroutine in getUserBean reaches this on a background thread.
    UiThread.post {
        Toast.makeText(AppContext.instance, str, Toast.LENGTH_LONG).show()
    }
}

fun hasPhone(): Boolean = !SpUtils.getString("phone").isNullOrEmpty()

fun isLoggedIn() = hasPhone()

fun Context.color(resId: Int): Int = ContextCompat.getColor(this, resId)

fun View.color(resId: Int): Int = context.color(resId)

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The unchecked cast holds because the listener only ever receives the view it was set on.
    setOnClickListener { block(it as T) }
}

/**
 * Below API 23, permissions are granted at install time, so this returns true without checking.
 */
fun hasPermission(permission: String) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        AppContext.instance,
        permission
    ) == PackageManager.PERMISSION_GRANTED

val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * Returns true for an empty argument list.
 */
fun hasPermissions(vararg permissions: String) =
    permissions.all { hasPermission(it) }

fun isMobileNumber(mobiles: String?): Boolean {
    return try {
        // Accepts eleven digits: 1, then 3–9, then nine more. For example, "13800000000" matches
        // and "12800000000" fails.
        val p: Pattern = Pattern.compile("^1[3-9]\\d{9}$")
        val m: Matcher = p.matcher(mobiles)
        m.matches()
    } catch (e: Exception) {
        false
    }
}

fun unusedHook(code: Int) {
}

fun handleCode(context: Activity, code: String) {

}

fun Activity.loadGGIn(ad: (() -> Unit)?) {
    ad?.invoke()
}

fun Activity.loadGGVideo(ad: (() -> Unit)?) {
    ad?.invoke()
}

fun Activity.loadGGRw(ad: (() -> Unit)?) {
    ad?.invoke()
}

fun Activity.loadGGNative(view: ViewGroup, ad: (() -> Unit)?) {

}

/**
 * Loads the user info and stores the returned token.
 */
fun getUserBean() {
    val headers = mutableMapOf<String, String>()
    val token = SpUtils.getInstance().getString("token", "")
    // An empty token sends no header at all.
    if (token.isNotEmpty()) {
        headers["token"] = token
    }
    CoroutineScope(Dispatchers.IO).launch {
        try {
            // also called from logout()
            val result: ApiResponse<UserBean> = ApiClient(1).service.touristsRegisterOrGetInfo(headers)
            val t = result.data
            // Data is stored only when the code is 200 and data is non-null; any other result is
            // silently ignored.
            if (result.code == 200 && t != null) {
                SpUtils.getInstance().putString("token", t.token)
                UserManager.getInstance().userBean = t
            }
        } catch (e: Exception) {
            showToast("$e")
        }
    }
}

fun logout(activity: Activity) {
    SpUtils.getInstance().putString("token", "")
    SpUtils.putString("phone", "")
    UserManager.getInstance().userBean = null
    EventBus.getDefault().post(LogoutEvent(-1))
    UserPrefs.getInstance().clear()
    showToast("\u767b\u5f55\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55")
    // Runs after the token was cleared, so this request goes out without a token header.
    getUserBean()
}
