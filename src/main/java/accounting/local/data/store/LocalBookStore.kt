/*
 * Only the list of book type numbers is stored, as JSON under one prefs key. defaultBooks rebuilds
 * AccountBookItem objects from that list. removeBook and saveLocally read the list through
 * defaultBooks, change it and write it back through save.
 */
package accounting.local.data.store

import app.common.util.SpUtils
import app.core.ui.helper.DayBillStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mvsjd.qahsa.ioskan.AccountBookItem

/**
 * The account books kept on the device when there is no network: the standard book (type 1)
 * always, at the front, plus those added offline. Saved as JSON in the app prefs.
 */
object LocalBookStore {
    private const val KEY = "local_books"
    private val gson = Gson()

    /**
     * Types 2 to 6 get fixed names; any other number, type 1 included, gets the standard name.
     */
    fun bookName(type: Int): String = when (type) {
        2 -> "日常账本"
        3 -> "宠物账本"
        4 -> "生意账本"
        5 -> "家庭账本"
        6 -> "理财账本"
        else -> "标准账本"
    }

    fun defaultBooks(): MutableList<AccountBookItem> {
        val json = SpUtils.getString(KEY)
        val types: MutableList<Int> =
            if (json.isEmpty()) mutableListOf() else gson.fromJson(json, object : TypeToken<MutableList<Int>>() {}.type)
        // Remove then insert at 0 keeps exactly one type 1, always first: a stored [3, 1, 5]
        // becomes [1, 3, 5].
        types.remove(1)
        types.add(0, 1)
        return types.map { type ->
            AccountBookItem().also {
                it.booksType = type
                // Only books other than type 1 get the delete flag set to true.
                it.setIsshowDeleta(type != 1)
            }
        }.toMutableList()
    }

    fun removeBook(book: AccountBookItem) {
        // Removing type 1 writes a list without it, but the next defaultBooks call puts it back at
        // the front.
        save(defaultBooks().map { it.booksType }.filter { it != book.booksType })
        DayBillStore.removeBook(book.booksType)
    }

    /** Adds a book offline; a type already kept is not added twice. */
    fun saveLocally(book: AccountBookItem) {
        val types = defaultBooks().map { it.booksType }
        // The list comes from defaultBooks, so what gets saved always starts with type 1.
        if (book.booksType !in types) save(types + book.booksType)
    }

    private fun save(types: List<Int>) = SpUtils.putString(KEY, gson.toJson(types))
}
