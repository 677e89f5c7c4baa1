/*
 * Single-user dialog with an avatar, a name, a description and one action button. setup and
 * showAddDialog both go through fill, which binds the views, sets the button's text and click
 * handler, and shows the dialog. The two differ only in whether the dialog is dismissed before the
 * action runs. Cancel is wired once at construction and always just dismisses.
 */
package com.android.pyaoyue.widgets

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.android.pyaoyue.R

/** Shows a user (avatar, name, a line about them) with one action button; setup and showAddDialog show it. */
class SearchDialog(activity: Activity) : Dialog(activity, R.style.circle_dialog) {

    init {
        setContentView(R.layout.dialog_search_user)
        findViewById<View>(R.id.mCancelView).setOnClickListener { dismiss() }
    }

    /** The action closes the dialog, then runs. */
    fun setup(mTitleHeadUrl: String, mTitle: String, mTitleDesc: String, mPerformCall: View.OnClickListener, mPerformText: String) {
        fill(mTitleHeadUrl, mTitle, mTitleDesc, mPerformText) { dismiss(); mPerformCall.onClick(it) }
    }

    /** The action runs with the dialog open (the caller dismisses it when done). */
    fun showAddDialog(headUrl: String, name: String, desc: String, listener: View.OnClickListener, text: String) {
        fill(headUrl, name, desc, text) { listener.onClick(it) }
    }

    /**
     * Each call replaces the previous click handler on mOkView, so a reused instance runs only the
     * action from its latest call.
     */
    private fun fill(headUrl: String, name: String, desc: String, action: String, onAction: (View) -> Unit) {
        findViewById<ImageView>(R.id.mUserPhotoView).loadImage(headUrl)
        findViewById<TextView>(R.id.mUserNameView).text = name
        findViewById<TextView>(R.id.mMessageView).text = desc
        findViewById<TextView>(R.id.mOkView).apply {
            text = action
            setOnClickListener(onAction)
        }
        show()
    }
}
