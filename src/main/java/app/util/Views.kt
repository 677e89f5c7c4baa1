/*
 * Collects view extensions and top-level aliases for them. Images load through Glide when corners
 * are rounded, and through ImageLoader otherwise.
 */
package app.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatec.core.util.image.ImageLoader
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide

// The Kotlin side's view helpers (one helper under several names: callers import them under their names).

/** Runs the action on a click. */
fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

/** INVISIBLE: hidden, keeping its layout space (hide() frees it). */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** The text as a String. */
val TextView.value: String
    get() = text.toString()

fun TextView.textString(): String = value

fun textOf(view: TextView): String = view.value

/** The text without surrounding blanks. */
fun TextView.toInputTrim(): String = value.trim()

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrGone(text: CharSequence?) {
    // Null and empty text both hide the view; a later call with text shows it again, which matters
    // when a view is reused.
    if (text.isNullOrEmpty()) {
        hide()
    } else {
        this.text = text
        show()
    }
}

/** Loads an image (URL, file path or resource id) into the view; corners rounded by radius px when above 0. */
fun ImageView.loadImage(source: Any?, radius: Int = 0) {
    if (radius > 0) {
        // Rounds all four corners, with no margin.
        Glide.with(context).load(source)
            .bitmapTransform(RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL))
            .into(this)
    } else {
        ImageLoader.loadImage(context, 0, 0, source, this)
    }
}

fun loadImage(view: ImageView, source: Any?) = view.loadImage(source)

/** Loads an image into the view, centre-cropped, for round avatars. */
fun loadCircleImage(view: ImageView, source: Any?) {
    ImageLoader.loadCircleImage(view.context, 0, 0, source, view)
}

/** Loads the image at the URL, with the default image while loading, on error, and when there is no URL. */
fun ImageView.setImageBitmap(url: String?, default: Int = 0) {
    // A String argument reaches this extension, because the member ImageView.setImageBitmap takes
    // a Bitmap.
    if (url == null) {
        // With no URL the default resource is set at once; the default 0 clears the image.
        setImageResource(default)
    } else {
        ImageLoader.loadImage(context, default, default, url, this)
    }
}

/** The list with the "all" entry in front. */
fun MutableList<String>.withAllOption(label: String): MutableList<String> = apply { add(0, label) }

/** Makes the view a button: clickable and focusable. */
fun View.setup() {
    // Makes the view take clicks and focus even when it has no listener.
    isClickable = true
    isFocusable = true
}
