/*
 * Reads the system notification switches for this app: one app-wide check and one per-channel
 * check, which callers can combine.
 */
package com.common.lib.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * Whether this app's notifications, and one of its channels, are switched on in the system settings.
 */
object NotificationUtil {

    /**
     * NotificationManagerCompat answers on every API level, so no version check is needed here.
     */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * A channel not created yet counts as enabled: it is created with the default importance when
     * the first notification is posted. Before Android 8.0 there are no channels.
     */
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(channelId) ?: return true
        // Only a channel that is turned off completely counts as disabled; this check does not
        // look at the app-wide switch.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
