/*
 * Rounds to the nearest pixel: 10dp at density 2.625 is 26.25, plus 0.5 truncates to 26.
 */
package app.util

import android.content.Context

/** dp to pixels on this screen. */
object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)
}
