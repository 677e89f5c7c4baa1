/*
 * Shows a one-button dialog over the given activity saying the real-name certification was
 * refused. The confirm action is empty and the last setup argument is null.
 */
package com.android.pyaoyue.user.windows

import android.app.Activity
import app.util.ConfirmDialog

/** Tells that the real-name certification was refused. */
class UserCertificationErrorWindows(private val activity: Activity) {

    fun show() {
        ConfirmDialog(activity).apply {
            setup("认证失败", "您填写的信息未通过实名认证，请核对后重新提交", "知道了", {}, null)
            show()
        }
    }
}
