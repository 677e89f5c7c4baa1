/*
 * Runs the first step of creating or editing an invitation: the user picks a month, then a day in
 * a paged strip of seven-day rows, then a start and an end time. All choices live in one lazily
 * built Invitation object. onInitViewsAndData wires the time pickers, and onDrawFinish loads a new
 * or existing invitation and then builds the month list and the day pager. Day clicks and picker
 * results go through applyTime, which validates the value, writes it into the Invitation and
 * refreshes the labels. Once both times are set, updateDurationView arms the next button, and the
 * Invitation is cached in onDestroy.
 */
package com.android.pyaoyue.invitation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.invitation.adapter.DateAdapter
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.windows.TimeSelectDialog
import app.util.ConfirmDialog as MessageDialog
import app.util.PrefCache as CacheStore
import app.util.ChooseUtils
import com.android.pyaoyue.util.DateUtils
import app.util.DayItem
import app.util.JsonUtils
import app.util.click as bindClick
import kotlinx.android.synthetic.main.activity_invitation_add_stpe1.*

class InvitationAddStpe1Activity : BaseActivity2(2131361873) {

    // Merges the cached JSON saved by onDestroy with the form value passed to this screen; putAll
    // lets any key from the form overwrite the cached one, and with neither present an empty
    // JSONObject yields a default Invitation.
    private val mInvitation by lazy {

        val form = getFormValue(String::class.java)?.run { JsonUtils.parse(this) }
        val json = CacheStore.readCache(InvitationAddStpe1Activity::class.java.name)?.run { JsonUtils.parse(this) } ?: JSONObject()
        form?.run { json.putAll(this) }

        json.toJavaObject(Invitation::class.java)
    }

    // Each picker hands its chosen millis to applyTime together with the label it fills, so
    // applyTime tells a start pick from an end pick by comparing the view.
    private val timeStartPickerDialog by lazy {
        TimeSelectDialog(this, "开始时间") {
            applyTime(mStartTimeView, it)
        }
    }
    private val timeEndPickerDialog by lazy {
        TimeSelectDialog(this, "结束时间") {
            applyTime(mEndTimeView, it)
        }
    }

    // One page per entry of days, each holding seven day boxes; selectedBox belongs to the
    // adapter, so rebuilding the pager drops the previous selection.
    inner class DayPagerAdapter(private val days: ArrayList<List<DayItem<Long>>>, private val dayMillis: Long, private val scrollToDay: Boolean, private val isCurrentMonth: Boolean) : PagerAdapter() {

        override fun getCount(): Int {
            return days.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Colors, labels and arms one day box; i is the page index, so an auto-selected box can
         * bring its own page into view.
         */
        fun bindItem(view: CheckBox, item: DayItem<Long>, i: Int) {

            // days outside the shown month or before today cannot be picked
            val isOldDay = DateUtils.formatBy("MM", dayMillis) != DateUtils.formatBy("MM", item.value) || item.value < DateUtils.parse(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))
            // isOldDay compares only the month number against the shown month, and its cutoff is
            // midnight today, so today's box stays selectable; the text color resource follows
            // that result.
            view.setTextColor(ContextCompat.getColor(context, if (isOldDay) 2130968665 else 2130968668))
            view.text = item.label
            val listener: View.OnClickListener

            // Binding a past day also unchecks whatever box selectedBox holds, and its listener
            // unchecks the box again on every click, so it never stays selected.
            if (isOldDay) {
                selectedBox?.isChecked = false
                view.isChecked = false

                listener = View.OnClickListener {
                    view.isChecked = false
                }
            } else {
                // A valid click moves the single selection to this box and stores its day as the
                // invitation's dayLong.
                listener = View.OnClickListener {
                    view.isEnabled = true
                    selectedBox?.isChecked = false
                    view.isChecked = true
                    selectedBox = view
                    mInvitation.dayLong = item.value
                    // a tag on the button means the loaded times are kept for this first selection
                    if (mMobileLoginView.tag != null) {
                        // Clearing the tag means only the first click after loading keeps the
                        // times; every later click resets both times through applyTime(null, -1L).
                        mMobileLoginView.tag = null
                    } else applyTime(null, -1L)
                }
            }

            view.setOnClickListener(listener)

            // When the pager should reveal a day, the box whose date matches dayMillis clicks
            // itself 100 ms after binding and the pager jumps to its page; in the current month
            // dayMillis is now, so that is today's box.
            if ((scrollToDay or isCurrentMonth) && DateUtils.format(dayMillis, "yyyy-MM-dd") == DateUtils.format(item.value, "yyyy-MM-dd")) {
                view.postDelayed({
                    view.performClick()
                    mTimeViewPagerView.currentItem = i
                }, 100)
            }

        }

        /**
         * The one checked box in this adapter; a valid click unchecks it before taking its place.
         */
        private var selectedBox: CheckBox? = null
        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {

            // Each page inflates its own layout, and the seven binds below need every days[i] list
            // to hold at least seven items.
            val itemView = LayoutInflater.from(context).inflate(2131361875, null)

            bindItem(itemView.findViewById<CheckBox>(R.id.mItem1View), days[i][0], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem2View), days[i][1], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem3View), days[i][2], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem4View), days[i][3], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem5View), days[i][4], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem6View), days[i][5], i)
            bindItem(itemView.findViewById<CheckBox>(R.id.mItem7View), days[i][6], i)

            container.addView(itemView)
            return itemView
        }

    }

    // Builds one page per day number from 1 to daysInMonth, each row from DateUtils.weekRow. For
    // the current month the reference becomes now, so today is auto-selected; for another month
    // dayMillis is kept, e.g. a 31-day month gives 31 pages.
    private fun setupDatePager(dayMillis: Long = mInvitation.dayLong, scrollToDay: Boolean = true) {

        val isCurrentMonth = DateUtils.format(dayMillis, "yyyy.MM") == DateUtils.format(System.currentTimeMillis(), "yyyy.MM")
        val dataDayMillis = if (isCurrentMonth) System.currentTimeMillis() else dayMillis

        val dayItemList = ArrayList<List<DayItem<Long>>>()
        val daysCount = DateUtils.daysInMonth(dataDayMillis)
        for (item in 1..daysCount) {
            dayItemList.add(DateUtils.weekRow(dataDayMillis, item))
        }

        mTimeViewPagerView.adapter = DayPagerAdapter(dayItemList, dataDayMillis, scrollToDay, isCurrentMonth)

    }

    private fun applyTime(view: TextView?, dayMillis: Long) {

        // A null view clears both times and their labels, resets the message and restyles the next
        // button; a newly chosen day uses this.
        if (view == null) {
            mInvitation.startTimeLong = 0
            ViewStyler.applyStyle(mEndTimeLayout, 2130968666, 16)
            mEndTimeView.text = "00:00"
            mInvitation.endTimeLong = 0

            ViewStyler.applyStyle(mStartTimeLayout, 2130968666, 16)
            mStartTimeView.text = "00:00"
            mTimeCountView.text = "累计 00 小时"
            mMessageView.text = "完成邀约时间设置才能进行下一步喔！"

            mMobileLoginView.setTextColor(ContextCompat.getColor(context, 2130968665))
            ViewStyler.applyBorderStyle(mMobileLoginView, 2130968762, 2130968665, 2, 32)

            return
        }

        if (view == mStartTimeView) {

            // The picked time of day is joined onto the invitation's date, and so is the current
            // end time, so both compare on the same day.
            val startTime = DateUtils.parse(DateUtils.format(mInvitation.dayLong, "yyyy-MM-dd") + " " + DateUtils.format(dayMillis, "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
            val endTime = DateUtils.parse(DateUtils.format(mInvitation.dayLong, "yyyy-MM-dd") + " " + DateUtils.format(mInvitation.endTimeLong, "HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")

            val startTimePlus30M = DateUtils.addMinutes(30, startTime)
            val invitationDay = DateUtils.format(mInvitation.dayLong, "yyyyMMdd").toInt()

            // Example: a start of 23:45 plus 30 minutes is 00:15 the next day, so the date number
            // grows and the pick is refused; with an end of 10:20 already set, a start of 10:00 is
            // refused as well.
            if (DateUtils.format(startTimePlus30M, "yyyyMMdd").toInt() > invitationDay || mInvitation.endTimeLong != 0L && endTime < startTimePlus30M) {
                MessageDialog(this).apply {
                    setContent("提示", "邀约时长应在30分钟以上")
                    show()
                }
                return
            }

            // Refuses a start less than 29 minutes ahead of the current time, measured on the
            // joined date and time.
            if (startTime - System.currentTimeMillis() < 29 * 60 * 1000) {
                MessageDialog(this).apply {
                    setContent("提示", "发约时间时间至少距离当前时间30分钟以上")
                    show()
                }
                return
            }

            mMessageView.text = if (mInvitation.endTimeLong == 0L) "结束时间还没设置！" else "已完成时间设置，进行下一步吧！"

            // Stores the picker's raw millis, not the joined startTime; the end check and the
            // duration work from these raw values.
            mInvitation.startTimeLong = dayMillis
            ViewStyler.applyStyle(mStartTimeLayout, 2130968602, 16)

        } else if (view == mEndTimeView) {
            if (mInvitation.startTimeLong == 0L) {
                MessageDialog(this).apply {
                    setContent("提示", "请先选择开始时间")
                    show()
                }
                return
            }
            // Example: with a start of 10:00, an end of 10:20 is refused and 10:30 is accepted.
            if (dayMillis < DateUtils.addMinutes(30, mInvitation.startTimeLong)) {
                MessageDialog(this).apply {
                    setContent("提示", "邀约时长应在30分钟以上")
                    show()
                }
                return
            }

            mMessageView.text = "已完成时间设置，进行下一步吧！"
            mInvitation.endTimeLong = dayMillis
            ViewStyler.applyStyle(mEndTimeLayout, 2130968603, 16)

        } else return

        // Reached only after a start or end pick passed its checks; any other view returned above
        // without changes.
        view.text = DateUtils.format(dayMillis, "HH:mm")

        updateDurationView()
    }

    private fun setupDateView() {

        mDateView.text = DateUtils.formatBy("yyyy.MM", mInvitation.dayLong)

        // Checking the title expands the horizontal month list and swaps the arrow drawable; the
        // adapter is created only on the first check.
        mDateView.setOnCheckedChangeListener { _, isChecked ->
            val drawable = ContextCompat.getDrawable(context, if (isChecked) 2131099878 else 2131099877)
            mDateView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            mDateListView.visibility = if (isChecked) View.VISIBLE else View.GONE

            if (mDateListView.adapter == null) {
                val adapter = DateAdapter(AutoLayoutHelper.monthDays(mInvitation.dayLong))
                mDateListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mDateListView.adapter = adapter
                adapter.setOnItemClickListener { _, _, i ->

                    // a year entry switches the list to that year's months
                    if (adapter.getItem(i)!!.label.contains("年")) {
                        adapter.setNewData(AutoLayoutHelper.monthDays(adapter.getItem(i)!!.value))


                        // After switching years, keeps the entry matching adapter.selectedDay() if
                        // the new list has it, else falls back to the start of the clicked entry's
                        // month; the pager is rebuilt without auto-selecting.
                        val dataDayMillis = adapter.data.firstOrNull { it.value == adapter.selectedDay() }?.value
                                ?: DateUtils.monthStart(adapter.getItem(i)!!.value)

                        mDateView.text = DateUtils.formatBy("yyyy.MM", dataDayMillis)
                        setupDatePager(dataDayMillis, false)

                        return@setOnItemClickListener
                    }
                    adapter.positionOf(adapter.getItem(i)!!.value)
                    mDateView.text = DateUtils.formatBy("yyyy.MM", adapter.getItem(i)!!.value)
                    mDateView.isChecked = false
                    // The tag remembers the chosen month, so the layout listener below scrolls to
                    // it instead of the invitation's day.
                    mDateView.tag = adapter.getItem(i)!!.value
                    setupDatePager(adapter.getItem(i)!!.value, false)
                }

                mDateListView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    val selectDay = if (mDateView.tag == null) mInvitation.dayLong else mDateView.tag as Long
                    val i = adapter.positionOf(selectDay)
                    // positionOf gives -1 when the day is not in the list, which maps to the first
                    // item.
                    mDateListView.scrollToPosition(if (i == -1) 0 else i)
                }

            }

        }

        // performClick toggles the checked state and fires the listener above, so the month list
        // is built and shown when the screen opens.
        mDateView.performClick()

    }

    // Needs both times; e.g. 10:00 to 11:30 gives 90 minutes for formatDuration. It then restyles
    // the next button and binds its click.
    fun updateDurationView() {
        if (mInvitation.startTimeLong == 0L || mInvitation.endTimeLong == 0L) return

        mTimeCountView.text = DateUtils.formatDuration(((mInvitation.endTimeLong - mInvitation.startTimeLong) / 1000 / 60).toInt())

        ViewStyler.applyBorderStyle(mMobileLoginView, 2130968762, 2130968602, 3)
        mMobileLoginView.setTextColor(ContextCompat.getColor(context, 2130968602))
        mMobileLoginView.bindClick {
            // The stored times carry their own date parts, so both strings are rebuilt from
            // dayLong's date plus each time of day before the server check.
            mInvitation.startTime = DateUtils.format(mInvitation.dayLong, "yyyy-MM-dd") + " " + DateUtils.format(mInvitation.startTimeLong, "HH:mm:ss")
            mInvitation.endTime = DateUtils.format(mInvitation.dayLong, "yyyy-MM-dd") + " " + DateUtils.format(mInvitation.endTimeLong, "HH:mm:ss")

            InvitationRepository.checkTime(mInvitation.startTime!!, mInvitation.endTime!!, context) {
                // After the server accepts the times, an existing invitation (non-empty id, as in
                // onDrawFinish) is updated in place and a new one goes on to step 2.
                if (!mInvitation.id.isNullOrEmpty()) {
                    InvitationRepository.update(mInvitation, context) {
                        setActivityResult("-")
                    }
                } else {
                    goActivityForResult(InvitationAddStpe2Activity::class.java, mInvitation)
                }
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the Invitation under this class's name, the same key the mInvitation initializer
        // reads, so an unfinished form comes back on reopening.
        CacheStore.writeCache(InvitationAddStpe1Activity::class.java.name, JSON.toJSONString(mInvitation))
    }

    override fun onDrawFinish() {
        super.onDrawFinish()

        AutoLayoutHelper.layoutViews(
                mAuto00View,
                mAuto0View,
                mAuto01View,
                mAuto2View,
                mAuto3View,
                mAuto4View,
                mAuto5View,
                mAuto6View
        )

        // A null or empty id means a new invitation, dated today.
        if ((mInvitation.id ?: "").isEmpty()) {
            InvitationRepository.onNewInvitation(this)
            mInvitation.dayLong = System.currentTimeMillis()
        } else {

            mMobileLoginView.text = "保存"
            // The tag lets the first day click, usually the auto-selection, keep the loaded times
            // instead of clearing them.
            mMobileLoginView.tag = "加载日期不清空时间"

            // dayLong and both raw times are set before the applyTime calls: the start check joins
            // with dayLong and compares against endTimeLong, and the end check needs a non-zero
            // startTimeLong. Loaded times pass the same checks as picker input.
            mInvitation.dayLong = DateUtils.parse(mInvitation.startTime!!, "yyyy-MM-dd HH:mm:ss")
            mInvitation.startTimeLong = mInvitation.dayLong
            mInvitation.endTimeLong = DateUtils.parse(mInvitation.endTime!!, "yyyy-MM-dd HH:mm:ss")

            applyTime(mStartTimeView, mInvitation.dayLong)
            applyTime(mEndTimeView, mInvitation.endTimeLong)

        }

        // The date views are built last, so the auto-click sees the final dayLong.
        setupDateView()
        setupDatePager(mInvitation.dayLong)

    }

    override fun onInitViewsAndData() {

        // Prepares the cache keys of all three steps.
        CacheStore.prepare(InvitationAddStpe1Activity::class.java.name)
        CacheStore.prepare(InvitationAddStpe2Activity::class.java.name)
        CacheStore.prepare(InvitationAddStpe3Activity::class.java.name)

        // Keeps up to seven pages on each side attached, so their bound boxes and selectedBox
        // survive paging.
        mTimeViewPagerView.offscreenPageLimit = 7

        mStartTimeLayout.setOnClickListener {
            // The choose calls depend on whether a start exists and whether dayLong is today: an
            // unset start opens at now with the 30 argument when the day is today, or at that
            // day's midnight otherwise; a set start opens at itself.
            val isToday = DateUtils.startOfDay() == DateUtils.startOfDay(mInvitation.dayLong)
            val showTime = ChooseUtils.choose(mInvitation.startTimeLong == 0L, if (isToday) System.currentTimeMillis() else DateUtils.startOfDay(mInvitation.dayLong), mInvitation.startTimeLong)
            val mins = ChooseUtils.choose(mInvitation.startTimeLong == 0L && isToday, 30, 0)
            timeStartPickerDialog.show(showTime, mins)
        }

        mEndTimeLayout.setOnClickListener {
            // Without an end, the picker opens at the chosen start with the 30 argument; otherwise
            // at the saved end.
            val showTime = ChooseUtils.choose(mInvitation.endTimeLong == 0L, mInvitation.startTimeLong, mInvitation.endTimeLong)
            val mins = ChooseUtils.choose(mInvitation.endTimeLong == 0L, 30, 0)
            timeEndPickerDialog.show(showTime, mins)
        }

    }

}
