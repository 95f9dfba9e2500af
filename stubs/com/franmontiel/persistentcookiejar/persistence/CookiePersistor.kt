// Stand-in for com.github.franmontiel:PersistentCookieJar (not served).
package com.franmontiel.persistentcookiejar.persistence

import okhttp3.Cookie

/**
 * Persistent storage for cookies.
 */
interface CookiePersistor {
    fun loadAll(): List<Cookie>

    /** Saves the cookies, replacing any stored under the same name, domain and path. */
    fun saveAll(cookies: Collection<Cookie>)

    fun removeAll(cookies: Collection<Cookie>)

    fun clear()
}
