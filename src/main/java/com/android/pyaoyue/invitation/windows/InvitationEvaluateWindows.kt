/*
 * Turns one evaluation reply into a confirm dialog: the reply's "message" becomes the title, or a
 * fixed title when it is absent, and each "data" entry becomes one body line.
 */
package com.android.pyaoyue.invitation.windows

import android.app.Activity
import app.util.ConfirmDialog
import com.alibaba.fastjson.JSONObject

/** The result of an evaluation that the server answered with notes (its "data" array): shows them. */
class InvitationEvaluateWindows(private val activity: Activity) {

    fun handleResult(result: JSONObject) {
        // An object entry gives its "message", else its "content", else its JSON text, and any
        // other item gives toString. A missing array gives an empty body. For example,
        // [{"message":"a"},{"content":"b"},3] gives a, b and 3 on three lines.
        val notes = result.getJSONArray("data")?.map { item ->
            (item as? JSONObject)?.let { it.getString("message") ?: it.getString("content") } ?: item.toString()
        } ?: emptyList()
        ConfirmDialog(activity).apply {
            setup(result.getString("message") ?: "评价结果", notes.joinToString("\n"), "知道了", {}, null)
            show()
        }
    }
}
