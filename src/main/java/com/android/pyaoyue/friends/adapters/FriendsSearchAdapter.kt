/*
 * Binds found or suggested users and sets the action button's label and enabled state from the
 * isFriend code. The button is registered as a child view, so fragments handle adding or inviting
 * through setOnItemChildClickListener.
 */
package com.android.pyaoyue.friends.adapters

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.model.entity.FriendsAddSearchAdapterM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Users found: avatar, nickname, where they come from, and a button as isFriend says (NO: add; -1, -2: a
 * contact or a number to invite by SMS; otherwise already a friend). Taps on the button go to the
 * OnItemChildClickListener.
 */
class FriendsSearchAdapter(private val activity: Activity, list: ArrayList<FriendsAddSearchAdapterM>) :
    BaseQuickAdapter<FriendsAddSearchAdapterM, BaseViewHolder>(R.layout.item_friends_search, list) {

    override fun convert(helper: BaseViewHolder, item: FriendsAddSearchAdapterM) {
        helper.getView<ImageView>(R.id.mUserPhotoView).loadImage(item.headUrl)
        helper.setText(R.id.mUserNameView, item.nickname ?: "")
        helper.setText(R.id.mMessageView, item.userName ?: "")
        helper.getView<TextView>(R.id.mAddView).apply {
            text = when (item.isFriend) {
                "NO" -> "添加"
                "-1", "-2" -> "邀请"
                else -> "已添加"
            }
            // Only the add and invite codes leave the button enabled; any other value, null
            // included, shows it as already added and disabled.
            isEnabled = item.isFriend == "NO" || item.isFriend == "-1" || item.isFriend == "-2"
        }
        // Registered on every bind so that each row's button reports its own position.
        helper.addOnClickListener(R.id.mAddView)
    }
}
