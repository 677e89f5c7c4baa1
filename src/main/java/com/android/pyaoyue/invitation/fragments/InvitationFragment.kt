/*
 * Builds the invitations tab and loads it on first bind and again whenever the fragment is shown.
 * Each load requests the signed-in user's profile, which fills in the rate and the two owed counts
 * and arms the rate tab. It separately fetches the user's own records, shows their total and binds
 * a fresh InvitationAdapter.
 */
package com.android.pyaoyue.invitation.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.BaseFragment
import app.util.bindList
import app.util.click
import com.alibaba.fastjson.JSONArray
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.invitation.InvitationCompletedRecordActivity
import com.android.pyaoyue.invitation.InvitationDealingsRecordListActivity
import com.android.pyaoyue.invitation.adapter.InvitationAdapter
import com.android.pyaoyue.model.entity.User

/**
 * Invitations tab: the signed-in user's invitations (a tap opens one) under the promise-keeping rate (opens
 * the completed ones) and the time owed both ways (opens each list).
 */
class InvitationFragment : BaseFragment(R.layout.m_invitation_fragment) {

    override fun bindView(view: View?) {
        view ?: return
        val activity = requireActivity() as BaseActivity2
        // Tabs 2 and 3 open the same list activity, told apart by "1" and "2".
        view.findViewById<View>(R.id.mTab2View).click { activity.goActivity(InvitationDealingsRecordListActivity::class.java, "1") }
        view.findViewById<View>(R.id.mTab3View).click { activity.goActivity(InvitationDealingsRecordListActivity::class.java, "2") }
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the counts and the list each time the fragment is shown again after being
        // hidden.
        if (!hidden) load()
    }

    private fun load() {
        // Nothing loads once the view is gone, or when no user is signed in.
        val view = view ?: return
        val activity = requireActivity() as BaseActivity2
        val me = User.UserDao.get()?.id ?: return
        UserRepository.fetchUser(me, activity) { json ->
            json ?: return@fetchUser
            val rate = json.getString("appointRateStr") ?: "0%"
            view.findViewById<TextView>(R.id.mRateView).text = rate
            // getIntValue gives 0 for a missing count.
            view.findViewById<TextView>(R.id.mOweMeView).text = "${json.getIntValue("othersOweTa")}人"
            view.findViewById<TextView>(R.id.mIOweView).text = "${json.getIntValue("taOweOthers")}人"
            // Set inside the callback, so tab 1 does nothing until the profile arrives, and each
            // load replaces it with the latest counts.
            view.findViewById<View>(R.id.mTab1View).click {
                // Passed as a JSON array string, e.g. ["80%",4,1,0] for the rate and the kept,
                // broken and cancelled counts.
                val counts = JSONArray(listOf(rate, json.getIntValue("keepCount"), json.getIntValue("breakCount"), json.getIntValue("cancelCount")))
                activity.goActivity(InvitationCompletedRecordActivity::class.java, counts.toJSONString())
            }
        }
        InvitationRepository.fetchSelfRecords { page ->
            view.findViewById<TextView>(R.id.mMessageView).text = "共${page.total ?: 0}次邀约"
            view.findViewById<RecyclerView>(R.id.mListView).bindList(InvitationAdapter(activity), page.list, "还没有邀约，点下方 + 发起一个吧")
        }
    }
}
