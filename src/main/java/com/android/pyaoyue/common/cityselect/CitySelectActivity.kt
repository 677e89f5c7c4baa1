/*
 * Lets the user pick a city from three lists: every city parsed from the citys.json asset, a grid
 * of often-used cities and a grid of hot cities, both read from PrefCache with fallbacks. A search
 * box narrows only the full list. All three lists are built lazily, on first access while
 * onInitViewsAndData sets up the views. A tap in any list goes through selectItem, which posts the
 * city name on RxBus and then passes the city to setActivityResult.
 */
package com.android.pyaoyue.common.cityselect

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.App
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.modle.bean.EventBase
import com.android.pyaoyue.util.AssetReader
import app.util.PrefCache
import com.oblatec.core.util.RxBus
import kotlinx.android.synthetic.main.city_select_activity.*

class CitySelectActivity : BaseActivity2(R.layout.city_select_activity, 2131165350) {
    // Every field has a default, so Kotlin also generates a no-argument constructor for
    // JSON.parseArray. The adapter uses first as the group letter, and the search matches against
    // py.
    data class CityM(
        var city: String = "",
        var py: String = "",
        var code: String = "",
        var first: String = ""
    )

    // Parsed once, in asset order. The adapter only shows a letter header on the first of
    // consecutive rows that share a first value, so the asset should keep each letter's cities
    // together.
    private val cityArray by lazy {
        JSON.parseArray(AssetReader.read("citys.json", context), CityM::class.java)
    }

    // cached list, or the current location's city when nothing is cached
    private val oftenArray by lazy {
        (PrefCache.loadObject("OftenCity", Array<CityM>::class.java) ?: emptyArray()).toMutableList()
            .apply { if (isEmpty()) add(cityArray.findLast { it.city.contains(App.nowLocation.city) }!!) }
    }

    // cached list, or a fixed set of cities when nothing is cached
    private val hotArray by lazy {
        (PrefCache.loadObject("HotCity", Array<CityM>::class.java) ?: emptyArray()).toMutableList().also { c ->
            if (c.isEmpty()) {
                // Each lookup takes the last entry whose name contains the text and adds it in
                // this order, which becomes the grid order. A lookup with no match throws at the
                // !!.
                c.add(cityArray.findLast { it.city.contains("西安") }!!)
                c.add(cityArray.findLast { it.city.contains("武汉") }!!)
                c.add(cityArray.findLast { it.city.contains("天津") }!!)
                c.add(cityArray.findLast { it.city.contains("重庆") }!!)
                c.add(cityArray.findLast { it.city.contains("苏州") }!!)
                c.add(cityArray.findLast { it.city.contains("南宁") }!!)
                c.add(cityArray.findLast { it.city.contains("杭州") }!!)
                c.add(cityArray.findLast { it.city.contains("成都") }!!)
                c.add(cityArray.findLast { it.city.contains("深圳") }!!)
                c.add(cityArray.findLast { it.city.contains("广州") }!!)
                c.add(cityArray.findLast { it.city.contains("上海") }!!)
                c.add(cityArray.findLast { it.city.contains("北京") }!!)
            }
        }
    }

    // py is compared case-insensitively and the city name exactly. For example, "ab" against py
    // "xAbc" becomes "AB" in "XABC", which is true. An empty query matches every city.
    private fun isContains(city: CityM, query: String) =
        city.py.toUpperCase().contains(query.toUpperCase()) || city.city.contains(query)

    @SuppressLint("SetTextI18n")
    override fun onInitViewsAndData() {
        findViewById<ImageView>(R.id.mFinshView).setOnClickListener { finish() }//关闭
        findViewById<TextView>(R.id.mCityView).text = App.nowLocation.city//城市
        //所有城市
        findViewById<RecyclerView>(R.id.mCityListView).apply {
            layoutManager = LinearLayoutManager(this@CitySelectActivity.context)
            adapter = CitySelectActivityAdapter(cityArray)
            (adapter as CitySelectActivityAdapter).setOnItemClickListener { _, view, position ->
                selectItem((mCityListView.adapter as CitySelectActivityAdapter).getItem(position))
            }
        }
        //经常城市
        findViewById<RecyclerView>(R.id.mOftenListView).apply {
            // Four cities per grid row.
            layoutManager = GridLayoutManager(context, 4)
            adapter = CitySelectActivityBlockAdapter(oftenArray)
            (adapter as CitySelectActivityBlockAdapter).setOnItemClickListener { _, view, position ->
                selectItem((mOftenListView.adapter as CitySelectActivityBlockAdapter).getItem(position))
            }
        }
        //热门城市
        findViewById<RecyclerView>(R.id.mHotListView).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = CitySelectActivityBlockAdapter(hotArray)
            (adapter as CitySelectActivityBlockAdapter).setOnItemClickListener { _, view, position ->
                selectItem((mHotListView.adapter as CitySelectActivityBlockAdapter).getItem(position))
            }
        }
        //搜索
        findViewById<EditText>(R.id.mSearchView).addTextChangedListener(object : TextWatcher {
            // Each edit re-filters the whole cityArray, so deleting text brings back cities that
            // were filtered out. Because setNewData replaces the list's data, the click handler's
            // getItem resolves positions against the filtered list.
            override fun afterTextChanged(s: Editable?) {
                (mCityListView.adapter as CitySelectActivityAdapter)
                    .setNewData(cityArray.filter { isContains(it, mSearchView.text.toString()) })//数据过滤
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    //选择了一个城市
    private fun selectItem(city: CityM?) {
        // The event carries code 3 and the city name, or null when city is null. It is posted
        // before setActivityResult runs.
        RxBus.getInstance().post(EventBase().apply { eventCode = 3; message = city?.city })//首页等待城市名
        setActivityResult(city)
    }
}
