/*
 * Fills each feed row with the avatar and text fields from the entity and, on a tap, starts
 * InvitationDetailsActivity through the activity with the row's invitId.
 */
package com.android.pyaoyue.friends.adapters

import android.widget.ImageView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationDetailsActivity
import com.android.pyaoyue.model.entity.FriendsDtListAdapterM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The invitation feed: promoter, scene, date, time, place and distance; a tap opens the invitation. */
class FriendsDtAdapter(private val activity: BaseActivity2) :
    BaseQuickAdapter<FriendsDtListAdapterM, BaseViewHolder>(R.layout.item_friends_dt, arrayListOf()) {

    init {
        // Rows without an invitId ignore the tap.
        setOnItemClickListener { _, _, position ->
            getItem(position)?.invitId?.let { activity.goActivity(InvitationDetailsActivity::class.java, it) }
        }
    }

    override fun convert(helper: BaseViewHolder, item: FriendsDtListAdapterM) {
        helper.getView<ImageView>(R.id.mUserPhotoView).loadImage(item.headUrl)
        helper.setText(R.id.mUserNameView, item.nickname ?: "")
        helper.setText(R.id.mSceneView, item.sceneDescr ?: "")
        // Missing parts become blank and the trim drops stray spaces: with no date and a time of
        // 14:00 the label shows just 14:00, and with neither it is empty.
        helper.setText(R.id.mTimeView, "${item.showDateStr ?: ""} ${item.showTimeStr ?: ""}".trim())
        helper.setText(R.id.mAddressView, item.address ?: "")
        // A distance of 3.2 reads 3.2km; a missing one leaves the label empty.
        helper.setText(R.id.mDistanceView, item.distance?.let { "${it}km" } ?: "")
    }
}
