/*
 * Runs a timed cooling screen and then opens CoolingActivity. If cooling started under 30 minutes
 * ago, it only plays the cooling animation for 3 seconds. Otherwise it shows up to 24 non-system
 * app icons, waits 2 seconds, then checks off 14 items over 14 seconds while raising a percentage
 * label. startCountdown drives every stage, and its type argument chooses what the ticks and the
 * finish do. Progress values follow the timer, not any measurement.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import app.common.util.loadGGIn
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import com.mvnjsk.etags.widget.ScanProgressView
import app.common.util.SpUtils
import app.common.util.StatusBarHelper
import common.data.core.core.model.CpuCheckItem
import java.util.Date

class CpuCoolingActivity : BaseActivity() {

    /**
     * Holds the timer most recently made by startCountdown; each stage replaces it with a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    private val icons: MutableList<Drawable> = mutableListOf()
    private val appAdapter: AppIconAdapter by lazy { AppIconAdapter(this) }

    /**
     * Backs cpuAdapter. It is filled with 14 items in showCpuCheckPhase and indexed by the type 2
     * timer's ticks.
     */
    private val cpuCheckItems: MutableList<CpuCheckItem> = mutableListOf()
    private val cpuAdapter: ModeListAdapter by lazy { ModeListAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_cpu_cooling

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewById(R.id.rl_cooling))


        val alScan: RelativeLayout = findViewById(R.id.al_scan)
        val lavCooling: LottieAnimationView = findViewById(R.id.lav_cooling)
        val tvCoolingOne: TextView = findViewById(R.id.tv_cooling_one)
        val tvCoolingTwo: TextView = findViewById(R.id.tv_cooling_two)

        // 1000 * 60 * 30 is 1,800,000 ms, so a start time saved by the type 2 finish under 30
        // minutes ago skips the scan.
        if (Date().time - SpUtils.getLong("start_cooling_time")
            < 1000 * 60 * 30
        ) {
            alScan.visibility = View.GONE
            lavCooling.visibility = View.VISIBLE
            tvCoolingOne.visibility = View.VISIBLE
            tvCoolingTwo.visibility = View.VISIBLE
            startCountdown(3000, 1)
        } else {
            alScan.visibility = View.VISIBLE
            lavCooling.visibility = View.GONE
            tvCoolingOne.visibility = View.GONE
            tvCoolingTwo.visibility = View.GONE
            startAppScan()
        }

    }

    private fun startAppScan() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在扫描中"
        findViewById<RecyclerView>(R.id.ry_app).adapter = appAdapter
        appAdapter.setNewInstance(icons)
        val pm = packageManager
        val packageInfos = pm.getInstalledPackages(0)

        for (packageInfo in packageInfos) {
            // Apps carrying FLAG_SYSTEM are skipped, so only user-installed apps contribute icons.
            if ((packageInfo.applicationInfo.flags.toInt() and ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue
            }
            val loadIcon = packageInfo.applicationInfo.loadIcon(pm)
            // The size check runs before add, so the list stops at exactly 24 icons.
            if (icons.size == 24) {
                break
            }
            icons.add(loadIcon)
            appAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_scan_tip).text = "正在清理运行程序"
        findViewById<ScanProgressView>(R.id.tV_scan_progress).text = "20%"
        // Type 3 has no tick work; after 2 seconds it opens the check phase.
        startCountdown(2000, 3)

    }

    /**
     * type picks the stage: 1 follows the recent-cooling animation, 3 the app scan, and 2 the
     * check list. Ticks come every second.
     */
    private fun startCountdown(durationMillis: Long, type: Int) {
        countDownTimer = object : CountDownTimer(durationMillis, 1000) {
            // Percentage base for the label; it only grows in the type 2 ticks past index 6.
            var time = 30
            override fun onTick(millisUntilFinished: Long) {

                if (type == 2) {
                    // Whole seconds left are truncated, so with 9500 ms left the index is 14 - 9 =
                    // 5. As time runs down, the index climbs toward 13.
                    val index = 14 - (millisUntilFinished / 1000).toInt()
                    // index is never negative, since at most 14000 ms remain; this bound keeps it
                    // inside the 14 items.
                    if (index < 14) {
                        cpuCheckItems[index].isChecked = true
                        cpuAdapter.notifyItemChanged(index)
                        findViewById<RecyclerView>(R.id.ry_phone_cpu).smoothScrollToPosition(index)
                        if (index == 3) {
                            findViewById<ScanProgressView>(R.id.tV_scan_progress).text = "25%"
                        } else if (index == 6) {
                            findViewById<ScanProgressView>(R.id.tV_scan_progress).text = "30%"
                        } else if (index > 6) {
                            time += 10
                            findViewById<ScanProgressView>(R.id.tV_scan_progress).text = "$time%"
                        }
                    }
                }
            }

            override fun onFinish() {
                // Keeps a timer that fires after the activity is finishing from starting the next
                // stage or activity.
                if (isFinishing) return
                if (type == 3) {
                    showCpuCheckPhase()
                } else {
                    this@CpuCoolingActivity.loadGGIn {
                        // Only the check phase saves the cooling start time that initData compares
                        // against, and only it sets result code 301.
                        if (type == 2) {
                            SpUtils.putLong(
                                "start_cooling_time",
                                System.currentTimeMillis()
                            )
                            setResult(301, Intent())
                            startActivity(
                                Intent(
                                    this@CpuCoolingActivity,
                                    CoolingActivity::class.java
                                ).putExtra(
                                    "type",
                                    1
                                )
                            )
                            finish()
                        } else if (type != 2) {
                            startActivity(
                                Intent(
                                    this@CpuCoolingActivity,
                                    CoolingActivity::class.java
                                ).putExtra(
                                    "type",
                                    0
                                )
                            )
                            finish()
                        }
                    }
                }

            }
        }
        countDownTimer?.start()
    }

    /**
     * Without calling super, Back has no effect, so the screen closes only through the
     * timer-driven finish calls.
     */
    override fun onBackPressed() {
        // 禁止返回
    }

    private fun showCpuCheckPhase() {
        findViewById<TextView>(R.id.tv_scan_tip).text = "手机CPU硬件降温"

        findViewById<RecyclerView>(R.id.ry_app).visibility = View.GONE
        findViewById<RecyclerView>(R.id.ry_phone_cpu).visibility = View.VISIBLE

        // The first item starts checked; the 14 entries match the index bound in the type 2 ticks.
        cpuCheckItems.add(CpuCheckItem("正在初始化手机内存控制程序", true))
        cpuCheckItems.add(CpuCheckItem("正在进行手机内存检测", false))
        cpuCheckItems.add(CpuCheckItem("The program began to work", false))
        cpuCheckItems.add(CpuCheckItem("phone menory performance test", false))
        cpuCheckItems.add(CpuCheckItem("Memory framents are finishing", false))
        cpuCheckItems.add(CpuCheckItem("Adjusting performance", false))
        cpuCheckItems.add(CpuCheckItem("Re acquisition memory data", false))
        cpuCheckItems.add(CpuCheckItem("正在初始化显示芯片散热程序", false))
        cpuCheckItems.add(CpuCheckItem("正在进行显示芯片检测", false))
        cpuCheckItems.add(CpuCheckItem("Display chip proofreading", false))
        cpuCheckItems.add(CpuCheckItem("Display chip performance test", false))
        cpuCheckItems.add(CpuCheckItem("Test are intelligent", false))
        cpuCheckItems.add(CpuCheckItem("The intelligent control", false))
        cpuCheckItems.add(CpuCheckItem("Re read the display chip data", false))

        findViewById<RecyclerView>(R.id.ry_phone_cpu).adapter = cpuAdapter
        cpuAdapter.setNewInstance(cpuCheckItems)

        // 14 seconds at one tick per second walks the index across the 14 items before finishing.
        startCountdown(14000, 2)
    }

    override fun setupListeners() {

    }


}
