/*
 * Sets up a RecyclerView in one call: a vertical layout manager if none is set, an empty view with
 * the tip, the data and the adapter. The other functions are aliases that use the default empty
 * layout or pass one in.
 */
package app.util

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// Filling a RecyclerView from a list, with a tip in place of an empty one (one helper under several names).

/** Shows the data with the adapter (a vertical list unless a layout manager is set); when empty, the tip in emptyLayout. */
fun <T> RecyclerView.bindList(adapter: BaseQuickAdapter<T, out BaseViewHolder>, data: List<T>?, emptyTip: String,
                              emptyLayout: Int = R.layout.common_empty_view) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    val empty = LayoutInflater.from(context).inflate(emptyLayout, this, false)
    // The empty layout need not contain mEmptyTextView; without it the tip is skipped.
    empty.findViewById<TextView>(R.id.mEmptyTextView)?.text = emptyTip
    adapter.setEmptyView(empty)
    // toMutableList copies the data, so later changes to the caller's list do not reach the
    // adapter.
    adapter.setNewData(data?.toMutableList())
    this.adapter = adapter
}

/**
 * JvmName keeps this function apart from the extension bindList, which has the same JVM
 * parameters.
 */
@JvmName("bindListOf")
fun <T> bindList(view: RecyclerView, adapter: BaseQuickAdapter<T, out BaseViewHolder>, data: List<T>?, emptyTip: String,
                 emptyLayout: Int) = view.bindList(adapter, data, emptyTip, emptyLayout)

fun <T> RecyclerView.setupRecycler(adapter: BaseQuickAdapter<T, out BaseViewHolder>, data: List<T>, emptyTip: String) =
    bindList(adapter, data, emptyTip)

fun <T> RecyclerView.setAdapterWithEmpty(adapter: BaseQuickAdapter<T, out BaseViewHolder>, data: List<T>, emptyTip: String,
                                         emptyLayout: Int) = bindList(adapter, data, emptyTip, emptyLayout)
