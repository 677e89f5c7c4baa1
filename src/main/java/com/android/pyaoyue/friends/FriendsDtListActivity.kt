/*
 * Shows a paged list of posts from FriendsApi.getList, filtered by five string fields: area, city,
 * date, distance and time range. onInitViewsAndData sets up a ListLoader whose callback reads
 * these fields on each page request, then calls selectCity with the current location.
 * onActivityResult calls selectCity again with the city returned by CitySelectActivity. selectCity
 * clears the filters, builds the area tags from province.json, binds the filter panel's controls
 * and refreshes the list. The OK button copies the control state into the fields before
 * refreshing, and the reset button clears both the controls and the fields.
 */
package com.android.pyaoyue.friends

import android.app.DatePickerDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.App
import com.android.pyaoyue.common.cityselect.CitySelectActivity
import com.android.pyaoyue.friends.adapters.FriendsDtAdapter
import com.android.pyaoyue.model.entity.FriendsDtListAdapterM
import com.android.pyaoyue.model.entity.ProvinceBean
import com.android.pyaoyue.windows.TimeSelectDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.android.pyaoyue.util.AssetReader
import app.util.ChooseUtils
import com.android.pyaoyue.util.DateUtils
import app.util.ListLoader
import app.util.click as setOnClick
import app.util.withAllOption
import kotlinx.android.synthetic.main.activity_friends_dt_list.*
import java.util.Calendar

// 发约动态列表
class FriendsDtListActivity : BaseActivity2(R.layout.activity_friends_dt_list) {
    /**
     * An empty value means no area filter; the OK handler sets it from the selected area tag.
     */
    private var areaCode = ""
    fun setAreaCode(areaCode: String) {
        this.areaCode = areaCode
    }
    
    /**
     * Has no setter and is assigned only in selectCity, so the reset button leaves it untouched.
     */
    private var cityCode = ""
    private var date = ""
    fun setDate(date: String) {
        this.date = date
    }
    
    /**
     * Holds "1", "2", "3", "5", "10" or "", mapped from the seek bar position by the OK handler.
     */
    private var distance = ""
    fun setDistance(distance: String) {
        this.distance = distance
    }
    
    /**
     * Written by the OK handler as "start-end", for example "00:00-23:59".
     */
    private var timeRange = ""
    fun setTimeRange(timeRange: String) {
        this.timeRange = timeRange
    }
    
    fun getAreaCode() = this.areaCode
    
    fun getCityCode(): String {
        return this.cityCode
    }
    
    fun getDate() = this.date
    
    fun getDistance() = this.distance
    
    fun getTimeRange() = this.timeRange
    
    /**
     * Each call installs the listeners again, and each setOn…Listener replaces the previous one,
     * so the OK handler always captures the cityBean of the latest city.
     */
    fun selectCity(cityCode: String, cityName: String) {
        // 清空筛选条件
        areaCode = ""
        this.cityCode = ""
        date = ""
        distance = ""
        timeRange = ""
        
        mRqxzZdrqView.text = ""
    
        mCityView.text = cityName
    
        // 距离选择
        mJlSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only the label at the current position is highlighted; for example, progress 3
            // colours mJL4View green_388 and the other five black_333.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val normalColor = ContextCompat.getColor(context, R.color.black_333)
                val selectedColor = ContextCompat.getColor(context, R.color.green_388)
                mJL1View.setTextColor(ChooseUtils.choose(progress == 0, selectedColor, normalColor))
                mJL2View.setTextColor(ChooseUtils.choose(progress == 1, selectedColor, normalColor))
                mJL3View.setTextColor(ChooseUtils.choose(progress == 2, selectedColor, normalColor))
                mJL4View.setTextColor(ChooseUtils.choose(progress == 3, selectedColor, normalColor))
                mJL5View.setTextColor(ChooseUtils.choose(progress == 4, selectedColor, normalColor))
                mJL6View.setTextColor(ChooseUtils.choose(progress == 5, selectedColor, normalColor))
            }
        
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        
        mFriendsFilterView.setOnClickListener {
            // Visibility is flipped first, so the text, icon and title below all read the new
            // state.
            mFilterLayout.visibility = ChooseUtils.choose(mFilterLayout.visibility == View.VISIBLE, View.GONE, View.VISIBLE)
            mFriendsFilterView.text = ChooseUtils.choose(mFilterLayout.visibility == View.VISIBLE, "关闭筛选", "筛选")
            mFriendsFilterView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                ChooseUtils.choose(
                    mFilterLayout.visibility == View.VISIBLE,
                    R.mipmap.hall_icon_shaixuan_d,
                    R.mipmap.hall_icon_shaixuan
                ),
                0
            )
        
            if (mFilterLayout.visibility == View.VISIBLE) {
                // The current title is kept in the tag so that closing the panel can restore it.
                // Opening the panel also runs reset, so the controls and four of the fields start
                // cleared.
                mActionBarTitle.tag = mActionBarTitle.text
                mActionBarTitle.text = "发约动态筛选"
                mResetView.performClick()
            } else {
                // If no title was saved, the title becomes empty.
                mActionBarTitle.text = mActionBarTitle.tag?.toString() ?: ""
            }
        }
    
        // 城区信息
        if (this.cityCode.isEmpty()) {
            // cityCode was emptied above, so on every call this takes the code that was passed in.
            this.cityCode = cityCode
        }
        // Throws if cityCode has fewer than 2 characters; for example, "441900" looks up the
        // province "440000".
        val provinceBean = provinceArray.lastOrNull { it.name_id == this.cityCode.substring(0, 2) + "0000" }
        val cityBean = provinceBean?.city?.lastOrNull { it.name_id == this.cityCode }
        // Position 0 is treated by the OK handler as no area; the tag at position n maps to
        // area_id[n - 1].
        mCqxxView.adapter = object : TagAdapter<String>(cityBean?.area?.toMutableList()?.withAllOption("全部")) {
            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                // 2131361862: 城区标签项布局
                val box = LayoutInflater.from(context).inflate(2131361862, mCqxxView, false) as CheckBox
                box.text = s ?: ""
                return box
            }
        }
        // Preselects position 0, so a new city starts with no area filter.
        mCqxxView.adapter.setSelectedList(0)
    
        // 日期选择
        mRqxzLayout.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                // Each preset writes yyyyMMdd into mRqxzZdrqView, the value the OK handler reads,
                // and MM/dd into mRqxzZdrqLayout, the visible label.
                R.id.mRqxzJrRadio -> {
                    mRqxzZdrqView.text = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd")
                    mRqxzZdrqLayout.text = DateUtils.format(System.currentTimeMillis(), "MM/dd")
                }
                R.id.mRqxzMtRadio -> {
                    mRqxzZdrqView.text = DateUtils.formatAfterDays(2, System.currentTimeMillis(), "yyyyMMdd")
                    mRqxzZdrqLayout.text = DateUtils.formatAfterDays(2, System.currentTimeMillis(), "MM/dd")
                }
                R.id.mRqxzZtRadio -> {
                    mRqxzZdrqView.text = DateUtils.formatAfterDays(1, System.currentTimeMillis(), "yyyyMMdd")
                    mRqxzZdrqLayout.text = DateUtils.formatAfterDays(1, System.currentTimeMillis(), "MM/dd")
                }
                // The custom-date button returns early so its checked state is kept; any other
                // change falls through and unchecks it.
                R.id.mRqxzZdrqView -> return@setOnCheckedChangeListener
            }
            // Choosing a preset clears the custom-date button's checked state.
            mRqxzZdrqLayout.isChecked = false
        }
        mRqxzZdrqLayout.setOnClickListener {
            // Unchecked before the dialog opens; only a confirmed date in datePickerDialog checks
            // it again.
            mRqxzZdrqLayout.isChecked = false
            datePickerDialog.show()
        }
    
        // 时间选择
        mSjxxLayout.setOnCheckedChangeListener { _: RadioGroup, checkedId: Int ->
            when (checkedId) {
                R.id.mSjxxSwView -> {
                    mXzsjKsView.text = "00:00"
                    mXzsjJsView.text = "11:59"
                }
                R.id.mSjxxXwView -> {
                    mXzsjKsView.text = "12:00"
                    mXzsjJsView.text = "23:59"
                }
            }
        }
        mXzsjKsView.setOnClickListener { startTimePickerDialog.show() }
        mXzsjJsView.setOnClickListener { endTimePickerDialog.show() }
    
        // 重置事件
        mResetView.setOnClickListener {
            // Position 5 maps to "" in the OK handler, so reset means no distance filter.
            mJlSeekBar.progress = 5
            mCqxxView.adapter.setSelectedList(0)
        
            mRqxzLayout.clearCheck()
            mRqxzZdrqView.text = "指定日期"
        
            mSjxxLayout.clearCheck()
            mXzsjKsView.text = "00:00"
            mXzsjJsView.text = "23:59"
        
            setAreaCode("")
            setDate("")
            setDistance("")
            setTimeRange("")
            // Overrides the "指定日期" set just above, so an OK right after reset sends an empty date
            // unless a date is picked.
            mRqxzZdrqView.text = ""
        }
    
        // 确定事件
        mOkView.setOnClick {
            // If nothing is selected or index 0 is selected, the result is "". For example, index
            // 3 gives cityBean.area_id[2]. A tag above 0 exists only when cityBean supplied areas.
            val areaCode = mCqxxView.selectedList.firstOrNull()
                .let { if (it != null && it != 0) cityBean!!.area_id!![mCqxxView.selectedList.firstOrNull()!! - 1] else "" }
            setAreaCode(areaCode)
        
            val distance = mJlSeekBar.progress.let {
                // For example, progress 3 gives "5", and progress 5 falls to the else branch and
                // gives "".
                when (it) {
                    0 -> "1"
                    1 -> "2"
                    2 -> "3"
                    3 -> "5"
                    4 -> "10"
                    else -> ""
                }
            }
            setDistance(distance)
        
            val date = mRqxzZdrqView.text.toString()
            setDate(date)
        
            // Never empty: even with the default texts it yields "00:00-23:59", so after OK the
            // loader sees at least one filter set.
            val timeRange = "${mXzsjKsView.text}-${mXzsjJsView.text}"
            setTimeRange(timeRange)
        
            // Toggles the filter panel and restores the saved title, then reloads from the first
            // page with the new fields.
            mFriendsFilterView.performClick()
            mRefreshLayout.autoRefresh()
        }
    
        mRefreshLayout.autoRefresh()
    }
    
    /**
     * Parsed once, on first access in selectCity. Provinces are matched by name_id.
     */
    private val provinceArray by lazy {
        JSON.parseArray(AssetReader.read("province.json", context), ProvinceBean::class.java)
    }
    
    
    override fun onInitViewsAndData() {
        mRefreshLayout.let { refreshLayout ->
            mFriendsDtListView.let { pullRecyclerView ->
                val adapter = FriendsDtAdapter(this)
                // Runs once per page; loader.page is sent to the API as a string.
                ListLoader<FriendsDtListAdapterM>(refreshLayout, pullRecyclerView, adapter, "这里还是什么都没有") { loader ->
                    if (!(areaCode.isNotEmpty() || cityCode.isNotEmpty() || date.isNotEmpty() || distance.isNotEmpty() || timeRange.isNotEmpty()))
                        // Only when no filter is set and the first page loads into an empty list
                        // are the filter controls reset before the request; filters just set are
                        // kept for it.
                        if (loader.page == 1 && loader.adapter.data.isEmpty()) mResetView.performClick()
                    // The API result sets the list data and the title.
                    FriendsApi.getList(areaCode, cityCode, date, distance, "${loader.page}", timeRange) {
                        loader.setData(it.list)
                    
                        // 设置标题
                        mActionBarTitle.text = "${it.total}条发约动态"
                    }
                }
                // The chosen city returns through onActivityResult.
                mCityView.setOnClickListener { goActivityForResult(CitySelectActivity::class.java) }
            }
        }
    
        // selectCity ends with autoRefresh, so the loader above is created first.
        val cityCode = App.nowLocation.cityCode
        val cityName = App.nowLocation.city
        selectCity(cityCode, cityName)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        val city = getActivityResult(
            requestCode,
            resultCode,
            data,
            CitySelectActivity.CityM::class.java,
            CitySelectActivity::class.java
        )
        // Only a non-null result reruns selectCity, which also clears every filter.
        if (city != null) {
            val cityCode = city.code
            val cityName = city.city
            selectCity(cityCode, cityName)
        }
    }
    
    /**
     * cal is shared by the dialog and its listener, so each picked date stays in cal. The dialog
     * is created once, opening on the date of first use.
     */
    private val datePickerDialog: DatePickerDialog by lazy {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        // Stored 1-based here and turned back to 0-based when passed to the dialog; the listener's
        // month is already 0-based and goes straight into Calendar.MONTH.
        val monthOfYear = cal.get(Calendar.MONTH) + 1
        val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
    
        val dateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            
            val dateTitle = DateUtils.format(cal.timeInMillis, "MM/dd")
            
            mRqxzZdrqLayout.text = dateTitle

            val dateStr = DateUtils.format(cal.timeInMillis, "yyyyMMdd")
            
            mRqxzZdrqView.text = dateStr
            // Checking this id in mRqxzLayout makes the group listener return early, so the label
            // checked below is not unchecked again.
            mRqxzZdrqView.isChecked = true
            
            mRqxzZdrqLayout.isChecked = true
        }
        DatePickerDialog(context, dateListener, year, monthOfYear - 1, dayOfMonth)
    }
    
    /**
     * The picked time is shown as HH:mm. Checking the custom radio makes mSjxxLayout's listener
     * skip both presets, so the picked time stays.
     */
    private val startTimePickerDialog: TimeSelectDialog by lazy {
        TimeSelectDialog(this@FriendsDtListActivity, "开始时间") {
            mXzsjKsView.text = DateUtils.format(it, "HH:mm")

            // 自定义时间
            mSjxxZdyView.isChecked = true
        }
    }
    
    /**
     * Works the same way as the start dialog, but sets the end time.
     */
    private val endTimePickerDialog: TimeSelectDialog by lazy {
        TimeSelectDialog(this@FriendsDtListActivity, "结束时间") {
            mXzsjJsView.text = DateUtils.format(it, "HH:mm")

            // 自定义时间
            mSjxxZdyView.isChecked = true
        }
    }
}
