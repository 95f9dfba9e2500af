/*
 * Makes an activity draw edge to edge under a transparent status bar and keeps its top bar clear
 * of it. setup assigns the whole systemUiVisibility value, so it also drops the light-icon flag.
 * Call setStatusBarStyle after setup, never before it.
 */
package app.common.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

/**
 * Draws the content under a transparent status bar and pads the screen's top bar by the status
 * bar's height (a bar of fixed height grows by as much).
 */
object StatusBarHelper {

    fun setup(activity: Activity, topBar: View?) {
        activity.window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        topBar ?: return
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The platform dimension is looked up by name. When it is missing, id is 0 and no padding
        // is added.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // With a 72 px status bar, a fixed 150 px top bar with 16 px top padding ends up with 88
        // px of padding and a height of 222. WRAP_CONTENT and MATCH_PARENT are negative, so the
        // height check skips them.
        topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + height, topBar.paddingRight, topBar.paddingBottom)
        // A bar of fixed height grows by the padding, so its own content keeps its room.
        topBar.layoutParams?.takeIf { it.height > 0 }?.let { it.height += height; topBar.layoutParams = it }
    }

    /**
     * [dark] = dark status bar icons, for light top bars.
     */
    fun setStatusBarStyle(activity: Activity, dark: Boolean) {
        // Only API 23 and later have light status bar icons, so older versions leave the flags
        // unchanged. Both branches keep every other flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            @Suppress("DEPRECATION")
            decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
