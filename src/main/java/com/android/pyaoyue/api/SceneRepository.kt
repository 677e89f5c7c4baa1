/*
 * Asks the server for one page of scenes by page number and passes the list on, or an empty list
 * when the page carries none.
 */
package com.android.pyaoyue.api

import android.content.Context
import com.android.pyaoyue.model.entity.Scene

/** Invitation scenes (name and pictures). */
object SceneRepository {

    /** One page of the scenes. */
    fun getSceneList(page: Int, context: Context, onLoaded: (List<Scene>) -> Unit) {
        Http.get("scenes").param("pageNum", page).perform(Http.page<Scene>(context) { onLoaded(it.list ?: emptyList()) })
    }
}
