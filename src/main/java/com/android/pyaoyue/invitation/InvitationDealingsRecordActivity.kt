/*
 * Shows how much time the user and another member owe each other, using a JSON object passed in by
 * the caller. The object supplies that member's photo, sex, owe direction, owed-time text,
 * memberId and nickname. Two independent requests then fill in the mutual invitation count and the
 * record list, and either callback may finish first.
 */
package com.android.pyaoyue.invitation

import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.invitation.adapter.InvitationAdapter
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.repository.InvitationRepository
import kotlinx.android.synthetic.main.invitation_dealings_record_activity.*
import app.util.bindList
import app.util.getInt
import app.util.getStr
import app.util.loadImage
import app.util.parseObject

class InvitationDealingsRecordActivity : BaseActivity(
        R.layout.invitation_dealings_record_activity
) {

    private val infoJson by lazy {
        // The !! makes the passed form value mandatory.
        parseObject(getFormValue(String::class.java)!!)
    }

    override fun onInitViewsAndData() {

        mUserPhoto1View.loadImage(User.UserDao.get()?.headUrl)

        mUserPhoto2View.loadImage(infoJson?.getStr("headUrl"))

        // Only a type of "1" produces the text saying the other member owes the user; any other
        // value, including null, uses the reverse text.
        mTitleView.text =
            if (infoJson?.getStr("type") == "1") "${AutoLayoutHelper.sexLabel(
                infoJson?.getStr("sex")
            )}欠您${
                infoJson?.getStr("oweTimeTotalStr")
            }" else "您欠${
                AutoLayoutHelper.sexLabel(
                    infoJson?.getStr("sex")
                )
            }${
                infoJson?.getStr("oweTimeTotalStr")
            }"

        // The !! throws if memberId is missing, before any request is sent.
        InvitationRepository.loadOweInfo(infoJson?.getStr("memberId")!!) {
            mMessageView.text = "您和${infoJson?.getStr("nickname")}互约了${
                it.getInt("mutualTotal")
            }次"
        }

        InvitationRepository.loadRecords("1", infoJson?.getStr("memberId")!!, this) {

            val adapter = InvitationAdapter()
            // The callback's list is assumed non-null, and an empty list shows the placeholder
            // text.
            mListView.bindList(adapter, it!!, "没有更多记录")
            adapter.setOnItemClickListener { _, _, position ->
                goActivity(InvitationDetailsActivity::class.java, it[position].getStr("invitId"))
            }

        }
    }
}
