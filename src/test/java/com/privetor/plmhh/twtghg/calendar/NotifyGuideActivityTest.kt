/*
 * Drives NotifyGuideActivity and RenameCategoryDialog through Robolectric as a user would,
 * checking what the screen shows. Each notification test builds the activity with setup(), reads
 * the tv_go label, changes notification state on the shadow NotificationManager, and then calls
 * pause().resume() so the activity reads that state again, as after a trip to the system settings.
 * The dialog test hosts RenameCategoryDialog in the activity and captures what it hands its
 * callback.
 */
package com.privetor.plmhh.twtghg.calendar

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.caltetra.main.ui.widget.dialog.RenameCategoryDialog
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.iuytyg.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotifyGuideActivityTest {
    /**
     * A getter, so every access fetches the manager from the application of the test currently
     * running.
     */
    private val notificationManager
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun buttonShowsOnWhenNotificationsAndChannelAreOnAndOffOnceTheChannelIsBlocked() {
        val controller = Robolectric.buildActivity(NotifyGuideActivity::class.java).setup()

        val go = controller.get().findViewById<TextView>(R.id.tv_go)
        // With notifications enabled and the channel not blocked, the button reads as already on
        // and is disabled, since there is nothing to switch on.
        assertEquals("已开启", go.text.toString())
        assertFalse(go.isEnabled)

        // the user blocks the "Notifa" channel in the settings, then comes back
        notificationManager.createNotificationChannel(
            NotificationChannel("Notifa", "app", NotificationManager.IMPORTANCE_NONE))
        // Creating the channel with IMPORTANCE_NONE blocks it. The label is read after resume, the
        // point where the activity checks notification state again.
        controller.pause().resume()
        assertEquals("去开启", go.text.toString())
    }

    @Test
    fun topBarOfFixedHeightGrowsByTheStatusBarPadding() {
        val activity = Robolectric.buildActivity(NotifyGuideActivity::class.java).setup().get()
        val top = activity.findViewById<View>(R.id.rl_top)
        assertTrue(top.paddingTop > 0)
        // The expected height is the 48 dp bar, truncated to whole pixels, plus the status bar
        // padding. For example, density 2.0 with 50 px of padding gives 96 + 50 = 146.
        assertEquals((48 * activity.resources.displayMetrics.density).toInt() + top.paddingTop, top.layoutParams.height)
    }

    @Test
    fun buttonOpensTheAppsNotificationSettingsWhenNotificationsAreOff() {
        // Set before the activity is built, so its first check already sees notifications off.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(NotifyGuideActivity::class.java).setup()
        val activity = controller.get()

        val go = activity.findViewById<TextView>(R.id.tv_go)
        assertEquals("去开启", go.text.toString())
        assertTrue(go.isEnabled)
        go.performClick()
        // nextStartedActivity pops the intent the click started. If nothing was started it is
        // null, and the next line throws.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        // EXTRA_APP_PACKAGE tells the settings screen which app's notification page to open.
        assertEquals(activity.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // back from the settings with notifications switched on
        shadowOf(notificationManager).setNotificationsEnabled(true)
        controller.pause().resume()
        assertEquals("已开启", go.text.toString())
    }

    @Test
    fun customCategoryDialogRefusesEmptyAndReturnsTheTextWithoutSpaces() {
        val activity = Robolectric.buildActivity(NotifyGuideActivity::class.java).setup().get()
        var picked: Category? = null
        // Id 5 with empty data. The test later checks that the id comes back unchanged while the
        // data is replaced.
        val dialog = RenameCategoryDialog(activity, Category(5, ""))
        dialog.callback = object : RenameCategoryDialog.ClickCallback {
            override fun onSelected(categorySettingBean: Category) {
                picked = categorySettingBean
            }
        }
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.custom_category_input_nickname)

        dialog.findViewById<TextView>(R.id.custom_category_btn_ok).performClick()
        // Idled so that anything the click posted to the main looper has run before the toast is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals("请输入类别", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(picked)

        // Spaces are dropped as the text is set, so three characters remain and the counter shows
        // them against the limit of 10.
        input.setText("读 书 会")
        assertEquals("读书会", input.text.toString())
        assertEquals("3/10", dialog.findViewById<TextView>(R.id.custom_category_text_count).text.toString())
        dialog.findViewById<TextView>(R.id.custom_category_btn_ok).performClick()
        // A non-empty name dismisses the dialog and passes the callback a Category holding the
        // text and the original id 5.
        assertFalse(dialog.isShowing)
        assertEquals("读书会", picked!!.data)
        assertEquals(5, picked!!.id)
    }
}
