/*
 * Lets the user search points of interest with AMap POI search inside a chosen city, and returns
 * the tapped result as this screen's activity result. A search runs once at start and again on
 * every text change. The city starts from App.nowLocation and is replaced by whatever
 * CitySelectActivity returns, so later searches use the new cityName. Each search callback turns
 * the returned POIs into Address objects, fills in their city code from a bundled city list, and
 * replaces the adapter's data.
 */
package com.android.pyaoyue.invitation

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.android.pyaoyue.R
import com.android.pyaoyue.App
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.common.cityselect.CitySelectActivity
import com.android.pyaoyue.invitation.adapter.AddressAdapter
import com.android.pyaoyue.model.entity.Address
import com.android.pyaoyue.service.LocationService
import kotlinx.android.synthetic.main.activity_invitation_add_step2__address_search.*
import com.android.pyaoyue.util.AssetReader
import app.util.ChooseUtils
import app.util.KeyboardUtils
import com.oblatec.core.util.ToastUtils
import app.util.click as onClick2
import app.util.value

class InvitationAddStpe2AddressSearchActivity : BaseActivity2(R.layout.activity_invitation_add_step2__address_search) {

    /**
     * City list parsed from the bundled JSON asset the first time a search result needs it, then
     * reused for every later lookup.
     */
    val citys by lazy {
        JSON.parseArray(AssetReader.read("adress.data.json", this), LocationService.City::class.java)
    }

    private var cityName = App.nowLocation.city
    /**
     * Fallback code given to a result whose city name is not found in citys; it is updated
     * together with cityName after a city pick.
     */
    var cityCode = App.nowLocation.cityCode
    val addressAdapter = AddressAdapter(arrayListOf<Address>())

    override fun onDrawFinish() {
        super.onDrawFinish()
        // Raises the keyboard for mSearchView once the base class reports that drawing has
        // finished.
        KeyboardUtils.showKeyboard(mSearchView)
    }

    override fun onInitViewsAndData() {

        mSelectCityView.text = cityName

        mAddressListView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
        }

        addressAdapter.run {

            setEmptyView(R.layout.common_empty_view, mAddressListView)

            // Marks the tapped row and closes the keyboard, then hands that Address back as the
            // result.
            setOnItemClickListener { _, _, position ->

                addressAdapter.select(position)
                KeyboardUtils.hideKeyboard(mSearchView)

                setActivityResult(addressAdapter.getItem(position))
            }
        }

        mSearchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a fresh search with the current text.
                searchPoi()
            }
        })

        mSelectCityView.onClick2 {
            goActivityForResult(CitySelectActivity::class.java)
        }

        searchPoi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When getActivityResult gives null, the run block is skipped and the current city stays
        // in place.
        getActivityResult(
            requestCode,
            resultCode,
            data,
            CitySelectActivity.CityM::class.java,
            CitySelectActivity::class.java
        )?.run {
            cityCode = code
            cityName = city
            mSelectCityView.text = city
        }
    }

    fun searchPoi() {
        // The keyword comes from the search box, with the current location's aoiName used for
        // blank text; the category is empty and the city argument limits the search to cityName.
        val query = PoiSearch.Query(
            ChooseUtils.choose(
                mSearchView.value.isNotBlank(),
                mSearchView.value,
                App.nowLocation.aoiName
            ), "", cityName
        )
        query.pageSize = 20// 设置每页最多返回多少条poiitem
        // A new PoiSearch is built on each call, so each keystroke sends its own asynchronous
        // request.
        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, code: Int) {

                // Stays null when the result or its pois list is null, and setNewData then
                // receives that null.
                var datas: ArrayList<Address>? = null
                // On a failure code only the toast is shown, and the list keeps its previous data.
                if (AMapException.CODE_AMAP_SUCCESS != code) {
                    ToastUtils.show("搜索出现异常，请检查网络。")
                    return
                }

                result?.pois
                    ?.map {

                        Address(
                            it.title,
                            null,
                            it.adCode,
                            it.adName,
                            it.cityCode,
                            it.cityName,
                            null,
                            it.latLonPoint.latitude.toString(),
                            it.latLonPoint.longitude.toString(),
                            it.provinceName,
                            it.snippet,
                            null
                        )
                    }
                    .apply {
                        this?.run {
                            datas = arrayListOf<Address>().apply {
                                this@run.forEach { address ->

                                    // 按城市名匹配城市编码，匹配不到时用当前选择的城市编码
                                    address.cityCode = citys.findLast { city ->
                                        city.name == address.cityName
                                    }?.value ?: cityCode

                                    add(address)
                                }
                            }
                        }
                    }

                addressAdapter.setNewData(datas)
            }

            override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

            }
        })
        // Returns at once; the list is updated later, in onPoiSearched.
        poiSearch.searchPOIAsyn()
    }
}
