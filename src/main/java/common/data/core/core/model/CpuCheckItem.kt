package common.data.core.core.model

/**
 * One row of the cooling screen's CPU check list: its label and whether it is ticked.
 */
class CpuCheckItem(var label: String, var isChecked: Boolean)
