/*
 * Finds the running MainActivity and clicks its tab views, so choosing a tab goes through the same
 * listeners as a tap. Each read of instance builds a new wrapper around the activity.
 */
package app.util

import android.app.Activity
import android.view.View
import com.android.pyaoyue.R
import com.android.pyaoyue.common.MainActivity
import com.oblatec.core.util.ActivityStack

/** The tab bar of the Kotlin main screen (common/MainActivity) while it runs. */
class MainTabs private constructor(private val activity: Activity) {

    /** Checks tab n as if tapped: 1 home, 2 friends, 4 invitations, 5 me (its m{n}View). */
    fun selectTab(n: Int) {
        // Tab 3 and any other number have no view here, so they do nothing.
        val id = when (n) {
            1 -> R.id.m1View
            2 -> R.id.m2View
            4 -> R.id.m4View
            5 -> R.id.m5View
            else -> return
        }
        activity.findViewById<View>(id)?.performClick()
    }

    companion object {
        /** The running main screen's tabs, or null when it does not run. */
        @JvmStatic
        val instance: MainTabs?
            get() = ActivityStack.activities[MainActivity::class.java]
                ?.takeUnless { it.isFinishing || it.isDestroyed }
                ?.let { MainTabs(it) }
    }
}
