/*
 * Shows the server's refusal text in a confirm dialog with a fixed title and a single button whose
 * action does nothing.
 */
package com.android.pyaoyue.invitation.windows

import android.app.Activity
import app.util.ConfirmDialog

/** Tells why the server refused to publish the invitation. */
class InvitationPostErrorDialog(private val activity: Activity) {

    fun showError(message: String) {
        ConfirmDialog(activity).apply {
            setup("发布失败", message, "知道了", {}, null)
            show()
        }
    }
}
