/*
 * Shows labelled DayItem entries in a row and remembers the selected one by value rather than by
 * position; positionOf both selects an entry and returns its index.
 */
package com.android.pyaoyue.invitation.adapter

import app.util.DayItem
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Months (and years) to pick a date from, in a row; the selected one is marked. */
class DateAdapter(list: List<DayItem<Long>>) : BaseQuickAdapter<DayItem<Long>, BaseViewHolder>(R.layout.item_date, list.toMutableList()) {

    private var selectedDay: Long? = null

    /** The value of the selected entry, or null. */
    fun selectedDay(): Long? = selectedDay

    /** Selects the entry of the value; returns its position, or -1 when the list has none. */
    fun positionOf(value: Long): Int {
        // The first entry with an equal value wins.
        val position = data.indexOfFirst { it.value == value }
        if (position >= 0) {
            selectedDay = value
            // The whole list is redrawn because the old row is not tracked; an unknown value keeps
            // the previous selection.
            notifyDataSetChanged()
        }
        return position
    }

    override fun convert(helper: BaseViewHolder, item: DayItem<Long>) {
        helper.setText(R.id.mTitleView, item.label)
        helper.itemView.isSelected = item.value == selectedDay
    }
}
