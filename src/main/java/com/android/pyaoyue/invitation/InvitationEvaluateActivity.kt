/*
 * Lets the user rate the other party of an invitation, using invitation JSON handed to the
 * activity. It compares the logged-in user's id with promoterId to choose whose photo, name and
 * sex to show and whose id to send. The screen runs in one of two modes: a star rating with tags
 * fetched per star level, or a two-choice radio group for cancelled invitations. Both submit
 * through InvitationRepository. A reply with a non-empty "data" array goes to the evaluate window;
 * any other reply shows a toast, calls app.updateState(1) and opens the invitation details.
 */
package com.android.pyaoyue.invitation

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar

import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.invitation.windows.InvitationEvaluateWindows
import com.android.pyaoyue.model.entity.User
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import app.util.ChooseUtils
import app.util.DensityUtils as DimenUtils
import com.oblatec.core.util.ToastUtils
import app.util.getArray
import app.util.jsonString as getString
import app.util.hide
import app.util.loadImage
import app.util.parseObject
import app.util.click as setClickListener
import app.util.show

class InvitationEvaluateActivity : BaseActivity(R.layout.activity_invitation_evaluate) {

    /**
     * Read lazily once; if both this user and promoterId are null, the comparison in
     * onInitViewsAndData still counts as equal.
     */
    private val myUser: User? by lazy { User.UserDao.get() }
    private val invitationJson: JSONObject? by lazy {
        // Null when no form value was passed, which leaves every optional lookup below null.
        getFormValue(String::class.java)?.let { parseObject(it) }
    }
    private val mShowEvaluateWindows: InvitationEvaluateWindows by lazy { InvitationEvaluateWindows(this) }

    /**
     * Evaluation tag config cached by loadTags, so later rating changes reuse it.
     */
    private var tagConfig: JSONObject? = null

    override fun onInitViewsAndData() {
        mActionBarTitle?.text = ""

        // Each ChooseUtils.choose call picks between a pair by this flag, so each side sees the
        // other side's fields.
        val isPromoter = myUser?.id == invitationJson?.let { getString(it, "promoterId") }
        val userType = ChooseUtils.choose(isPromoter, "APPOINT", "PROM")
        findViewById<ImageView>(R.id.mUserPhotoView).loadImage(invitationJson?.let { getString(it, ChooseUtils.choose(isPromoter,
            "appointHeadUrl", "promHeadUrl")) })

        findViewById<TextView>(R.id.mUserNameView).text = "给" + (ChooseUtils.choose(isPromoter,
            invitationJson?.let { getString(it, "appointNickname") } ?: invitationJson?.let { getString(it, "appointName") },
            invitationJson?.let { getString(it, "promNickname") }
        )) + "评价"

        // The !! throws if no invitation JSON was passed, so the activity needs that form value.
        val upSex = AutoLayoutHelper.formatSex(getString(invitationJson!!, ChooseUtils.choose(isPromoter,
            "appointSex", "promSex")))
        //用户是否取消了邀约
        var isCancel: Boolean = !invitationJson?.let { getString(it, "cancelType") }.isNullOrEmpty()
        //邀约是否为一般类型
        var isNormalTag: Boolean = invitationJson?.let { getString(it, "tagType") } == "NORMAL"

        val levelMessageView = findViewById<TextView>(R.id.mLevelMessageView)
        levelMessageView.text = "给" + upSex + "评个星吧！"

        // Star mode is used unless the invitation was cancelled and its tag type is not NORMAL; a
        // cancelled NORMAL invitation still gets stars.
        if (!isCancel||isNormalTag){
            //点评
            findViewById<AppCompatRatingBar>(R.id.mRatingBar).setOnRatingBarChangeListener { ratingBar, _, _ ->
                val rating: Int = ratingBar.rating.toInt()
                // The tag list is rebuilt on every rating change, showing the tags for the new
                // level.
                loadTags(rating)
                // Restyles the submit button once a rating exists; the click handler still checks
                // for zero.
                ViewStyler.applyStyle(findViewById<TextView>(R.id.mLayoutBottomView), R.drawable.btn_radiu_main, 8)
                val levelMessageInfoView = findViewById<TextView>(R.id.mLevelMessageInfoView)
                findViewById<TextView>(R.id.mLevelMessageView).text = when (rating) {
                    1 -> "非常不满意，各方面都很差"
                    2 -> "不满意，比较差"
                    3 -> "一般，但需改善"
                    4 -> "比较满意，但可以更好"
                    5 -> "非常满意，无可挑剔"
                    else -> ""
                }
                levelMessageInfoView.text = when (rating) {
                    1 -> "指出不足"
                    2 -> "指出不足"
                    3 -> "指出不足"
                    4 -> "指出不足"
                    5 -> "夸夸${upSex}吧"
                    else -> ""
                }
            }

            //确认评价
            findViewById<TextView>(R.id.mLayoutBottomView).setClickListener {
                // Nothing is sent before a star rating is given.
                if (findViewById<AppCompatRatingBar>(R.id.mRatingBar).rating.toInt() == 0) return@setClickListener
                // Falls back to the "id" key; if both are missing, toString sends the text "null".
                val invitId = invitationJson?.let { getString(it, "invitId") } ?: invitationJson?.let { getString(it, "id") }
                // Id of the rated party, or an empty string when it is missing.
                val userId = ChooseUtils.choose(isPromoter, invitationJson?.let { getString(it, "appointId") }, invitationJson?.let { getString(it, "promoterId") }) ?: ""
                val tagFlowLayout = findViewById<TagFlowLayout>(R.id.mTagFlowLayout)
                val tagIds: MutableList<String> = ArrayList(10)
                // selectedList holds positions, which are mapped back to the current adapter's
                // JSON items; a tag without "id" makes the !! throw.
                for (i in tagFlowLayout.selectedList) {
                    val adapter = findViewById<TagFlowLayout>(R.id.mTagFlowLayout).adapter
                    val tag = adapter.getItem(i) as JSONObject
                    tagIds.add(getString(tag, "id")!!)
                }
                // The star count is sent as a whole-number string, for example "4".
                InvitationRepository.submitEvaluationWithTags(invitId.toString(),userType,userId
                    ,tagIds,findViewById<AppCompatRatingBar>(R.id.mRatingBar).rating.toInt().toString(),this){
                    // A reply carrying a non-empty "data" array is handed to the popup window
                    // instead of finishing.
                    if((it?.let { json -> getArray(json, "data") }?.size?:0)>0){
                        mShowEvaluateWindows.handleResult(it!!)
                    }else{
                        ToastUtils.showToast("评价完成")
                        app.updateState(1)
                        // Opens the details screen for the same invitation id that was submitted.
                        goActivity(InvitationDetailsActivity::class.java,invitId)
                    }
                }
            }

        }else{
            // Radio mode hides the stars and tags and shows the two cancel choices instead.
            findViewById<AppCompatRatingBar>(R.id.mRatingBar).hide()
            findViewById<TagFlowLayout>(R.id.mTagFlowLayout).hide()
            findViewById<RadioGroup>(R.id.mLevelSelectLayout).show()
            findViewById<TextView>(R.id.mLevelMessageView).text=""
            findViewById<RadioGroup>(R.id.mLevelSelectLayout).setOnCheckedChangeListener { _, checkedId ->
                ViewStyler.applyStyle(findViewById<TextView>(R.id.mLayoutBottomView), R.drawable.btn_radiu_main, 8)

                // The hint changes per checked button, and any other id clears it.
                findViewById<TextView>(R.id.mLevelMessageView).text=when(checkedId){
                    R.id.mLevelSelect1View->"相信感谢的力量，争取下次成功～"
                    R.id.mLevelSelect2View->"对方的感谢分将会受到影响"
                    else->""
                }
            }
            //确认评价
            findViewById<TextView>(R.id.mLayoutBottomView).setClickListener {
                // Nothing is sent before one of the two choices is checked.
                if (findViewById<RadioGroup>(R.id.mLevelSelectLayout).checkedRadioButtonId == -1) return@setClickListener
                val invitId = invitationJson?.let { getString(it, "invitId") } ?: invitationJson?.let { getString(it, "id") }
                val userId = ChooseUtils.choose(isPromoter, invitationJson?.let { getString(it, "appointId") }, invitationJson?.let { getString(it, "promoterId") }) ?: ""
                // The first option is sent as CANCEL, the second as NOT_INFORM.
                val cancelType = ChooseUtils.choose(findViewById<RadioButton>(R.id.mLevelSelect1View).isChecked,"CANCEL","NOT_INFORM")
                // Goes through the cancel-type submit call, which takes no tags or star count.
                InvitationRepository.submitEvaluation(invitId.toString(),userType,userId
                           ,cancelType,this){
                    // Same reply handling as in star mode.
                    if((it?.let { json -> getArray(json, "data") }?.size?:0)>0){
                        mShowEvaluateWindows.handleResult(it!!)
                    }else{
                       ToastUtils.showToast("评价完成")
                        app.updateState(1)
                        goActivity(InvitationDetailsActivity::class.java,invitId)
                    }
                }
            }
        }
    }
    /**
     * The first call fetches the config, stores it and calls itself again, and calls after that
     * read from the cache.
     */
    private fun loadTags(rating: Int){
        if (tagConfig==null){
            //标签配置未加载时先拉取，拉取后重新加载
            InvitationRepository.fetchEvaluationTags(this){
                tagConfig=it
                loadTags(rating)
            }
        }else{
            val spacing = 16
            val count = 2
            // The key is built from the star level, for example rating 4 reads the "tag4" array.
            val tags = tagConfig?.let { getArray(it, "tag$rating") }?.toJavaList(JSONObject::class.java)
            // Two tags per row: half the layout width minus 16dp, for example 1080px at density 3
            // gives 540 − 48 = 492px.
            val width = findViewById<TagFlowLayout>(R.id.mTagFlowLayout).width / count - DimenUtils.dpToPx(this,spacing.toFloat())
            findViewById<TagFlowLayout>(R.id.mTagFlowLayout)
                .adapter = object : TagAdapter<JSONObject?>(tags) {
                override fun getView(parent: FlowLayout?, position: Int, tag: JSONObject?): View {
                    // Inflated with the parent but not attached, so the view gets layoutParams
                    // whose width can be set.
                    val tagView = LayoutInflater.from(context).inflate(R.layout.item_kind_checkbox, findViewById<TagFlowLayout>(R.id.mTagFlowLayout), false) as CheckBox
                    tagView.layoutParams.width = width
                    tagView.text = tag?.let { getString(it, "tagName") }
                    return tagView
                }
            }
        }
    }
}
