/*
 * Fetches the dictionary entries of one keyName as a page reply. onLoaded runs only on success and
 * gets the list, which may be null.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.Dictionary

/** Dictionaries: the entries of a category (e.g. INDUSTRY). */
object DictionaryLoader {

    fun load(keyName: String, context: Context, onLoaded: (List<Dictionary>?) -> Unit) {
        Http.get("dictionaries").param("keyName", keyName).perform(Http.page<Dictionary>(context) { onLoaded(it.list) })
    }
}
