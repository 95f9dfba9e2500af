package common.data.core.core.model

/**
 * One temperature reading: text is the battery temperature in °C, e.g. "38.5".
 */
class TempResult(val text: String?)
