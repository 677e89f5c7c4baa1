/*
 * Shows place rows and marks one by its adapter position; select redraws only the old and the new
 * rows.
 */
package com.android.pyaoyue.invitation.adapter

import com.android.pyaoyue.R
import com.android.pyaoyue.model.entity.Address
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Places found by a search: name and address; the selected one is marked. */
class AddressAdapter(list: ArrayList<Address>) : BaseQuickAdapter<Address, BaseViewHolder>(R.layout.item_address, list) {

    /**
     * -1 means nothing is marked.
     */
    private var selected = -1

    /** Marks the place at the position. */
    fun select(position: Int) {
        val old = selected
        selected = position
        // Selecting 2 after 0 redraws rows 0 and 2.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, item: Address) {
        helper.setText(R.id.mAddressTagView, item.addrTag ?: "")
        // Only the area and road are joined here.
        helper.setText(R.id.mAddressInfoView, listOfNotNull(item.areaName, item.roadName).joinToString(""))
        helper.itemView.isSelected = helper.adapterPosition == selected
    }
}
