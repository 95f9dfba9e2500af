// Stand-in for com.github.franmontiel:PersistentCookieJar (not served by any registry we reach):
// the same package, class names and constructors that app/network/api/client/CookieHolder.kt uses.
package com.franmontiel.persistentcookiejar

import okhttp3.CookieJar

/**
 * The cookie jar interface with a session-only clear and a full clear.
 */
interface ClearableCookieJar : CookieJar {
    /** Drops the cookies that have no expiry (session cookies) from memory. */
    fun clearSession()

    /** Drops every cookie, in memory and persisted. */
    fun clear()
}
