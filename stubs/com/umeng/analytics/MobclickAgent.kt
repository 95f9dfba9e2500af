// Stand-in for the Umeng analytics SDK (com.umeng.umsdk is not served): the calls the app makes,
// doing nothing; no event leaves the device.
package com.umeng.analytics

import android.content.Context

/**
 * Discards each event, unlike the Umeng SDK, which records it.
 */
object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
    }
}
