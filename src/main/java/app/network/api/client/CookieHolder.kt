/*
 * Holds one process-wide cookie jar, cached in memory and persisted to SharedPreferences through
 * cookiePersistor.
 */
package app.network.api.client

import com.core.app.context.AppContext
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieHolder {

    internal val cookiePersistor = SharedPrefsCookiePersistor(AppContext.CONTEXT)

    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
