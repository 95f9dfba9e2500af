/*
 * Runs the app's start, from splash to main, as a user sees it, against a local BackendServer.
 * Native graphics mode lets each screen be drawn into a PNG. Before each test the server starts
 * and app.host1 points at it; after each test the server stops and the property is cleared, so no
 * test reaches an earlier test's server. The first-start test accepts the privacy dialog, waits
 * for the agreement URLs and a token to be stored, then follows the splash's started intent into
 * MainActivity and walks its tabs. The other tests cover a start with the agreement already given
 * and a refusal.
 */
package com.privetor.plmhh.twtghg

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.util.SpUtils
import app.settings.privacy.state.PrivacyAgreement
import backend.BackendServer
import com.client.mobile.ui.splash.SplashActivity
import com.gm.account.family.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start as a person sees it; also the README's start command, which prints each screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val server = BackendServer()

    @Before
    fun startServer() {
        server.start()
        System.setProperty("app.host1", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("app.host1")
    }

    /**
     * Walks the tree depth-first and skips any non-visible view together with its whole subtree;
     * blank texts are dropped and non-text leaves add nothing. For example, a visible layout
     * holding "A", a gone "B" and a visible " " yields ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun printScreen(name: String, root: View) {
        println("== $name: " + texts(root).joinToString(" | "))
        // Bitmap.createBitmap rejects a zero width or height, which a view that has not been laid
        // out reports, so both are raised to at least 1.
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the process's working directory; mkdirs creates it
        // when absent.
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Unlike the waitFor helpers in the other tests, this one never fails and never idles the
     * looper. It returns after five seconds at most, leaves the verdict to the assertion that
     * follows, and so relies on background threads to meet the condition.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    private fun splashToMain(splash: Activity): MainActivity {
        // Advances the main looper three seconds of virtual time, so delayed work the splash
        // posted within that span runs and starts the next activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("type", 0))
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        printScreen("MainActivity", main.window.decorView)
        return main
    }

    @Test
    fun firstStartAsksForTheAgreementThenOpensTheTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        printScreen("SplashActivity", splash.window.decorView)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        printScreen("PrivacyDialog", dialog.window!!.decorView)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        waitFor { SpUtils.getAgreementUrl("privacy_agreement").isNotEmpty() }
        // Both agreement URLs must start with the local server's base URL, which shows they came
        // from this server.
        assertTrue(SpUtils.getAgreementUrl("privacy_agreement").startsWith(server.baseUrl))
        assertTrue(SpUtils.getAgreementUrl("user_agreement").startsWith(server.baseUrl))
        // Agreeing fetches a tourist token.
        waitFor { SpUtils.getString("token").isNotEmpty() }
        assertTrue(SpUtils.getString("token").isNotEmpty())
        val main = splashToMain(splash)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("book"))
        // Clicking each tab and idling lets each fragment switch run before the next click.
        for (tab in intArrayOf(R.id.tv_tab_memorial, R.id.tv_tab_statistics, R.id.tv_tab_cooling)) {
            main.findViewById<TextView>(tab).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertNotNull(main.supportFragmentManager.findFragmentByTag("cooling"))
        // Switching tabs hides the book fragment rather than removing it: it is still found by tag
        // but is not visible.
        assertFalse(main.supportFragmentManager.findFragmentByTag("book")!!.isVisible)
    }

    @Test
    fun secondStartGoesStraightToMain() {
        // With the agreement already stored, the splash shows no dialog and goes straight on.
        PrivacyAgreement.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        splashToMain(splash)
    }

    @Test
    fun refusingTheAgreementClosesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_refuse).performClick()
        // A refusal finishes the splash and leaves the agreement unset.
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyAgreement.isAgreed())
    }
}
