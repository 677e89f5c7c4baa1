package app.util

import android.view.View

/**
 * GONE also frees the view's layout space, unlike INVISIBLE.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
