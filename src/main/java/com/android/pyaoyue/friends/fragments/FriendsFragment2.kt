/*
 * Shows the signed-in user's friends as a non-checkable list that ListLoader loads page by page,
 * starting with an automatic refresh.
 */
package com.android.pyaoyue.friends.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.ListLoader
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.friends.adapters.FriendsMainAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Add-friend tab "friends": the friends the signed-in user has. */
class FriendsFragment2 : BaseFragment(R.layout.m_list_fragment) {

    override fun bindView(view: View?) {
        view ?: return
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Each page is requested with an empty keyword and the loader's current page number as a
        // string.
        ListLoader(refresh, view.findViewById<RecyclerView>(R.id.mListView),
            FriendsMainAdapter(requireActivity() as BaseActivity2, arrayListOf(), false), "还没有好友") { loader ->
            FriendsApi.search("", "${loader.page}") { loader.onDataLoaded(it) }
        }
        // Starts the first load without waiting for a pull.
        refresh.autoRefresh()
    }
}
