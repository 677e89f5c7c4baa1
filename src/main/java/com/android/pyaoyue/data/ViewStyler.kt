/*
 * Sets a view's background from a resource id: a drawable resource is used directly, and any other
 * id is read as a colour and drawn as a GradientDrawable rectangle with dp corners and an optional
 * dp border. setStyle resolves a theme attribute to an id first, and the remaining functions only
 * forward to one of the two style overloads.
 */
package com.android.pyaoyue.data

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Backgrounds of buttons and labels: a resource that is a drawable is used as it is; a colour becomes a
 * rectangle of that colour with corners of radius dp (and a border when asked for).
 */
object ViewStyler {

    /** The drawable, or a rectangle of the colour with corners of radius dp. */
    fun style(view: View, res: Int, radius: Int = 0) {
        // Any non-drawable type, such as a colour, falls through to the rectangle branch.
        if (view.resources.getResourceTypeName(res) == "drawable") {
            view.background = ContextCompat.getDrawable(view.context, res)
        } else {
            style(view, res, 0, 0, radius)
        }
    }

    /** A rectangle of the fill colour with a border (stroke colour, width dp) and corners of radius dp. */
    fun style(view: View, fill: Int, stroke: Int, strokeWidth: Int, radius: Int = 0) {
        val density = view.resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(view.context, fill))
            // Corners scale by density: radius 8 at density 2.0 gives 16 px.
            cornerRadius = radius * density
            // A border needs a non-zero stroke id and a positive width; 1 dp at density 2.75
            // truncates to 2 px.
            if (stroke != 0 && strokeWidth > 0) setStroke((strokeWidth * density).toInt(), ContextCompat.getColor(view.context, stroke))
        }
    }

    /** The background that the theme attribute (e.g. R.attr.view_btn_style) names. */
    fun setStyle(view: View, attr: Int) {
        val value = TypedValue()
        // An unresolved attribute, or one that holds no resource, leaves the background unchanged.
        if (view.context.theme.resolveAttribute(attr, value, true) && value.resourceId != 0) {
            style(view, value.resourceId)
        }
    }

    // The same under the other names callers use.
    fun applyStyle(view: View, res: Int, radius: Int = 0) = style(view, res, radius)
    fun applyColor(view: View, color: Int, radius: Int = 0) = style(view, color, radius)
    fun setBackground(view: View, color: Int) = style(view, color)
    fun setRoundBackground(view: View, color: Int, radius: Int) = style(view, color, radius)
    fun styleButton(view: View, color: Int, radius: Int = 0) = style(view, color, radius)
    fun changeStyle(view: View, fill: Int, stroke: Int, strokeWidth: Int) = style(view, fill, stroke, strokeWidth)
    fun applyBorderStyle(view: View, fill: Int, stroke: Int, strokeWidth: Int, radius: Int = 0) =
        style(view, fill, stroke, strokeWidth, radius)
}
