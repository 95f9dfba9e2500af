/*
 * Exercises the cooling tab end to end. CoolingFragment, hosted in a bare AppCompatActivity, reads
 * the battery temperature from ACTION_BATTERY_CHANGED. Its cooling button starts
 * CpuCoolingActivity for a result, and that screen then starts CoolingActivity with the outcome.
 * Robolectric only records started intents, so coolingRun and resultScreen build each next
 * activity by hand. The time stored under start_cooling_time stays for the rest of a test, which
 * is why a second run finds nothing to do.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SpUtils
import com.gm.account.family.R
import com.mvnjsk.etags.posjns.CircleProgressView
import common.device.core.core.TemperatureHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The cooling tab as a person uses it: temperature, the cooling run, and its result screen. */
@RunWith(RobolectricTestRunner::class)
class CoolingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree, so 385 is 38.5 °C and 412 is 41.2 °C.
     */
    private fun battery(tenths: Int) =
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths)

    private lateinit var host: AppCompatActivity
    private lateinit var fragment: CoolingFragment

    @Before
    fun hostTheTab() {
        // Reset so that a value left by an earlier test does not show through, and the fragment
        // must take its reading from the broadcast.
        TemperatureHolder.temperature = 0.0
        // Sticky, so the fragment's receiver gets this intent when it registers, even though the
        // intent is sent first.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(battery(385))
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = CoolingFragment()
        // commitNow attaches the fragment synchronously, so requireView works straight after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /** Taps "降温" and runs the cooling screen to its end; returns the cooling screen. */
    private fun coolingRun(): CpuCoolingActivity {
        fragment.requireView().findViewById<View>(R.id.tv_to_cooling).performClick()
        // The fragment starts the cooling screen for a result, so the intent is taken from the
        // for-result queue.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CpuCoolingActivity::class.java.name, started.intent.component!!.className)
        val cpu = Robolectric.buildActivity(CpuCoolingActivity::class.java, started.intent).setup().get()
        // Moves the main looper's clock on 20 seconds, enough for the timed run to complete and
        // finish the screen.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        assertTrue(cpu.isFinishing)
        return cpu
    }

    private fun resultScreen(cpu: CpuCoolingActivity): CoolingActivity {
        val next = shadowOf(cpu).nextStartedActivity
        assertEquals(CoolingActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(CoolingActivity::class.java, next).setup().get()
    }

    @Test
    fun theTabShowsTheBatteryTemperature() {
        // 38.5 is shown as 38, so the fraction is cut off, not rounded.
        assertEquals("38", text(R.id.tv_temp_one))
        assertEquals("当前手机温度38°，降温可缓解手机发热", text(R.id.tv_tem_tip))
        app.sendBroadcast(battery(412))
        // An ordinary broadcast, handled once the looper idles.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("41", text(R.id.tv_temp_one))
        val circle = fragment.requireView().findViewById<CircleProgressView>(R.id.circle_progress)
        // 82.4 is 41.2 × 2: the ring takes the full reading, fraction included, at twice the
        // degrees.
        assertEquals(82.4f, circle.progress, 0.01f)
    }

    @Test
    fun aFullRunCoolsAndStoresItsTime() {
        val before = System.currentTimeMillis()
        val cpu = coolingRun()
        assertEquals("100%", cpu.findViewById<TextView>(R.id.tV_scan_progress).text.toString())
        val icons = cpu.findViewById<RecyclerView>(R.id.ry_app).adapter as AppIconAdapter
        assertTrue(icons.data.size in 1..24)
        val checks = (cpu.findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter as ModeListAdapter).data
        assertEquals(14, checks.size)
        assertTrue(checks.all { it.isChecked })
        // A run that cooled finishes with result code 301. The next test checks that a run with
        // nothing to do does not.
        assertEquals(301, shadowOf(cpu).resultCode)
        // The stored time is no earlier than the start of this test, so it was written during this
        // run.
        assertTrue(SpUtils.getLong("start_cooling_time") >= before)
        val done = resultScreen(cpu)
        // 38 °C lies in 30..40, so the drop is 1 or 2 degrees.
        assertTrue(done.findViewById<TextView>(R.id.tv_tem).text.toString().matches(Regex("成功降温[12]°C")))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.tv_tip).visibility)
    }

    @Test
    fun aSecondRunWithinHalfAnHourFindsNothingToDo() {
        // The first run stores start_cooling_time, and the second follows within the same test,
        // well inside half an hour.
        coolingRun()
        val cpu = coolingRun()
        assertNotEquals(301, shadowOf(cpu).resultCode)
        val done = resultScreen(cpu)
        assertEquals("无可优化项目，稍后再来吧～", done.findViewById<TextView>(R.id.tv_tem).text.toString())
        assertEquals(View.GONE, done.findViewById<View>(R.id.tv_tip).visibility)
        val image = done.findViewById<ImageView>(R.id.iv_tip).drawable
        // createdFromResId names the image resource the drawable was built from.
        assertEquals(R.mipmap.ic_cooling_none, shadowOf(image).createdFromResId)
    }
}
