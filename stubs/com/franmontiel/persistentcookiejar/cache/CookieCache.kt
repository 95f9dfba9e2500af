// Stand-in for com.github.franmontiel:PersistentCookieJar (not served).
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * An iterable cookie store that replaces matching cookies.
 */
interface CookieCache : MutableIterable<Cookie> {
    /** Adds the cookies, replacing any with the same name, domain and path. */
    fun addAll(cookies: Collection<Cookie>)

    fun clear()
}
