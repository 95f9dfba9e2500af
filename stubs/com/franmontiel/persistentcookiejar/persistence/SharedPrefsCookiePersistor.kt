// Stand-in for com.github.franmontiel:PersistentCookieJar (not served): keeps each cookie as JSON
// in the SharedPreferences file "CookiePersistence".
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import org.json.JSONObject

/**
 * Stores each cookie as a JSON string under a key built from its scheme, domain, path and name.
 * Entries that fail to decode are skipped on load, and edits are applied asynchronously.
 */
class SharedPrefsCookiePersistor(private val prefs: SharedPreferences) : CookiePersistor {

    constructor(context: Context) :
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE))

    override fun loadAll(): List<Cookie> =
        prefs.all.values.mapNotNull { (it as? String)?.let(::decode) }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) editor.putString(key(cookie), encode(cookie))
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) editor.remove(key(cookie))
        editor.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    private fun key(c: Cookie) = (if (c.secure) "https" else "http") + "://" + c.domain + c.path + "|" + c.name

    private fun encode(c: Cookie): String = JSONObject()
        .put("name", c.name).put("value", c.value).put("expiresAt", c.expiresAt)
        .put("domain", c.domain).put("path", c.path).put("secure", c.secure)
        .put("httpOnly", c.httpOnly).put("hostOnly", c.hostOnly)
        .toString()

    private fun decode(s: String): Cookie? = try {
        val o = JSONObject(s)
        val b = Cookie.Builder().name(o.getString("name")).value(o.getString("value"))
            .expiresAt(o.getLong("expiresAt")).path(o.getString("path"))
        if (o.getBoolean("hostOnly")) b.hostOnlyDomain(o.getString("domain")) else b.domain(o.getString("domain"))
        if (o.getBoolean("secure")) b.secure()
        if (o.getBoolean("httpOnly")) b.httpOnly()
        b.build()
    } catch (e: Exception) {
        null
    }
}
