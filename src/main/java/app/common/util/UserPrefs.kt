/*
 * Typed wrapper over the private user_prefs SharedPreferences, with every write applied
 * asynchronously.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import com.core.app.context.AppContext

/**
 * Settings of the logged-in user (isPush, pass, isHand); cleared at logout.
 */
object UserPrefs {

    private val prefs: SharedPreferences
        get() = AppContext.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance(): UserPrefs = this

    fun <T> put(key: String, value: T) {
        val editor = prefs.edit()
        when (value) {
            // A null value deletes the key. Float, Double and other types take the string branch,
            // so put(k, 1.5f) reads back as the String 1.5.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun get(key: String, def: Any?): Any? {
        // The default is used only when the key is absent. Otherwise the stored value comes back
        // in its stored type.
        if (!prefs.contains(key)) return def
        return prefs.all[key]
    }

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    fun clear() = prefs.edit().clear().apply()
}
