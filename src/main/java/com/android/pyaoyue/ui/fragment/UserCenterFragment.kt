/*
 * Shows the signed-in user's profile, counters and VIP status, and opens the settings screens.
 * Creating the view wires every click listener, shows the content and asks UserInfoPresenter to
 * load user info. refreshUserInfo fills the views from the account held by the AccountModel
 * singleton. It runs on each resume and from onDataLoaded. Pull-to-refresh reloads through the
 * presenter after a two-second delay. onResume and onPause bracket the page for analytics.
 */
package com.android.pyaoyue.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.pyaoyue.R
import com.android.pyaoyue.modle.AccountModel
import com.android.pyaoyue.presenter.UserInfoPresenter
import com.android.pyaoyue.ui.activity.AboutActivity
import com.android.pyaoyue.ui.activity.FeedbackActivity
import com.android.pyaoyue.ui.activity.MemberServiceActivity
import com.android.pyaoyue.ui.activity.MoreSettingsActivity
import com.android.pyaoyue.ui.activity.UserInfoActivity
import com.android.pyaoyue.ui.activity.user.UserForgetPwdActivity
import com.oblatec.core.fragment.BaseLazyFragment
import com.oblatec.core.mvp.BindPresenter
import com.oblatec.core.util.image.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_usercenter.*
import java.text.ParseException
import java.text.SimpleDateFormat

@BindPresenter(presenterClass = UserInfoPresenter::class)
class UserCenterFragment : BaseLazyFragment<UserInfoPresenter>(R.layout.fragment_usercenter, true) {
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the first load, so the views respond while the data is
        // still loading.
        initClickListeners()
        showContent()
        getPresenter().loadUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The page name must match the onPageStart call in onResume, so that start and end are
        // counted as one page visit.
        MobclickAgent.onPageEnd("MainMyFragment")
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the account already held locally each time the fragment comes back, without
        // waiting for the presenter.
        refreshUserInfo()
        MobclickAgent.onPageStart("MainMyFragment")
    }

    /**
     * The result argument goes unused. The views are filled again from AccountModel instead.
     */
    fun onDataLoaded(result: Any) {
        refreshUserInfo()
    }

    /**
     * Built lazily on first use in refreshUserInfo. One instance both parses and formats the VIP
     * expiry.
     */
    val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }


    fun refreshUserInfo() {
        val account = AccountModel.getInstance().account
        // An empty or null headUrl skips loading, so the avatar keeps whatever image it already
        // shows. default_header is passed for both image resource arguments.
        if (!TextUtils.isEmpty(account.headUrl)) {
            ImageLoader.loadCircleImage(
                activity,
                R.mipmap.default_header,
                R.mipmap.default_header,
                account.headUrl,
                iv_avatar
            )
        }
        // The !! throws NullPointerException if the synthetic view lookup returns null, as it can
        // once the view is gone.
        tv_nikename!!.text = account.nickname
        // Keeps the first 3 characters, then 9 asterisks, e.g. an 11-digit number shows as 3
        // digits plus "*********". No stored number shows nothing.
        tv_phone!!.text = account.phoneNum?.let { it.substring(0, 3) + "*********" }
        // Each counter is printed as a plain number through a string template.
        tv_invitation_count!!.text = "${account.invitedNum}"
        tv_late_time!!.text = "${account.lateNum}"
        tv_active_time!!.text = "${account.activityNum}"
        tv_leave_early_time!!.text = "${account.leaveNum}"
        tv_emercee_time!!.text = "${account.compereNum}"
        tv_braakappointment_time!!.text = "${account.breakNum}"
        tv_dj_time!!.text = "${account.djNum}"
        try {
            // The VIP line shows only when isVip is exactly "YES", which is case-sensitive here.
            // Parsing and then formatting again keeps only the year-month-day part, because parse
            // ignores any text after the matched pattern.
            tv_vip!!.text = if ("YES" == account.isVip) "VIP到期时间：" + dateFormat.format(
                dateFormat.parse(account.vipExpireTime)
            ) else "您是普通用户"
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    private fun initClickListeners() {
        iv_avatar.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    activity,
                    UserInfoActivity::class.java
                )
            )
        })

        member_service_settings.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    activity,
                    MemberServiceActivity::class.java
                )
            )
        })

        feekback_settings.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(activity, FeedbackActivity::class.java)
            )
        })

        sercurity_settings.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            // The password-change entry reuses UserForgetPwdActivity and passes this title as an
            // extra.
            bundle.putString("title", "修改密码")
            val intent = Intent(activity, UserForgetPwdActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        })

        about_settings.setOnClickListener(View.OnClickListener {
            val intent = Intent(
                activity,
                AboutActivity::class.java
            )
            startActivity(intent)
        })
        settings.setOnClickListener(View.OnClickListener {
            val intent = Intent(
                activity,
                MoreSettingsActivity::class.java
            )
            startActivity(intent)
        })


        xrefreshview!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The reload runs 2000 ms later on the refresh layout's view. finishRefresh is
                // called right after the load is started, not when the data arrives.
                refreshLayout.layout.postDelayed(Runnable {
                    getPresenter().loadUserInfo()
                    refreshLayout.finishRefresh()
                    refreshLayout.setNoMoreData(false)
                }, 2000)
            }
        })
        // Load-more is switched off, so only pull-down refresh can trigger a reload.
        xrefreshview!!.setEnableLoadMore(false)
    }
}
