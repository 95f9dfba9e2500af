/*
 * Every operation reads the whole list from one prefs key, parses it with Gson and writes the
 * whole list back. The objects returned are therefore fresh copies on each call. deleteBirthday
 * and getBirthdayById match on getId alone.
 */
package app.caltetra.data.local.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.util.SpUtils

/**
 * Keeps birthdays as one JSON string, with an empty string meaning none.
 */
object BirthdayStore {
    /**
     * Return all [Birthday].
     *
     * @return An [ArrayList] of [Birthday].
     */
    @JvmStatic
    fun getBirthdays(): ArrayList<Birthday> {
        val json = SpUtils.getString("ddnz_birthday")
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }
        // The TypeToken keeps the element type, so Gson builds Birthday objects rather than maps.
        return Gson().fromJson(json, object : TypeToken<List<Birthday>>() {}.type)
    }

    /**
     * Return [Birthday] based on [id].
     *
     * @param id Id of birthday to search.
     * @return [Birthday] or null.
     */
    fun getBirthdayById(id: Int): Birthday? {
        // Reads and parses the stored JSON on every call and returns the first match.
        getBirthdays().forEach {
            if (it.getId() == id)
                return it
        }
        return null
    }

    /**
     * Save all birthdays in the list in prefs, or clear them if the list is empty.
     *
     * @param list [List] of [Birthday].
     */
    fun saveBirthdays(list: List<Birthday>) {
        // Writes an empty string rather than "[]", which is the emptiness test getBirthdays checks
        // for.
        if (list.isEmpty()) SpUtils.putString("ddnz_birthday", "")
        else SpUtils.putString("ddnz_birthday", Gson().toJson(list))
    }

    /**
     * Delete [item].
     *
     * @param item Object to be removed.
     */
    fun deleteBirthday(item: Birthday) {
        val list = getBirthdays()
        // Removes every entry with this id. With no match, the list is saved unchanged.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getId() == item.getId()) iterator.remove()
        }
        // Writes the list back even when nothing was removed.
        BirthdayStore.saveBirthdays(list)
    }
}
