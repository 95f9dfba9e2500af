/*
 * Shows a cooling result screen. It first wires the status bar and back button, then sets the text
 * and image from the intent's type extra and the TemperatureHolder reading. Type 0, or no extra,
 * shows the nothing-to-optimize state. Otherwise it reports a random drop within a band chosen by
 * temperature.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity
import java.util.Random
import app.common.util.DialogUtils
import app.common.util.StatusBarHelper
import common.device.core.core.TemperatureHolder

class CoolingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling
    override fun setupContainer() {
        DialogUtils.fillContainer(this, findViewById<FrameLayout>(R.id.fl_container_d)) {  }
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setup(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // This is the reported drop. It stays 0 when the truncated temperature is below 30, so the
        // text then shows a 0°C drop.
        var n = 0
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).text = "无可优化项目，稍后再来吧～"
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_cooling_none)
        } else {
            // toInt truncates, so 40.9 counts as 40 and falls in this band. nextInt(2) yields 0 or
            // 1, making n 1 or 2.
            if (TemperatureHolder.getInstance().temperature.toInt() >= 30 && TemperatureHolder.getInstance().temperature.toInt() <= 40) {
                n = Random().nextInt(2) + 1
            } else if (TemperatureHolder.getInstance().temperature.toInt() > 40) {
                // Above 40, n is 4 or 5, so 3 is never reported.
                n = Random().nextInt(2) + 4
            }
            findViewById<TextView>(R.id.tv_tem).text = "成功降温" + n + "°C"
        }
    }

}
