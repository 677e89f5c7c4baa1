/*
 * Shows one user's avatar and nickname, then fetches and lists the invitations for that user. The
 * user comes from a JSON string returned by getFormValue, parsed lazily once and shared by the
 * headUrl, nickname, id and sex lookups. The count text, adapter and list binding are set up only
 * inside the repository callback.
 */
package com.android.pyaoyue.invitation

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.invitation.adapter.InvitationAdapter
import app.util.bindList
import app.util.jsonString as getJsonString
import app.util.loadImage
import app.util.parseObject as parseJsonObject

/**
 * 约
 */

class InvitationYouPushActivity : BaseActivity(R.layout.activity_invitation_you_push) {

    /**
     * Null when getFormValue gives no string, so each lookup below goes through a safe call.
     */
    private val userJson by lazy {
        getFormValue(String::class.java)?.let {
            parseJsonObject(it)
        }
    }

    override fun onInitViewsAndData() {
        mActionBarTitle?.text = ""
        val mUserPhotoView = findViewById<ImageView>(R.id.mUserPhotoView)
        loadImage(mUserPhotoView, userJson?.let {
            getJsonString(it, "headUrl")
        })
        val mTitleView = findViewById<TextView>(R.id.mTitleView)
        mTitleView.text = userJson?.let {
            getJsonString(it, "nickname")
        }
        // When userJson or its id is null, toString() turns it into the literal string "null" for
        // the request.
        InvitationRepository.getInvitationList(userJson?.let {
            getJsonString(it, "id")
        }.toString()) {
            val mMessageView = findViewById<TextView>(R.id.mMessageView)
            // Shows the response total, e.g. 3 gives "有3条邀约".
            mMessageView.text = "有${it.total}条邀约"
            val mListView = findViewById<RecyclerView>(R.id.mListView)
            val mInvitationAdapter = InvitationAdapter(this)
            val item = it.list

            // The extra text starts with formatSex of the user's sex field and goes to bindList
            // with the error layout.
            bindList(
                mListView, mInvitationAdapter, item, "${
                    AutoLayoutHelper.formatSex(userJson?.let {
                        getJsonString(it, "sex")
                    })
                }当前邀约列表为空", R.layout.error
            )
        }
    }
}
