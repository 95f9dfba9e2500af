/*
 * Reads the active network from ConnectivityManager and returns true only when one exists and is
 * connected. Without a context it falls back to the app-wide AppContext.
 */
package app.common.util

import android.content.Context
import android.net.ConnectivityManager
import com.core.app.context.AppContext

/**
 * Whether the device has a connected network.
 */
object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context? = null): Boolean {
        val manager = (context ?: AppContext.context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
