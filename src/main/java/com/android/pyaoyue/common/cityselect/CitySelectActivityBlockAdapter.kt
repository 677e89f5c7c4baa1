/*
 * Binds each CitySelectActivity.CityM in the list to an item_city_block row, putting the item's
 * city text into mCityView.
 */
package com.android.pyaoyue.common.cityselect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.pyaoyue.R

class CitySelectActivityBlockAdapter(data: MutableList<CitySelectActivity.CityM> = ArrayList())
    : BaseQuickAdapter<CitySelectActivity.CityM, BaseViewHolder>(R.layout.item_city_block,data){
    override fun convert(helper: BaseViewHolder?, item: CitySelectActivity.CityM?) {
        // Both helper and item are nullable here, and a null helper skips binding.
        helper?.setText(R.id.mCityView,item?.city)
    }

}
