/*
 * Process-wide in-memory slot for the current user; nothing persists it across restarts.
 */
package app.common.util

import com.mvsjd.qahsa.ioskan.UserBean

/**
 * Holds the user the server last returned (tourist or logged in).
 */
object UserManager {

    @JvmStatic
    fun getInstance(): UserManager = this

    var userBean: UserBean? = null
}
