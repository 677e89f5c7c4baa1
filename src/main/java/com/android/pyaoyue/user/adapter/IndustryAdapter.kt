package com.android.pyaoyue.user.adapter

import android.widget.CheckBox
import com.android.pyaoyue.R
import com.android.pyaoyue.model.entity.Dictionary
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Industries to pick one from; taps go to the OnItemChildClickListener, which sets [selected]. */
class IndustryAdapter(list: List<Dictionary>?) :
    BaseQuickAdapter<Dictionary, BaseViewHolder>(R.layout.item_industry, list?.toMutableList()) {

    /** The picked position, -1 for none. */
    var selected = -1
        set(value) {
            field = value
            // The whole list is redrawn so the previously checked row is cleared along with the
            // new one being checked.
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: Dictionary) {
        helper.getView<CheckBox>(R.id.mCheckView).apply {
            text = item.name ?: ""
            // Checked only at the selected position. For example, with selected 2 only the third
            // row is checked, and with -1 none is.
            isChecked = helper.adapterPosition == selected
        }
        // A tap on the checkbox goes to the adapter's child-click listener, which is expected to
        // set selected.
        helper.addOnClickListener(R.id.mCheckView)
    }
}
