/*
 * Reads the app's version from the package manager for the request params.
 */
package app.util.api.client

import com.core.app.context.AppContext

object AppInfo {
    /**
     * The manifest's versionName, kept to digits and dots (the common params send it as a number).
     */
    fun getAppVersionName(): String {
        val context = AppContext.context
        val name = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        // Characters other than digits and dots are dropped, so 2.1.0-beta gives 2.1.0. If no
        // digit is left, or the lookup failed, the result is 1.
        return name?.filter { it.isDigit() || it == '.' }?.takeIf { it.any(Char::isDigit) } ?: "1"
    }
}
