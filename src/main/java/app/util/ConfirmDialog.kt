/*
 * Builds a dialog on a layout it shares with a form, whose fields are hidden as soon as the dialog
 * is made. setup fills the texts and listeners and may be called again on the same dialog. Either
 * show or the plain Dialog.show puts it on screen.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.pyaoyue.R

/**
 * A dialog with a title, a message and a confirm button (and a cancel button when it has a text); either
 * button closes it, then runs its action.
 */
class ConfirmDialog(context: Context) : Dialog(context, R.style.circle_dialog) {

    init {
        setContentView(R.layout.layout_dialog_confirm)
        // No method here makes these name and phone fields visible again.
        findViewById<View>(R.id.edt_form_name).hide()
        findViewById<View>(R.id.edt_form_phone).hide()
    }

    fun setup(title: String, message: String, confirm: String = "确定", onConfirm: () -> Unit = {},
              cancel: String? = "取消", onCancel: () -> Unit = {}) {
        findViewById<TextView>(R.id.dialog_text).text = title
        findViewById<TextView>(R.id.dialog_text2).text = message
        findViewById<TextView>(R.id.dialog_sure).apply {
            text = confirm
            // The dialog is dismissed before the action runs, so the action may open another
            // dialog.
            setOnClickListener { dismiss(); onConfirm() }
        }
        findViewById<TextView>(R.id.dialog_cancel).apply {
            if (cancel == null) {
                hide()
                findViewById<View>(R.id.view_division)?.hide()
            } else {
                text = cancel
                // show() is needed because an earlier setup with a null cancel text may have
                // hidden this button.
                show()
                setOnClickListener { dismiss(); onCancel() }
            }
        }
    }

    /** setup, then show. */
    fun show(title: String, message: String, confirm: String, onConfirm: () -> Unit, cancel: String?) {
        setup(title, message, confirm, onConfirm, cancel)
        show()
    }

    /** Only a message, with an OK button. */
    fun setContent(title: String, message: String) = setup(title, message, "确定", {}, null)
}
