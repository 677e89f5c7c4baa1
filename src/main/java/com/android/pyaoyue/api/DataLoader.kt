/*
 * Fetches one page of scenes by pageNum. onLoaded runs only on success and gets the page's list,
 * which may be null.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.Scene

/** Pages of data for lists. */
object DataLoader {

    /** One page of the scenes with their pictures. */
    fun loadSceneImages(page: Int, context: Context?, onLoaded: (List<Scene>?) -> Unit) {
        Http.get("scenes").param("pageNum", page).perform(Http.page<Scene>(context) { onLoaded(it.list) })
    }
}
