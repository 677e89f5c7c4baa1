/*
 * Shows or hides the soft keyboard through the InputMethodManager of the view's context; hide and
 * hideSoftInput are aliases.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The soft keyboard. */
object KeyboardUtils {

    /** Focuses the view and shows the keyboard for it. */
    fun showKeyboard(view: View) {
        // The input method serves only the focused view, so focus is requested first.
        view.requestFocus()
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        manager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hide(view: View) = hideKeyboard(view)

    fun hideSoftInput(view: View) = hideKeyboard(view)

    private fun manager(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
