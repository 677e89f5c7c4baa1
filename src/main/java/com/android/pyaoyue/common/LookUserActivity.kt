/*
 * Shows a user's profile from a JSON object handed to the activity, built by launch from a user
 * fetch plus the user id and an invitation id. onInitViewsAndData reads that object once and fills
 * every view: tag pages, thanks score, mutual owed time, response counts, resume text and photos,
 * and the bottom buttons. Whether the profile is the logged-in user's own, and whether an
 * invitation id is present, decide which labels, editors and buttons appear. Tags and resume
 * photos are paged through TagListFragment and PhotoFragment instances. Any activity result
 * reopens the screen through launch and closes this one, so the data is fetched again.
 */
package com.android.pyaoyue.common

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.invitation.InvitationAddStpe1Activity
import com.android.pyaoyue.invitation.InvitationDetailsActivity
import com.android.pyaoyue.invitation.InvitationUserRecordActivity
import com.android.pyaoyue.invitation.InvitationYouPushActivity
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.user.UserUpdateResumeActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import app.util.BaseFragment
import app.util.ChooseUtils
import app.util.getInt
import app.util.hide
import app.util.loadImage
import app.util.opt
import app.util.getStr as optString
import app.util.toJsonObject as parseObject
import app.util.putValue
import app.util.show
import kotlinx.android.synthetic.main.m_look_user_activity.*

// 查看用户信息界面
class LookUserActivity : BaseActivity(R.layout.m_look_user_activity) {
    // Parsed lazily from the string value passed to the activity; it is null when there is no such
    // value, and then onInitViewsAndData fills nothing.
    private val userJson: JSONObject? by lazy {
        getFormValue(String::class.java)?.parseObject()
    }

    companion object {
        /**
         * The id defaults to the logged-in user's id. An empty invitationId means no invitation,
         * which selects the invite and respond buttons instead of the accept button.
         */
        fun launch(activity: BaseActivity, id: String? = User.get()?.id, invitationId: String = "") {
            UserRepository.fetchUser(id ?: "", activity) { json ->
                json!!.putValue("id", id!!)
                json.putValue("invitId", invitationId)
                activity.goActivity(LookUserActivity::class.java, json)
            }
        }
    }

    // This runs for every request and result code. The only request started here is the resume
    // editor, which is shown only on one's own profile, so relaunching with the default id reloads
    // the current user and drops any invitation id.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        launch(this)
        finish()
    }

    override fun onInitViewsAndData() {
        val userJson = this.userJson ?: return

        mUserPhotoView.loadImage(userJson.optString("headUrl"))
        mUserNameView.text = userJson.optString("nickname")
        mUserCityView.text = "活跃城市 ${userJson.optString("cityName") ?: ""}"
        // Only "MALE" picks the man icon; any other value, including null, shows the woman icon.
        mUserPhotoSexView.setImageResource(ChooseUtils.choose(userJson.optString("sex") == "MALE", R.mipmap.image_man, R.mipmap.image_weman))
        if (userJson.optString("isCertifed") == "YES") {
            mRenZhengView.apply {
                ViewStyler.style(this, R.drawable.shape_tegger_text_bg, 4)
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.image_sm_renzheng, 0, 0, 0)
                text = "已实名认证"
            }
        }
        // 标签选择
        val tagPages = AutoLayoutHelper.chunk(userJson.getJSONArray("tagList").toJavaList(String::class.java), 6)
        // Each chunk of at most six tags from AutoLayoutHelper.chunk becomes one pager page. With
        // no tags, the divider, the pager and its indicator are hidden.
        if (tagPages.isEmpty()) {
            mLins1View.hide()
            mUserTagView.hide()
            pageIndicatorView.hide()
        } else {
            val fragments = tagPages.map {
                TagListFragment(it)
            }
            mUserTagView.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = fragments.size
            }
        }

        mUserInvitationView.setOnClickListener {
            goActivity(InvitationUserRecordActivity::class.java, userJson.optString("id"))
        }
        mCircleBarView.apply {
            setMaxNum(1000F)
            // The score is drawn against a fixed maximum of 1000.
            setScore(userJson.getInt("score"), 1000)
        }
        // Grades 1 to 5 map to rising labels; any other value, including 0, falls back to the
        // lowest label.
        mUserGXFLevelView.text = when (userJson.getInt("scoreGrade")) {
            1 -> "感谢分较差"
            2 -> "感谢分中等"
            3 -> "感谢分良好"
            4 -> "感谢分优秀"
            5 -> "感谢分非常优秀"
            else -> "感谢分较差"
        }
        mUserGXFInfoView.text = "超越${userJson.getInt("scoreRatio")}%的人"
        // Shows "00" only when the score key is missing or null; a real 0 prints as "0".
        mUserGXFView.text = "${userJson.opt("score") ?: "00"}"

        // 用户id是否相同
        val userId = userJson.optString("id")
        // Decides the wording ("我" versus the gendered pronoun), the resume editor and the bottom
        // buttons below.
        val isOwnProfile = userId == User.get()?.id

        mYiDuiYiInfoTitle1View.text = ChooseUtils.choose(isOwnProfile, "我欠时间", "${AutoLayoutHelper.sex(userJson.optString("sex"))}欠时间")
        mYiDuiYiInfoTitle2View.text = ChooseUtils.choose(isOwnProfile, "别人欠我时间", "别人欠${AutoLayoutHelper.sex(userJson.optString("sex"))}时间")
        // Owed time is in minutes and is split into hours and minutes. For example, 135 shows 2
        // and 15; 45 shows hours "00" and 45; 120 shows 2 and hides the minute value and its unit.
        val taOweTimeInt = userJson.getInt("taOweTime")
        val taOweHours = taOweTimeInt / 60
        val taOweMinutes = taOweTimeInt % 60
        mTqsjXsView.text = ChooseUtils.choose(taOweHours == 0, "00", taOweHours.toString())
        mTqsjFzView.text = taOweMinutes.toString()
        if (taOweMinutes == 0) {
            mTqsjFzView.hide()
            mTqsjFzDwView.hide()
        }
        val oweTaTimeInt = userJson.getInt("oweTaTime")
        val oweTaHours = oweTaTimeInt / 60
        val oweTaMinutes = oweTaTimeInt % 60
        mQtsjView.text = ChooseUtils.choose(oweTaHours == 0, "00", oweTaHours.toString())
        mQtsjFzView.text = oweTaMinutes.toString()
        if (oweTaMinutes == 0) {
            mQtsjFzView.hide()
            mQtsjFzDwView.hide()
        }
        // Max is the sum of both directions and progress is the time this user is owed, while
        // secondary progress fills the rest. For example, 30 and 90 give max 120 and progress 30.
        mGxSjSeekBar.apply {
            val max = oweTaTimeInt + taOweTimeInt
            this.max = max
            progress = taOweTimeInt
            secondaryProgress = this.max
        }
        // The percent sign is stripped so that "0" can be caught. "0%" becomes "00", while "85%"
        // becomes "85" and is shown again as "85%".
        val appointRateStr = userJson.optString("appointRateStr")?.replace("%", "")
        mFylView.text = ChooseUtils.choose(appointRateStr == "0", "00", "${appointRateStr}%")
        // Both counts show "00" when the key is missing or its text is "0".
        mTqdsrView.text = "${userJson.opt("taOweOthers")?.takeIf { "$it" != "0" } ?: "00"}"
        mDsrqtView.text = "${userJson.opt("othersOweTa")?.takeIf { "$it" != "0" } ?: "00"}"
        mTqdsrMessageView.text = ChooseUtils.choose(isOwnProfile, "我", AutoLayoutHelper.sex(userJson.optString("sex"))) + "欠多少人"
        mDsrqtMessageView.text = "多少人欠" + ChooseUtils.choose(isOwnProfile, "我", AutoLayoutHelper.sex(userJson.optString("sex")))
        // These colour checks read the texts set above, so they must run after them. A "00"
        // placeholder is what marks a zero value.
        mTqsjXsView.apply {
            if (text == "00") setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.colorGrayHint))
        }
        mQtsjView.apply {
            if (text == "00") setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.colorGrayHint))
        }
        // A zero rate greys the number and its caption and restyles its tab; the two count tabs
        // below follow the same rule.
        mFylView.apply {
            if (text == "00") {
                setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                mFylMessageView.setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                ViewStyler.style(mTab1View, R.drawable.shape_tegger, 16)
            }
        }
        mTqdsrView.apply {
            if (text == "00") {
                setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                mTqdsrMessageView.setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                ViewStyler.style(mTab2View, R.drawable.shape_tegger, 16)
            }
        }
        mDsrqtView.apply {
            if (text == "00") {
                setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                mDsrqtMessageView.setTextColor(ContextCompat.getColor(this@LookUserActivity, R.color.color80))
                ViewStyler.style(mTab3View, R.drawable.shape_tegger, 16)
            }
        }
        mUserResumeView.text = userJson.optString("resume")
        val resumePicUrlList = userJson.getJSONArray("resumePicUrlList").toJavaList(String::class.java)
        if (resumePicUrlList.isEmpty()) {
            mUserResumePhotoLayout.hide()
        } else {
            mUserResumePhotoLayout.show()
            val fragments = resumePicUrlList.map {
                PhotoFragment(it)
            }
            mUserResumeViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = fragments[position]

                override fun getCount(): Int = fragments.size
            }
        }

        // The empty placeholder appears only when there is neither resume text nor any resume
        // photo.
        if (mUserResumeView.text.isNullOrEmpty() && resumePicUrlList.isEmpty()) {
            mEmptyLayout.show()
        } else {
            mEmptyLayout.hide()
        }
        // The editor is opened for a result, so returning from it triggers the relaunch in
        // onActivityResult.
        mResumeEditView.visibility = ChooseUtils.choose(isOwnProfile, View.VISIBLE, View.GONE)
        mResumeEditView.setOnClickListener {
           goActivityForResult(UserUpdateResumeActivity::class.java)
        }

        // 底部按钮和想约
        val invitId = userJson.optString("invitId")
        val pronoun = AutoLayoutHelper.sex(userJson.optString("sex"))
        mButton0View.text = "选${pronoun}赴约"
        mButton1View.text = "约$pronoun"
        mButton2View.text = "赴${pronoun}约"
        // On one's own profile all buttons are hidden. With an invitation id, the accept layout
        // shows; otherwise the invite and respond layout shows.
        if (isOwnProfile) {
            mButtonLayout.visibility = View.GONE
        } else if (!invitId.isNullOrEmpty()) {
            mBottom1Layout.show()
            // "-" shows the accept button restyled with no click listener, so it does nothing when
            // tapped.
            if (invitId == "-") {
                mButton0View.apply {
                    ViewStyler.style(this, R.drawable.button_style6_unit_stroke, 8)
                }
            } else {
                mButton0View.setOnClickListener {
                    // Accepts the invitation on behalf of the viewed user. In the callback, the
                    // main screen switches to index 1 and the invitation details open.
                    InvitationRepository.acceptInvitation(invitId.toString(), userJson.optString("id").toString(), this) {
                        app.switchIndex(1)
                        goActivity(InvitationDetailsActivity::class.java, invitId)
                    }
                }
            }
        } else {
            mBottom2Layout.show()
            mButton1View.setOnClickListener {
                // A new invitation starts with this user as the one being invited.
                goActivity(InvitationAddStpe1Activity::class.java, Invitation().apply {
                    appointId = userJson.optString("id")
                })
            }
            mButton2View.setOnClickListener {
                goActivity(InvitationYouPushActivity::class.java, userJson)
            }
        }
    }

    // Receives one page of tags through its constructor and shows each tag as an inflated TextView
    // in the flow layout; a null tag shows as empty text.
    class TagListFragment(private val tagList: List<String>) : BaseFragment(R.layout.m_tag_list_fragment) {
        override fun bindView(view: View?) {
            val flowLayout = view!!.findViewById<TagFlowLayout>(R.id.mTagFlowLayout)
            val tagAdapter: TagAdapter<String> = object : TagAdapter<String>(tagList) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val view = LayoutInflater.from(context).inflate(R.layout.m_search_tag_item_view, flowLayout, false) as TextView
                    view.text = t ?: ""
                    return view
                }
            }
            flowLayout.adapter = tagAdapter
        }
    }

    // Shows one resume photo URL per pager page in mPhotoView.
    class PhotoFragment(private val photoPath: String) : BaseFragment(R.layout.m_contact_photo_fragment) {
        override fun bindView(view: View?) {
            view!!.findViewById<ImageView>(R.id.mPhotoView).loadImage(photoPath, 4)
        }
    }
}
