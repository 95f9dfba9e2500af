package app.caltetra

/**
 * A memorial day as CaltetraRepository stores it; [alarms] holds the lead days (0, 1, 3, 7) in
 * ascending order; [id] 0 marks a new, unsaved entry.
 */
class CaltetraDay(
    @JvmField var id: Int,
    @JvmField var name: String,
    @JvmField var year: Int,
    @JvmField var month: Int,
    @JvmField var day: Int,
    @JvmField var alarms: ArrayList<Int>,
    @JvmField var isLunar: Boolean,
    @JvmField var showLunar: Boolean,
    @JvmField var isChecked: Boolean
)
