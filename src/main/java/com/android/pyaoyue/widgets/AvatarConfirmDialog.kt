/*
 * Confirmation dialog that fills in two avatar images, a message and an action button label, then
 * shows itself. Calling setup is what displays it. OK dismisses the dialog and then runs the
 * caller's listener, while Cancel only dismisses.
 */
package com.android.pyaoyue.widgets

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.android.pyaoyue.R

/** Asks to confirm an action on an invitation, showing both parties' avatars; setup shows it. */
class AvatarConfirmDialog(activity: Activity) : Dialog(activity, R.style.circle_dialog) {

    init {
        setContentView(R.layout.dialog_avatar_confirm)
    }

    fun setup(mUrlList: List<String?>, mMessage: String, mPerformCall: View.OnClickListener, mPerformText: String) {
        // getOrNull passes null instead of throwing when the list has fewer than two URLs.
        findViewById<ImageView>(R.id.mUserPhoto1View).loadImage(mUrlList.getOrNull(0))
        findViewById<ImageView>(R.id.mUserPhoto2View).loadImage(mUrlList.getOrNull(1))
        findViewById<TextView>(R.id.mMessageView).text = mMessage
        findViewById<TextView>(R.id.mOkView).apply {
            text = mPerformText
            // Dismisses first, then runs the listener with the clicked view.
            setOnClickListener { dismiss(); mPerformCall.onClick(it) }
        }
        findViewById<View>(R.id.mCancelView).setOnClickListener { dismiss() }
        show()
    }
}
