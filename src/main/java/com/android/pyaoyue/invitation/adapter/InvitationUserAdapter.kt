/*
 * Shows the invitation's users as avatars, where an entry with no memberId is drawn as an add icon
 * labelled as all. Tapping that entry starts InvitationUserListActivity for a result with the
 * whole Invitation, and tapping a real user launches LookUserActivity with their memberId and the
 * invitation id.
 */
package com.android.pyaoyue.invitation.adapter

import android.widget.ImageView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.invitation.InvitationUserListActivity
import com.android.pyaoyue.model.entity.Invitation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Who agreed to attend the invitation, as avatars; a tap opens that user's page (where the promoter can
 * choose them). The last, empty entry stands for the whole list.
 */
class InvitationUserAdapter(private val activity: BaseActivity, private val invitation: Invitation,
                            list: List<Invitation.Companion.InnvitUser>?) :
    BaseQuickAdapter<Invitation.Companion.InnvitUser, BaseViewHolder>(R.layout.item_invitation_user, list?.toMutableList()) {

    init {
        setOnItemClickListener { _, _, position ->
            val user = getItem(position) ?: return@setOnItemClickListener
            // A null memberId is what marks the all entry, both for taps and for binding.
            val memberId = user.memberId
            if (memberId == null) {
                activity.goActivityForResult(InvitationUserListActivity::class.java, invitation)
            } else {
                // An invitation with no id passes an empty string.
                LookUserActivity.launch(activity, memberId, invitation.id ?: "")
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Invitation.Companion.InnvitUser) {
        val photo = helper.getView<ImageView>(R.id.mUserPhotoView)
        if (item.memberId == null) {
            // Uses a platform icon, so no network image is loaded for this entry.
            photo.setImageResource(android.R.drawable.ic_input_add)
            helper.setText(R.id.mUserNameView, "全部")
        } else {
            photo.loadImage(item.headUrl)
            helper.setText(R.id.mUserNameView, item.nickname ?: "")
        }
    }
}
