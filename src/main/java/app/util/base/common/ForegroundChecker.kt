package app.util.base.common

import android.content.Context

/**
 * The app is in the foreground while at least one of its activities is started.
 */
object ForegroundChecker {
    fun isForeground(context: Context): Boolean = ActivityTracker.hasStartedActivity(context)
}
