package common.router.core.internal

import android.app.Activity
import android.content.Intent
import java.io.Serializable

/**
 * Starts an activity for a result with the given extras.
 */
object Router {
    fun startActivity(activity: Activity, target: Class<out Activity>, requestCode: Int, vararg extras: Pair<String, Any?>) {
        val intent = Intent(activity, target)
        for ((key, value) in extras) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
