package app.caltetra.data.local.store

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privetor.plmhh.twtghg.iuytyg.Category
import app.common.util.SpUtils

/**
 * Keeps schedules and categories as JSON strings in SpUtils. Every getter parses a new list, so
 * changes to it are lost unless passed back to a save method.
 */
object ScheduleStore {

    /**
     * Return all [Schedule].
     *
     * @return An [ArrayList] of [Schedule].
     */
    @JvmStatic
    fun getSchedules(): ArrayList<Schedule> {
        val json = SpUtils.getString("ddnz_schedule")
        // A missing or empty string means no entries. The save methods write "" for an empty list,
        // so both cases read back as an empty list.
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }
        // The TypeToken keeps the element type that generics erase. Gson builds an ArrayList for a
        // List type, which matches the return type.
        return Gson().fromJson(json, object : TypeToken<List<Schedule>>() {}.type)
    }

    /**
     * Return all [Category].
     *
     * @return [ArrayList] of [Category].
     */
    @JvmStatic
    fun getCategories(): ArrayList<Category> {
        val json = SpUtils.getString("ddnz_schedule_category")
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }
        return Gson().fromJson(json, object : TypeToken<List<Category>>() {}.type)
    }

    /**
     * Save all schedules in the list in prefs, or clear them if the list is empty.
     *
     * @param list [List] of [Schedule].
     */
    fun saveSchedules(list: List<Schedule>) {
        // An empty list is stored as "" rather than "[]".
        if (list.isEmpty()) SpUtils.putString("ddnz_schedule", "")
        else SpUtils.putString("ddnz_schedule", Gson().toJson(list))
    }

    /**
     * Save all categories in the list in prefs, or clear them if the list is empty.
     *
     * @param list [List] of [Category].
     */
    fun saveCategories(list: List<Category>) {
        if (list.isEmpty()) SpUtils.putString("ddnz_schedule_category", "")
        else
            SpUtils.putString("ddnz_schedule_category", Gson().toJson(list))
    }


    /**
     * Return [Category] based on [id].
     *
     * @param id Id of category to search.
     * @return [Category] or null.
     */
    fun getCategoryById(id: Int): Category? {
        // Parses the stored JSON again on every call and returns the first entry with a matching
        // id.
        getCategories().forEach {
            if (it.id == id)
                return it
        }
        return null
    }

    /**
     * Return [Schedule] based on [id].
     *
     * @param id Id of schedule to search.
     * @return [Schedule] or null.
     */
    fun getScheduleById(id: Int): Schedule? {
        getSchedules().forEach {
            if (it.getId() == id)
                return it
        }
        return null
    }

    /**
     * Copy the data of [item] into the stored category with the same id and mark it checked.
     *
     * @param item Category holding the new data.
     */
    fun updateCategory(item: Category) {
        val list = getCategories()
        // Every entry with this id is changed. If none matches, nothing is added and the list is
        // saved unchanged.
        list.forEach {
            if (it.id == item.id) {
                it.id = item.id
                it.data = item.data
                it.setChecked(true)
            }
        }
        // Saving is required because the list is a parsed copy, not the stored data.
        ScheduleStore.saveCategories(list)
    }

    /**
     * Update [item].
     *
     * @param item Object to be updated.
     */
    fun updateSchedule(item: Schedule) {
        Log.e("updateSchedule", item.getStatus().toString())
        val list = getSchedules()
        // If no stored schedule has this id, the item is not added.
        list.forEach {
            if (it.getId() == item.getId()) {
                it.setTitle(item.getTitle())
                it.setId(item.getId())
                it.setContent(item.getContent())
                it.setCategoryId(item.getCategoryId())
                it.setYear(item.getYear())
                it.setMonth(item.getMonth())
                it.setDay(item.getDay())
                it.setHour(item.getHour())
                it.setMinute(item.getMinute())
                it.setLunar(item.getLunar())
                it.setAllDay(item.getAllDay())
                it.setEndYear(item.getEndYear())
                it.setEndMonth(item.getEndMonth())
                it.setRepeatType(item.getRepeatType())
                it.setRemindType(item.getRemindType())
                it.setRemindTime(item.getRemindTime())
                it.setEndDay(item.getEndDay())
                it.setEndHour(item.getEndHour())
                it.setEndMinute(item.getEndMinute())
                it.setReminders(item.getReminders())
                it.setCategory(item.getCategory())
                it.setTipEnabled(item.isTipEnabled())
                it.setLocation(item.getLocation())
                it.setNote(item.getNote())
                it.setColor(item.getColor())
                it.setStatus(item.getStatus())
            }
        }
        ScheduleStore.saveSchedules(list)
    }

    /**
     * Delete the stored category with the id of [item].
     */
    fun deleteCategory(item: Category) {
        val list = getCategories()
        list.removeAll { it.id == item.id }
        saveCategories(list)
    }

    /**
     * Clear the checked mark of every stored category (a new schedule starts with none chosen).
     */
    fun clearCategoryChecks() {
        val list = getCategories()
        list.forEach { it.setChecked(false) }
        saveCategories(list)
    }

    /**
     * Replace the stored category that has the id of [item] with [item].
     *
     * @param item Object to be replaced.
     */
    fun replaceCategory(item: Category) {
        val list = getCategories()
        // Removing through the iterator avoids a ConcurrentModificationException and drops every
        // duplicate of the id.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == item.id) iterator.remove()
        }
        // The item is always appended at the end, even with no earlier match, so a replaced
        // category moves to last place.
        list.add(item)
        ScheduleStore.saveCategories(list)
    }

    /**
     * Delete [item].
     *
     * @param item Object to be removed.
     */
    fun deleteSchedule(item: Schedule) {
        val list = getSchedules()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getId() == item.getId()) iterator.remove()
        }
        ScheduleStore.saveSchedules(list)
    }
}
