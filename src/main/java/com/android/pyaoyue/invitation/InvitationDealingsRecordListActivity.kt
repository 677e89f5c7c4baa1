/*
 * Shows the signed-in user's photo, a headline count and total minutes, and a record list, all
 * driven by a numeric type read from the form value. The two repository callbacks fill the header
 * and the list separately.
 */
package com.android.pyaoyue.invitation

import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.invitation.adapter.RecordAdapter
import com.android.pyaoyue.model.entity.User
import app.util.choose
import app.util.formatMinutes
import app.util.getField
import app.util.loadImage
import app.util.setAdapterWithEmpty
import kotlinx.android.synthetic.main.actvity_invitation_dealings_record_list.*

/**
 * 约时间的交易记录
 */
class InvitationDealingsRecordListActivity : BaseActivity(R.layout.actvity_invitation_dealings_record_list) {
    // Parsed on first use, so a missing or non-numeric form value throws here.
    private val type by lazy { getFormValue(String::class.java)!!.toInt() }
    override fun onInitViewsAndData() {
        mActionBarTitle?.text = ""
        mUserPhotoView.loadImage(User.UserDao.get()?.headUrl)
        InvitationRepository.getTotals(type) {
            val peopleCount = it.getIntValue("totalNum")
          // Type 1 picks the first wording, any other type the second; for example, totalNum 3
          // with type 1 gives "3人欠您时间".
          mTitleView.text = (type == 1).choose("${peopleCount}人欠您时间", "您欠${peopleCount}人时间")
            mMessageView.text = it.getField<Float>("totalMinute").formatMinutes()
        }
        // The callback result is force-unwrapped, so a null list throws instead of showing the
        // empty text.
        InvitationRepository.getRecords("1", type, "0", "9999") {
            // 2131361915: empty-state layout
            mListView.setAdapterWithEmpty(RecordAdapter(this, type), it!!, "这里还是什么都没有~", 2131361915)
        }
    }

}
