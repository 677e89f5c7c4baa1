/*
 * Tags each fragment with its class name, so the FragmentManager itself is the store: a lookup by
 * tag finds the kept instance. Only fragments in containerId are hidden or given activity results.
 */
package app.util

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Tabs of fragments in one container: showing one hides the others. A fragment shown by its class is made
 * once and kept; one shown as an instance replaces the kept one of its class when asked to.
 */
class FragmentUtils(private val containerId: Int, private val manager: FragmentManager) {

    /** Shows the kept fragment of the class, making it the first time. */
    fun showFragment(cls: Class<out Fragment>) {
        show(manager.findFragmentByTag(cls.name) ?: cls.newInstance(), false)
    }

    /** Shows the fragment; with replace, in place of the kept one of its class (which then loads anew). */
    fun showFragmentInstance(fragment: Fragment, replace: Boolean) {
        show(fragment, replace)
    }

    private fun show(fragment: Fragment, replace: Boolean) {
        val tag = fragment.javaClass.name
        val transaction = manager.beginTransaction()
        val kept = manager.findFragmentByTag(tag)
        // Hides every other fragment of the container, so only the shown one stays visible.
        manager.fragments.filter { it.id == containerId && it !== kept }.forEach { transaction.hide(it) }
        // Without replace, a kept fragment wins over the given instance: passing a new A while an
        // A is kept shows the old A.
        val shown = if (kept != null && (kept === fragment || !replace)) {
            kept
        } else {
            kept?.let { transaction.remove(it) }
            transaction.add(containerId, fragment, tag)
            fragment
        }
        transaction.show(shown)
        // Commits at once, so the next findFragmentByTag already sees the added fragment. Because
        // state loss is allowed, a commit made after the state was saved is not restored.
        transaction.commitNowAllowingStateLoss()
    }

    /** Hands an activity result to the fragments held here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        manager.fragments.filter { it.id == containerId }.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
