/*
 * Hosts four friend-related fragments in R.id.container, switching between them with the
 * mMainTabGroupView radio tabs, and opens FriendsAddSearchActivity from the search view. The
 * fragment helper is created on first use, which checking the first tab triggers. Activity results
 * are handed to it before the base class sees them.
 */
package com.android.pyaoyue.friends

import android.content.Intent
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.friends.fragments.ContactsFragment
import com.android.pyaoyue.friends.fragments.FriendsFragment2
import com.android.pyaoyue.friends.fragments.GroupFragment
import com.android.pyaoyue.friends.fragments.RecommendFragment
import app.util.FragmentUtils as FragmentPagerHelper
import kotlinx.android.synthetic.main.activity_friend_add.*

class FriendAddActivity : BaseActivity2(R.layout.activity_friend_add) {
    // Created on first access, and all four tabs share this one helper and container.
    private val mFragmentUtil: FragmentPagerHelper by lazy {
        FragmentPagerHelper(R.id.container,
            supportFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFragmentUtil.onActivityResult(requestCode,resultCode,data)
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onInitViewsAndData() {
        // Each tab id maps to one fragment class, and an unmatched id shows nothing new.
        mMainTabGroupView.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.m1View -> mFragmentUtil.showFragment(FriendsFragment2::class.java)
                R.id.m2View -> mFragmentUtil.showFragment(ContactsFragment::class.java)
                R.id.m3View -> mFragmentUtil.showFragment(GroupFragment::class.java)
                R.id.m4View -> mFragmentUtil.showFragment(RecommendFragment::class.java)
            }
        }
        // Set after the listener is attached, so checking the first tab fires it and shows
        // FriendsFragment2 on launch.
        m1View.isChecked = true
        mSearchView.setOnClickListener {
            goActivity(FriendsAddSearchActivity::class.java)
        }
    }
}
