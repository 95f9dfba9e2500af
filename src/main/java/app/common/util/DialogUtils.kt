/*
 * Groups screen-level helpers behind one object. The action and container variants forward their
 * arguments unchanged to the Activity extensions loadGGIn and loadGGNative. The rest forward to
 * NetworkUtils, UserPrefs and the top-level login and toast helpers. showAccountDialog is the only
 * member with logic of its own: it finds the bookkeeping fragment and wires an add dialog to
 * reload it.
 */
package app.common.util

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.account.dialog.book.AddAccountDialog
import com.privetor.plmhh.twtghg.calendar.AccountFragment

/**
 * Ad gates and ad slots of the screens (through the ad stand-ins in CommonUtils.kt: a gate runs its
 * action, a slot shows nothing), and the login and network checks under the names the screens use.
 */
object DialogUtils {

    fun showDialog(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun showProfileGate(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun showReload(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun showConfirmDialog(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun showDialogAction(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun confirm(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun showManageDialog(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun runSafely(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun checkPermission(activity: Activity, action: () -> Unit) = activity.loadGGIn(action)

    fun checkPermission(activity: Activity, type: Int): Boolean = true

    fun showBannerAd(activity: Activity, container: ViewGroup, action: () -> Unit) = activity.loadGGNative(container, action)

    fun bindBill(activity: Activity, container: ViewGroup, action: () -> Unit) = activity.loadGGNative(container, action)

    fun bindBillView(activity: Activity, container: ViewGroup, action: () -> Unit) = activity.loadGGNative(container, action)

    fun showBillLayout(activity: Activity, container: ViewGroup, action: () -> Unit) = activity.loadGGNative(container, action)

    fun fillContainer(activity: Activity, container: ViewGroup, action: () -> Unit) = activity.loadGGNative(container, action)

    /**
     * Opens the dialog for adding an account book on the bookkeeping home.
     */
    fun showAccountDialog(activity: Activity, mode: Int) {
        // Returns without showing anything when the activity is not a FragmentActivity or has no
        // AccountFragment among its manager's fragments. Only the first match is used.
        val home = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<AccountFragment>()?.firstOrNull() ?: return
        // As in the book list dialog: a saved book closes the dialog, and the home reloads.
        AddAccountDialog(home).apply {
            // The login check runs when the listener fires, not when the dialog opens, so the
            // branch follows the login state at that moment.
            setOnAddListener { if (isLoggedIn()) home.refreshBills() else home.loadBills() }
        }.show()
    }

    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable()

    /**
     * Written fully qualified because, inside this object, an unqualified isLoggedIn() resolves to
     * this member and would call itself. showToast below is qualified for the same reason.
     */
    fun isLoggedIn(): Boolean = app.common.util.isLoggedIn()

    /** A logged-in account keeps its bills on the server. */
    fun isRemoteAccount(): Boolean = app.common.util.isLoggedIn()

    fun isTokenInvalid(code: Int, msg: String): Boolean = isNeedLogin(code, msg)

    /**
     * Contexts that are not an Activity are ignored, so logout only ever receives an Activity.
     */
    fun logoutDialog(context: Context) {
        (context as? Activity)?.let { logout(it) }
    }

    fun showToast(str: String) = app.common.util.showToast(str)

    fun clear() = UserPrefs.clear()
}
