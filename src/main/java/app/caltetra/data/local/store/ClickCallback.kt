package app.caltetra.data.local.store

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.util.SpUtils as AlarmPrefs

/**
 * Keeps birthdays as one JSON string, with an empty string meaning none.
 */
object ClickCallback {
    /**
     * Return all [AppModule].
     *
     * @return An [ArrayList] of [AppModule].
     */
    @JvmStatic
    fun getBirthdays(): ArrayList<AppModule> {
        val json = AlarmPrefs.getString("ddnz_birthday")
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }
        return Gson().fromJson(json, object : TypeToken<List<AppModule>>() {}.type)
    }

    /**
     * Return [AppModule] based on [id].
     *
     * @param id Id of birthday to search.
     * @return [AppModule] or null.
     */
    fun getBirthdayById(id: Int): AppModule? {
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
     * @param list [List] of [AppModule].
     */
    fun saveBirthdays(list: List<AppModule>) {
        if (list.isEmpty()) AlarmPrefs.putString("ddnz_birthday", "")
        else AlarmPrefs.putString("ddnz_birthday", Gson().toJson(list))
    }

    /**
     * Delete [item].
     *
     * @param item Object to be removed.
     */
    fun deleteBirthday(item: AppModule) {
        val list = getBirthdays()
        // Removes every entry with this id. With no match, the list is saved unchanged.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getId() == item.getId()) iterator.remove()
        }
        ClickCallback.saveBirthdays(list)
    }
}
