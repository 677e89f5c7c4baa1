package com.android.pyaoyue.common.cityselect

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.ChooseUtils

class CitySelectActivityAdapter(array: MutableList<CitySelectActivity.CityM> = ArrayList()) :
    BaseQuickAdapter<CitySelectActivity.CityM, BaseViewHolder>(R.layout.city_select_activity_adapter, array) {
    /**
     * Letter of the row bound most recently.
     */
    private var mFirst = ""

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CitySelectActivity.CityM?) {
        // the letter header is only shown on the first city of each group
        helper!!.getView<TextView>(R.id.mFirstView)!!.apply {
            this.text = item!!.first
            // Hidden when this row has the same letter as the row before it in the list.
            visibility = ChooseUtils.choose(data.getOrNull(helper.layoutPosition - 1)?.first == item.first, View.GONE, View.VISIBLE)
        }
        mFirst = item?.first ?: ""
        helper.setText(R.id.mCityView, item?.city)
    }
}
