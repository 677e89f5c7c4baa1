/*
 * Pages recommended users into a FriendsSearchAdapter through ListLoader and handles the row
 * button. For users who are not yet friends it sends a friend request, and once the request
 * succeeds it switches the row to the added state.
 */
package com.android.pyaoyue.friends.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.ListLoader
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.friends.adapters.FriendsSearchAdapter
import com.android.pyaoyue.model.entity.FriendsAddSearchAdapterM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Add-friend tab "recommended": users to add; the add button sends the friend request. */
class RecommendFragment : BaseFragment(R.layout.m_list_fragment) {

    override fun bindView(view: View?) {
        view ?: return
        val adapter = FriendsSearchAdapter(requireActivity(), arrayListOf())
        adapter.setOnItemChildClickListener { _, _, position ->
            val user = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Other codes, such as already added, do nothing here.
            if (user.isFriend == "NO") {
                // The request names the user by userName, or a blank string when it is missing,
                // and gives RECOMMEND as the source.
                FriendsApi.addFriend(user.userName ?: "", "RECOMMEND", requireActivity()) {
                    // Any code other than NO makes the adapter show the row as added and disable
                    // its button.
                    user.isFriend = "0"
                    adapter.notifyItemChanged(position)
                }
            }
        }
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        ListLoader<FriendsAddSearchAdapterM>(refresh, view.findViewById<RecyclerView>(R.id.mListView), adapter, "暂无推荐") { loader ->
            UserRepository.searchUsers("", "${loader.page}") { loader.onDataLoaded(it) }
        }
        refresh.autoRefresh()
    }
}
