package common.device.core.core

/**
 * The phone temperature (°C) last read by the cooling screen; the cooling screens read it back.
 */
object TemperatureHolder {
    var temperature: Double = 0.0

    fun getInstance(): TemperatureHolder = this
}
