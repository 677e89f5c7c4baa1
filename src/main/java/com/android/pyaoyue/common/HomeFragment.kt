/*
 * Home tab: when bound, it shows the stored user's city and joins the refresh layout, list and
 * adapter through ListLoader. It then starts a refresh that requests page loader.page of that
 * city's list.
 */
package com.android.pyaoyue.common

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.ListLoader
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.friends.adapters.FriendsDtAdapter
import com.android.pyaoyue.model.entity.FriendsDtListAdapterM
import com.android.pyaoyue.model.entity.User
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Home tab: the invitations others published in the signed-in user's city, newest first; a tap opens one. */
class HomeFragment : BaseFragment(R.layout.m_home_fragment) {

    private var refreshLayout: SmartRefreshLayout? = null

    override fun bindView(view: View?) {
        view ?: return
        val me = User.UserDao.get()
        // Without a stored user the city code and name are empty, and the list is still requested
        // with an empty city.
        val cityCode = me?.cityCode ?: ""
        view.findViewById<TextView>(R.id.mCityView).text = me?.cityName ?: ""
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        refreshLayout = refresh
        ListLoader<FriendsDtListAdapterM>(refresh, view.findViewById<RecyclerView>(R.id.mListView),
            FriendsDtAdapter(requireActivity() as BaseActivity2), "附近还没有人发约") { loader ->
            FriendsApi.getList("", cityCode, "", "", "${loader.page}", "") { loader.onDataLoaded(it.list) }
        }
        // The first load starts here. Later pages and refreshes go through the loader's request
        // lambda.
        refresh.autoRefresh()
    }

    /** Shown again (tab switched back): the list loads anew. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // refreshLayout is null until bindView has run, so a hide and show before binding does
        // nothing.
        if (!hidden) refreshLayout?.autoRefresh()
    }
}
