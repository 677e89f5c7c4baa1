/*
 * Draws a red count badge in the activity's content view rather than inside the target, so it can
 * sit over the target's edge. attachTo adds the badge and a layout listener on the target. Every
 * layout pass, gravity change and count change calls place, which moves the badge to the chosen
 * corner by translation.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A count badge pinned to a corner of another view. It lies over the activity's content view and
 * follows the target whenever the layout changes; a count of 0 or less hides it.
 */
class Tooltip(private val activity: Activity) {

    private val badge = TextView(activity)
    private var target: View? = null
    private var gravity = Gravity.TOP or Gravity.END

    init {
        val density = activity.resources.displayMetrics.density
        badge.setTextColor(Color.WHITE)
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        badge.gravity = Gravity.CENTER
        // The minimum width and height are 16dp with an 8dp corner radius, so one digit shows as a
        // circle and longer texts as a pill.
        badge.minWidth = (16 * density).toInt()
        badge.minHeight = (16 * density).toInt()
        badge.setPadding((4 * density).toInt(), 0, (4 * density).toInt(), 0)
        badge.background = GradientDrawable().apply {
            setColor(Color.RED)
            cornerRadius = 8 * density
        }
        badge.visibility = View.GONE
    }

    fun attachTo(view: View): Tooltip {
        target = view
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        (badge.parent as? ViewGroup)?.removeView(badge)
        content.addView(badge, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.viewTreeObserver.addOnGlobalLayoutListener { place() }
        return this
    }

    /**
     * Which corner of the target the badge's centre sits on, e.g. Gravity.TOP or Gravity.START.
     */
    fun setGravity(gravity: Int): Tooltip {
        this.gravity = gravity
        place()
        return this
    }

    fun setCount(count: Int) {
        // 150 shows as 99+; the text is set even when the badge is hidden.
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        place()
    }

    private fun place() {
        val view = target ?: return
        val content = badge.parent as? View ?: return
        val targetAt = IntArray(2)
        val contentAt = IntArray(2)
        view.getLocationInWindow(targetAt)
        content.getLocationInWindow(contentAt)
        // START and END become LEFT or RIGHT according to the target's layout direction. Any
        // horizontal value other than LEFT, including none, uses the right edge, and any vertical
        // value other than BOTTOM uses the top.
        val absolute = Gravity.getAbsoluteGravity(gravity, view.layoutDirection)
        val x = targetAt[0] - contentAt[0] +
            if (absolute and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT) 0 else view.width
        val y = targetAt[1] - contentAt[1] +
            if (absolute and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) view.height else 0
        // Both positions are relative to the content view. A target at (100,200) in the window,
        // with the content at (0,75) and a width of 40, gives the corner (140,125); a 20x16 badge
        // is then moved to (130,117).
        badge.translationX = (x - badge.width / 2).toFloat()
        badge.translationY = (y - badge.height / 2).toFloat()
    }
}
