package app.caltetra.data.local.store

/**
 * A birthday as ClickCallback stores it. [showLunar] is the lunar mode of the date, [isLunar]
 * hides the year (the picker's year box); [id] 0 marks a new, unsaved entry.
 */
class AppModule(
    @JvmField var id: Int,
    @JvmField var name: String,
    @JvmField var year: Int,
    @JvmField var month: Int,
    @JvmField var day: Int,
    @JvmField var reminders: ArrayList<Int>,
    @JvmField var isLunar: Boolean,
    @JvmField var showLunar: Boolean,
    @JvmField var isChecked: Boolean
) {
    fun getId(): Int = id
    fun isAdd(): Int = id
    fun name(): String = name
    fun year(): Int = year
    fun month(): Int = month
    fun day(): Int = day
    fun reminders(): ArrayList<Int> = reminders
    fun isLunar(): Boolean = isLunar
    fun showLunar(): Boolean = showLunar
}
