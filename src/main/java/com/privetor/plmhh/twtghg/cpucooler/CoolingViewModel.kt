/*
 * Exposes the battery temperature as LiveData holding a TempResult with the degrees as text. The
 * first call to temperatureLiveData registers one receiver on the application context and posts
 * the sticky broadcast that registration returns. Later broadcasts post through the same receiver,
 * and onCleared unregisters it.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.data.core.core.model.TempResult

/**
 * Reads the phone temperature from the battery: the sticky ACTION_BATTERY_CHANGED broadcast
 * at once, then each later one while the view model lives.
 */
class CoolingViewModel(application: Application) : AndroidViewModel(application) {

    private val temperature = MutableLiveData<TempResult>()
    /**
     * Keeps a second call from registering again, and tells onCleared whether there is anything to
     * undo.
     */
    private var registered = false

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            post(intent)
        }
    }

    fun temperatureLiveData(): LiveData<TempResult> {
        if (!registered) {
            registered = true
            getApplication<Application>().registerReceiver(
                batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )?.let { post(it) }
        }
        return temperature
    }

    /** EXTRA_TEMPERATURE is in tenths of a degree: 385 → "38.5". */
    private fun post(intent: Intent) {
        if (!intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) return
        val tenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        // LiveData.setValue must run on the main thread, which is where a receiver registered
        // without a handler is called; 400 tenths give "40.0".
        temperature.value = TempResult((tenths / 10.0).toString())
    }

    override fun onCleared() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the flag.
        if (registered) {
            getApplication<Application>().unregisterReceiver(batteryReceiver)
        }
    }
}
