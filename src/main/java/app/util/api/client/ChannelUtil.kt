/*
 * Reads the build channel from the application's manifest meta-data.
 */
package app.util.api.client

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /**
     * The manifest meta-data "CHANNEL" of the application, or "" when absent.
     */
    fun getChannel(context: Context): String = try {
        // Any failure or a missing metaData bundle gives an empty string. Non-string values come
        // back through toString().
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}
