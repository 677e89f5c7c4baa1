/*
 * Owns a SmartRefreshLayout's refresh and load-more gestures for one adapter. Each gesture sets
 * page and calls load, and the caller must answer with onDataLoaded or one of its aliases. That
 * call fills the adapter and stops the spinner. page is the only state.
 */
package app.util

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A paged list: pulling down (or autoRefresh) loads page 1 again, scrolling to the end loads the next page.
 * [load] asks for the page ([page]) and hands the items to [onDataLoaded]; an empty page ends the list.
 * While the list is empty it shows [emptyTip].
 */
class ListLoader<T>(
    private val refreshLayout: SmartRefreshLayout,
    listView: RecyclerView,
    val adapter: BaseQuickAdapter<T, out BaseViewHolder>,
    emptyTip: String = "暂无数据",
    private val load: (ListLoader<T>) -> Unit
) {
    /** The page being loaded, from 1. */
    var page = 1
        private set

    init {
        if (listView.layoutManager == null) listView.layoutManager = LinearLayoutManager(listView.context)
        val empty = LayoutInflater.from(listView.context).inflate(R.layout.common_empty_view, listView, false)
        empty.findViewById<TextView>(R.id.mEmptyTextView)?.text = emptyTip
        adapter.setEmptyView(empty)
        listView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Refresh resets to page 1 before loading, so the reply replaces the list rather than
            // being appended.
            page = 1
            load(this)
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more advances page before load runs, so load reads the page it must fetch.
            page++
            load(this)
        }
    }

    fun index(): Int = page

    /** The items of the page asked for (null: none): page 1 replaces the list, later pages add to it. */
    fun onDataLoaded(list: List<T>?) {
        val items = list ?: emptyList()
        if (page == 1) adapter.setNewData(items.toMutableList()) else adapter.addData(items)
        refreshLayout.finishRefresh()
        // An empty page, e.g. page 3 with no items, stops load-more. The next non-empty reply,
        // such as one after a refresh, turns load-more back on through setNoMoreData(false).
        if (items.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
            refreshLayout.setNoMoreData(false)
        }
    }

    fun setData(list: List<T>?) = onDataLoaded(list)

    fun updateData(list: List<T>?) = onDataLoaded(list)
}
