/*
 * Fields other than name and isChecked are fixed at construction and read only through the plain
 * getter methods. When BirthdayStore parses its JSON with Gson, the private fields are filled
 * directly, without going through the constructor.
 */
package app.caltetra.data.local.store

/**
 * A birthday as BirthdayStore stores it. [showLunar] is the lunar mode of the date, [isLunar]
 * hides the year (the picker's year box); [getId] 0 marks a new, unsaved entry.
 */
class Birthday(
    private val id: Int,
    @JvmField var name: String,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    private val reminders: ArrayList<Int>,
    private val isLunar: Boolean,
    private val showLunar: Boolean,
    @JvmField var isChecked: Boolean
) {
    fun getId(): Int = id
    fun year(): Int = year
    fun month(): Int = month
    fun day(): Int = day
    fun reminders(): ArrayList<Int> = reminders
    fun isLunar(): Boolean = isLunar
    fun showLunar(): Boolean = showLunar
}
