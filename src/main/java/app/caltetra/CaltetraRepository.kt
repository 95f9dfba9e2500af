/*
 * All memorial days are kept as one Gson JSON array under a single prefs key. Every method reads
 * the whole list through loadList, changes it in memory and writes all of it back through
 * saveList. Each object returned is therefore freshly parsed, and edits to it last only if it is
 * passed back to save.
 */
package app.caltetra

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.util.SpUtils

object CaltetraRepository {

    @JvmStatic
    fun loadList(): ArrayList<CaltetraDay> {
        val keyVal = SpUtils.getString("ddnz_caltetraDay")
        return if (TextUtils.isEmpty(keyVal)) {
            ArrayList()
        } else {
            // TypeToken keeps the element type erasure would lose, so Gson builds CaltetraDay
            // objects.
            val token = object : TypeToken<List<CaltetraDay>>() {}.type
            Gson().fromJson<ArrayList<CaltetraDay>>(keyVal, token)
        }
    }

    /**
     * Parses the stored list on every call and returns the first entry with that id, or null when
     * none matches.
     */
    fun findById(id: Int): CaltetraDay? {
        for (item in loadList()) {
            if (item.id == id) return item
        }
        return null
    }

    fun save(item: CaltetraDay) {
        val list = loadList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val each = iterator.next()
            // Drops every entry with this id, so the id ends up stored once, with the item moved
            // to the end.
            if (each.id == item.id) {
                iterator.remove()
            }
        }
        // The new item goes last, so saving an edited entry moves it to the end of the list.
        list.add(item)
        saveList(list)
    }

    fun saveList(list: List<CaltetraDay>) {
        // Stored as an empty string, which loadList reads back as an empty list.
        if (list.isEmpty()) {
            SpUtils.putString("ddnz_caltetraDay", "")
        } else {
            SpUtils.putString("ddnz_caltetraDay", Gson().toJson(list))
        }
    }

    /**
     * Matches by id alone, so any object carrying the stored id removes that entry; with no match,
     * the list is written back unchanged.
     */
    fun remove(item: CaltetraDay) {
        val list = loadList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val each = iterator.next()
            if (each.id == item.id) {
                iterator.remove()
            }
        }
        saveList(list)
    }
}
