/*
 * Shows the user's promise-keeping statistics and the list of completed invitation records. The
 * statistics come from a JSON array passed in by the previous screen: index 0 holds the rate text,
 * and indexes 1 to 3 hold the kept, broken and cancelled counts. The list is loaded separately,
 * and its record types are adjusted before binding.
 */
package com.android.pyaoyue.invitation

import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.invitation.adapter.InvitationAdapter
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.repository.InvitationRepository
import kotlinx.android.synthetic.main.invitation_completed_record_activity.*
import app.util.bindList
import app.util.getInt
import app.util.getStr
import app.util.getStringAt
import app.util.loadImage
import app.util.putValue as setValue

class InvitationCompletedRecordActivity : BaseActivity(
        R.layout.invitation_completed_record_activity
) {

    private val dataList by lazy {
        // The !! makes the passed form value mandatory, so the screen fails if the caller sends no
        // array.
        JSON.parseArray(getFormValue(String::class.java)!!)
    }

    override fun onInitViewsAndData() {
        mActionBarTitle?.text = ""

        // fastjson getIntValue turns a null entry into 0; an index past the array end throws.
        val keptCount = dataList.getIntValue(1)
        val brokenCount = dataList.getIntValue(2)
        val cancelCount = dataList.getIntValue(3)

        mTitleView.text = "守约率${getStringAt(dataList, 0) ?: "0%"}"

        // With counts 3, 1 and 1, the text reads 守约3次 / 守约3次+爽约1次+取消1次, so the kept count appears
        // on both sides.
        mMessageView.text =
            "守约${keptCount}次 / 守约${keptCount}次+爽约${brokenCount}次+取消${cancelCount}次"

        mUserPhotoView.loadImage(User.UserDao.get()?.headUrl)


        InvitationRepository.loadCompletedRecords {
            // Records of type 11 are shown as type 16
            it.list?.forEach { record ->
                if (record.getInt("recordType") == 11) {
                    /**
                     * The list is changed in place before binding, so the adapter only ever sees
                     * 16 for these records.
                     */
                    record.setValue("recordType", 16)
                }
            }
            val adapter = InvitationAdapter()
            mListView.bindList(adapter, it.list, "这里还是什么都没有～")
            adapter.setOnItemClickListener { _, _, position ->
                goActivity(InvitationDetailsActivity::class.java, it.list!![position].getStr("invitId"))
            }
        }

    }
}
