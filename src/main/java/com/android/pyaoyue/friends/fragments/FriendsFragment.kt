/*
 * Wires the add, search and feed buttons to their activities and gives a ListLoader the refresh
 * layout, the list and a non-checkable FriendsMainAdapter, so tapping a friend opens their page.
 * The loader's callback requests the page the loader asks for with an empty keyword and returns
 * the result through onDataLoaded.
 */
package com.android.pyaoyue.friends.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.ListLoader
import app.util.click
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.friends.FriendAddActivity
import com.android.pyaoyue.friends.FriendsDtListActivity
import com.android.pyaoyue.friends.FriendsSearchActivity
import com.android.pyaoyue.friends.adapters.FriendsMainAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Friends tab: the signed-in user's friends (a tap opens one's page), and add friends, search, invitation feed. */
class FriendsFragment : BaseFragment(R.layout.m_friends_fragment) {

    override fun bindView(view: View?) {
        view ?: return
        // The host must be a BaseActivity2; any other activity makes this cast throw.
        val activity = requireActivity() as BaseActivity2
        view.findViewById<View>(R.id.mAddFriendView).click { activity.goActivity(FriendAddActivity::class.java) }
        view.findViewById<View>(R.id.mSearchView).click { activity.goActivity(FriendsSearchActivity::class.java) }
        view.findViewById<View>(R.id.mFeedView).click { activity.goActivity(FriendsDtListActivity::class.java) }
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        ListLoader(refresh, view.findViewById<RecyclerView>(R.id.mListView), FriendsMainAdapter(activity, arrayListOf(), false),
            "还没有好友，去添加吧") { loader ->
            FriendsApi.search("", "${loader.page}") { loader.onDataLoaded(it) }
        }
        // Called after the loader is built, so the first page is fetched without a pull.
        refresh.autoRefresh()
    }
}
