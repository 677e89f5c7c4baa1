/*
 * Binds invitation JSON objects to the shared invitation row; only when it is built with an
 * activity does a tap start InvitationDetailsActivity with the row's invitId.
 */
package com.android.pyaoyue.invitation.adapter

import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationDetailsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Invitations: scene, date and time, place, state ({invitId, sceneName, showDateStr, showTimeStr, address,
 * statusStr}). Given the activity, a tap opens the invitation.
 */
class InvitationAdapter(private val activity: BaseActivity2? = null) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_invitation, arrayListOf()) {

    init {
        // Without an activity, rows are for display only.
        if (activity != null) {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.getString("invitId")?.let { activity.goActivity(InvitationDetailsActivity::class.java, it) }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: JSONObject) {
        // fastjson getString gives null for an absent key, which is shown as empty text.
        helper.setText(R.id.mSceneView, item.getString("sceneName") ?: "")
        // A missing date or time becomes blank and the trim drops the extra space, so a time of
        // 18:30 with no date shows just 18:30.
        helper.setText(R.id.mTimeView, "${item.getString("showDateStr") ?: ""} ${item.getString("showTimeStr") ?: ""}".trim())
        helper.setText(R.id.mAddressView, item.getString("address") ?: "")
        helper.setText(R.id.mStatusView, item.getString("statusStr") ?: "")
    }
}
