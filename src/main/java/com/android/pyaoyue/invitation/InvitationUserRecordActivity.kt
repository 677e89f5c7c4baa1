/*
 * Shows one user's invitation record: a header with photo and nickname, then a count and list of
 * their invitations. The header request and the record request run independently. The current
 * user's own records come from fetchSelfRecords only when the screen was opened from MainActivity.
 * Every other case, including the own user opened from elsewhere, uses fetchOtherRecords with the
 * user id. Tapping a row opens InvitationDetailsActivity with that row's invitId.
 */
package com.android.pyaoyue.invitation

import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.MainActivity
import com.android.pyaoyue.invitation.adapter.InvitationRecordAdapter
import com.android.pyaoyue.model.entity.User
import kotlinx.android.synthetic.main.activity_invitation_user_record.*
import app.util.bindList
import app.util.getStr
import app.util.loadImage

/**
 * 个人信息-邀约记录
 */
class InvitationUserRecordActivity : BaseActivity(R.layout.activity_invitation_user_record) {
    /**
     * The user id comes from the form data. A null value becomes the text "null" when passed on by
     * toString.
     */
    private val userId by lazy { getFormValue(String::class.java) }

    override fun onInitViewsAndData() {
        mActionBarTitle?.setText("")
        // Fills only the header, from the otherHeadUrl and otherNickname fields.
        InvitationRepository.fetchUserInfo(userId.toString()) { user ->
            mUserPhotoView.loadImage(user.getStr("otherHeadUrl"))
            mTitleView.text = user.getStr("otherNickname")
        }

        when {
            // Both conditions must hold to use the self-record request.
            userId == User.get()?.id && formActivityName == MainActivity::class.java.name -> {
                InvitationRepository.fetchSelfRecords { records ->
                    mMessageView.setText("在感谢圈进行了${records.total}次邀约记录")
                    val adapter = InvitationRecordAdapter()
                    // bindList also takes the message shown when there are no records.
                    mListView.bindList(adapter, records.list, "目前还没有邀约记录")
                    // records.list is dereferenced with `!!` only at click time.
                    adapter.setOnItemClickListener { _, _, position ->
                        goActivity(InvitationDetailsActivity::class.java,
                                records.list!![position].getStr("invitId"))
                    }
                }
            }

            else -> {
                // This activity is passed to the request along with the user id.
                InvitationRepository.fetchOtherRecords(userId.toString(), this) { records ->
                    val list = records.list!!
                    // total comes from the response, so it can differ from the number of rows
                    // listed.
                    mMessageView.setText("在感谢圈进行了${records.total}次邀约记录")
                    val adapter = InvitationRecordAdapter()
                    // The list is unwrapped once here, so each click indexes into the same list
                    // that was bound.
                    mListView.bindList(adapter, list, "目前还没有邀约记录")
                    adapter.setOnItemClickListener { _, _, position ->
                        goActivity(InvitationDetailsActivity::class.java,
                                list[position].getStr("invitId"))
                    }
                }
            }

        }
    }
}
