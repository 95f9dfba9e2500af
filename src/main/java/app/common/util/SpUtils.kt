/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every getter falls back
 * to the given default, and every setter writes asynchronously through apply(). The prefs getter
 * looks the file up on each access instead of caching it.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import com.core.app.context.AppContext

/**
 * The app's own preferences: token, phone, agreement URLs, alarm ids, the stored lists and
 * counters. Kept across logins.
 */
object SpUtils {

    private val prefs: SharedPreferences
        get() = AppContext.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * Returns the object itself, for callers that expect a getInstance accessor.
     */
    @JvmStatic
    fun getInstance(): SpUtils = this

    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    /**
     * Storing null removes the key, so a later getString returns the default.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setAgreementUrl(key: String, url: String?) = putString(key, url)

    fun getAgreementUrl(key: String): String = getString(key)
}
