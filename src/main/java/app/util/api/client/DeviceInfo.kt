/*
 * Device maker name for request params, never null.
 */
package app.util.api.client

import android.os.Build

object DeviceInfo {
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
