/*
 * Shows who has agreed to, or is still being asked about, one invitation passed in as form data.
 * On setup it fetches the invitation's status by id. The numeric status picks the title and
 * message text. The same response fills two lists: agreeAppoints feeds the first list and
 * waitReplys feeds the second. Both lists use InvitationAgreeAdapter, keyed by the invitation id.
 */
package com.android.pyaoyue.invitation

import androidx.recyclerview.widget.LinearLayoutManager
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.invitation.adapter.InvitationAgreeAdapter
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.model.entity.InvitationUserListAdapterM
import kotlinx.android.synthetic.main.activity_invitation_user_list.*
import com.android.pyaoyue.util.DateUtils
import app.util.getArray
import app.util.getInt
import app.util.getStr
import app.util.show

/**
 * 同意用户列表(选择用户赴约)
 */
class InvitationUserListActivity : BaseActivity(R.layout.activity_invitation_user_list, R.color.bg_grey) {
    /**
     * Read from the form data on first access. The code below dereferences it and its id with !!.
     */
    private val mInvitation by lazy { getFormValue(Invitation::class.java) }

    /**
     * Routes the system back key through the action bar back button, so both end in the same
     * result call.
     */
    override fun onBackPressed() { mActionBarBack?.performClick() }

    override fun onInitViewsAndData() {
        mActionBarLayout?.setBackgroundResource(R.color.white)
        // Leaving this screen always returns the result "-" to the caller.
        mActionBarBack?.setOnClickListener { setActivityResult("-") }

        // The status value picks the texts. For example, status 3 with two entries in
        // agreeAppoints shows "已有2人想赴约".
        InvitationRepository.fetchStatus(mInvitation!!.id!!, context) { appointees ->
            when(appointees.getInt("status")) {
                1 -> {
                    mTitleView.setText("暂未有人同意赴您约")
                    mMessageView.setText("继续去约人吧～")
                }
                2 -> {
                    mTitleView.setText("未有人同意赴您约")
                    mMessageView.setText("邀约已逾期，未有人同意您的约")
                }
                // 等待选择
                3 -> {
                    mTitleView.setText("已有${appointees.getArray("agreeAppoints")?.size}人想赴约")
                    mMessageView.setText("请选择赴约人")
                }
                4 -> {
                    // startTime must match yyyy-MM-dd HH:mm. It is shown again as month/day and
                    // time followed by the overdue marker.
                    val date = DateUtils.parse(appointees.getString("startTime"), "yyyy-MM-dd HH:mm")
                    mTitleView.setText("邀约未选人")
                    mMessageView.setText(DateUtils.format(date, "MM月dd日/HH:mm 逾期"))
                }
                // 已选赴约人
                5, 8 -> {
                    mTitleView.setText("已有${appointees.getArray("agreeAppoints")?.size}人想赴约")
                    mMessageView.setText("您已选择了 ${appointees.getStr("appointName")} 赴您约")
                }
                6 -> {
                    mTitleView.setText("您取消了本次邀约")
                    mMessageView.setText("您的信用和感谢分都将会受到影响")
                }
                // 赴约人已取消赴约
                7 -> {
                    mTitleView.setText("赴约人已取消赴约")
                    mMessageView.setText("您的信用和感谢分都将会受到影响")
                }
                // 其他则是无人同意的状态
                else -> {
                    mTitleView.setText("未有人同意赴您约")
                    mMessageView.setText("邀约已逾期，未有人同意赴您的约")
                }
            }

            // A missing array also shows the list
            if (appointees.getArray("agreeAppoints")?.size != 0) {
                // The first title and list are revealed only in this branch. An empty
                // agreeAppoints leaves them in their layout state.
                mTitle1View.show()
                mList1View.show()
                mList1View.layoutManager = LinearLayoutManager(mList1View.context)
                val dataList = appointees.getArray("agreeAppoints")?.toJavaList(InvitationUserListAdapterM::class.java)
                mList1View.adapter = InvitationAgreeAdapter(this,
                        mInvitation!!.id.toString(), dataList)
                // The second title is shown only here. If agreeAppoints is empty, it stays hidden
                // even when waitReplys has entries.
                if (appointees.getArray("waitReplys")?.size != 0) mTitle2View.show()
            }

            // The second list is bound whatever the first branch decides. It receives null when
            // waitReplys is absent.
            mList2View.layoutManager = LinearLayoutManager(mList2View.context)
            val dataList2 = appointees.getArray("waitReplys")?.toJavaList(InvitationUserListAdapterM::class.java)
            mList2View.adapter = InvitationAgreeAdapter(this,
                    mInvitation!!.id.toString(), dataList2)
        }
    }
}
