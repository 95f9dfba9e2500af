/*
 * Keeps the bill label history as one JSON list under a single prefs key. saveLabel reads the list
 * through loadLabels, reorders it and writes the whole list back.
 */
package com.common.lib.util

import app.common.util.SpUtils
import com.entity.data.model.LabelItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Labels used on bills, newest first, without repeats; saved as JSON in the app prefs. */
object LabelStore {
    private const val KEY = "bill_labels"
    private val gson = Gson()

    fun loadLabels(): MutableList<LabelItem>? {
        val json = SpUtils.getString(KEY)
        // When nothing is stored yet the result is null, not an empty list, so callers must handle
        // both.
        if (json.isEmpty()) return null
        return gson.fromJson(json, object : TypeToken<MutableList<LabelItem>>() {}.type)
    }

    fun saveLabel(content: String?) {
        if (content.isNullOrBlank()) return
        // Removing an equal label first moves a reused label to the front instead of storing it
        // twice; for example, saving b into [a, b] gives [b, a].
        val labels = (loadLabels() ?: mutableListOf()).filter { it.labelContent != content }.toMutableList()
        labels.add(0, LabelItem(content))
        SpUtils.putString(KEY, gson.toJson(labels))
    }
}
