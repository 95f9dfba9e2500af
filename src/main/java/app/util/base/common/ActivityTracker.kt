/*
 * Tracks the current activity and the started ones for the whole app through lifecycle callbacks.
 * Only weak references are kept, so a closed activity can still be garbage collected. Later reads
 * must therefore handle a cleared reference.
 */
package app.util.base.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the app's activities through the Application's lifecycle callbacks: the Application
 * registers it with `registerActivityLifecycleCallbacks(ActivityTracker)`.
 * [currentActivity] is the last created or resumed activity that is not destroyed yet; the
 * started (visible) activities tell whether the app is in the foreground.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null
    private val started = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    fun getInstance(): ActivityTracker = this

    /**
     * A finishing activity is reported as null, like a collected one.
     */
    fun currentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing }

    /** Whether an activity of the application of [context] is started. */
    fun hasStartedActivity(context: Context): Boolean {
        val application = context.applicationContext
        // Compares each activity's Application object by identity with the context's application
        // context.
        return started.any { it.get()?.application === application }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        started.add(WeakReference(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // This also sweeps out references that are already cleared. An activity started again
        // later is added back in onActivityStarted.
        started.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the current one, so destroying a background
        // activity keeps the pointer.
        if (current?.get() === activity) current = null
    }
}
