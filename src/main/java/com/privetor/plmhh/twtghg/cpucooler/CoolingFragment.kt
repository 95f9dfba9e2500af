/*
 * Shows the device temperature kept in the shared TemperatureHolder singleton as a whole number, a
 * circular progress and a tip sentence, and starts CpuCoolingActivity once the user accepts a
 * confirm dialog. Each CoolingViewModel reading is written into the holder first, and every redraw
 * then reads the holder rather than the emitted result. Request code 300 links the launch to
 * onActivityResult, where result 301 triggers a redraw. View lookups use requireView, so updating
 * only works while the fragment's view exists.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseFragment
import com.mvnjsk.etags.posjns.CircleProgressView
import common.data.core.core.model.TempResult
import common.device.core.core.TemperatureHolder
import app.common.util.ClickBinder
import app.common.util.DialogUtils.showBannerAd
import app.common.util.DialogUtils.showConfirmDialog

class CoolingFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.jnsr_fragment_cooling
    }

    override fun onViewCreated() {
        updateTemperatureViews()
        ClickBinder.bind(requireView().findViewById(R.id.tv_to_cooling), object :
            ClickBinder.ClickListener {
            override fun onClick() {
                showConfirmDialog(requireActivity()) {
                    // Code 300 must match the checks in onActivityResult.
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            CpuCoolingActivity::class.java
                        ), 300
                    )
                }
            }
        })

        val mViewModel: CoolingViewModel =
            ViewModelProviders.of(this).get(CoolingViewModel::class.java)
        // The text must be non-null and numeric, e.g. "36.5" is stored as 36.5; otherwise the
        // observer throws.
        mViewModel.temperatureLiveData().observe(this, object : Observer<TempResult> {
            override fun onChanged(result: TempResult) {
                TemperatureHolder.getInstance().temperature = result.text!!.toDouble()
                updateTemperatureViews()
            }
        })

        reloadTemperature()
        showBannerAd(requireActivity(),requireView().findViewById(R.id.fl_bill)){

        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the cooling activity shows the banner again, whatever its result; only
        // 301 also redraws.
        if (requestCode == 300){
            showBannerAd(requireActivity(),requireView().findViewById(R.id.fl_bill)){

            }
        }
        if (requestCode == 300 && resultCode == 301) {
            reloadTemperature()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Redraw on becoming visible because the singleton holder may have been updated while
        // hidden.
        if (!hidden) {
            updateTemperatureViews()
        }
    }

    /**
     * No new reading is fetched; it only redraws from the holder.
     */
    fun reloadTemperature() {
        updateTemperatureViews()
    }

    fun updateTemperatureViews() {
        // toInt truncates, so 36.9 shows as 36.
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            TemperatureHolder.getInstance().temperature.toInt().toString()
        // Progress is twice the temperature, e.g. 40.5 gives 81.0, animated.
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            TemperatureHolder.getInstance().temperature.toFloat() * 2, true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度" + (TemperatureHolder.getInstance().temperature).toInt() + "°，降温可缓解手机发热"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
