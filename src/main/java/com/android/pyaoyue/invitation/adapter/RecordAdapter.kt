/*
 * Lists members with avatar, nickname and owed time, labelled by type as time owed to the user or
 * time the user owes. A tap puts the type into a JSONObject built from the row and passes it to
 * InvitationDealingsRecordActivity.
 */
package com.android.pyaoyue.invitation.adapter

import android.widget.ImageView
import app.util.loadImage
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationDealingsRecordActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Owed time per member ({memberId, nickname, headUrl, sex, oweTimeTotalStr}); type 1: they owe the user,
 * else the user owes them. A tap opens the dealings with that member.
 */
class RecordAdapter(private val activity: BaseActivity2, private val type: Int) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_record, arrayListOf()) {

    init {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            // The type goes in as text, so type 1 becomes "1".
            activity.goActivity(InvitationDealingsRecordActivity::class.java, JSONObject(item).apply { put("type", "$type") })
        }
    }

    override fun convert(helper: BaseViewHolder, item: JSONObject) {
        helper.getView<ImageView>(R.id.mUserPhotoView).loadImage(item.getString("headUrl"))
        helper.setText(R.id.mUserNameView, item.getString("nickname") ?: "")
        val owed = item.getString("oweTimeTotalStr") ?: ""
        // Type 1 uses the label for time owed to the user, and every other value uses the other
        // label.
        helper.setText(R.id.mMessageView, if (type == 1) "欠您 $owed" else "您欠 $owed")
    }
}
