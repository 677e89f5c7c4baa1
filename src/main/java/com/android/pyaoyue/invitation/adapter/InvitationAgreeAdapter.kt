/*
 * Lists the invitation's users with avatar, nickname, distance with remarks, and status tag; a tap
 * launches LookUserActivity with the member and this invitation's id.
 */
package com.android.pyaoyue.invitation.adapter

import android.widget.ImageView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.model.entity.InvitationUserListAdapterM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Users who agreed to (or were asked to) attend the invitation; a tap opens their page, to choose them. */
class InvitationAgreeAdapter(private val activity: BaseActivity, private val invitationId: String,
                             list: List<InvitationUserListAdapterM>?) :
    BaseQuickAdapter<InvitationUserListAdapterM, BaseViewHolder>(R.layout.item_invitation_agree, list?.toMutableList()) {

    init {
        setOnItemClickListener { _, _, position ->
            getItem(position)?.memberId?.let { LookUserActivity.launch(activity, it, invitationId) }
        }
    }

    override fun convert(helper: BaseViewHolder, item: InvitationUserListAdapterM) {
        helper.getView<ImageView>(R.id.mUserPhotoView).loadImage(item.headUrl)
        helper.setText(R.id.mUserNameView, item.nickname ?: "")
        // A distance of 2.5 and a remark of hi give 2.5km  hi with two spaces; either part alone
        // is shown by itself, and with neither the text is empty.
        helper.setText(R.id.mMessageView, listOfNotNull(item.distance?.let { "${it}km" }, item.remarks).joinToString("  "))
        helper.setText(R.id.mStatusView, item.statusTag ?: "")
    }
}
