/*
 * Binds a user's invitation records from JSON objects into the same row layout as the invitation
 * list, with no tap handling.
 */
package com.android.pyaoyue.invitation.adapter

import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** A user's invitation records: scene, date and time, place, how it ended ({invitId, sceneName, ..., statusStr}). */
class InvitationRecordAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_invitation, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: JSONObject) {
        // Absent keys come back null from getString and show as empty text; the date and time are
        // joined and trimmed.
        helper.setText(R.id.mSceneView, item.getString("sceneName") ?: "")
        helper.setText(R.id.mTimeView, "${item.getString("showDateStr") ?: ""} ${item.getString("showTimeStr") ?: ""}".trim())
        helper.setText(R.id.mAddressView, item.getString("address") ?: "")
        helper.setText(R.id.mStatusView, item.getString("statusStr") ?: "")
    }
}
