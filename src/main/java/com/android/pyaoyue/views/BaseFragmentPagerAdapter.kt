/*
 * Supplies a ViewPager with pages from a fragment list that can be replaced, on top of
 * FragmentStatePagerAdapter.
 */
package com.android.pyaoyue.views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/** Pages of fragments that can be replaced (updateFragments). */
class BaseFragmentPagerAdapter(manager: FragmentManager, private var fragments: List<Fragment>) :
    FragmentStatePagerAdapter(manager) {

    /**
     * Because getItemPosition returns POSITION_NONE, this notification drops every existing page
     * and rebuilds it from the new list, rather than keeping pages by position.
     */
    fun updateFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
