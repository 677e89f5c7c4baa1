/*
 * Hosts the main tabbed screen. A radio group swaps the fragment in mContentLayout through one
 * lazily created FragmentUtils, and a button opens the first invitation step. Setup binds push to
 * the user id, starts the location service and selects the first tab. Once drawing finishes, an
 * upgrade check runs.
 */
package com.android.pyaoyue.common

import android.content.Context
import android.content.Intent
import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.push.PushManager
import com.android.pyaoyue.friends.fragments.FriendsFragment
import com.android.pyaoyue.invitation.InvitationAddStpe1Activity
import com.android.pyaoyue.invitation.fragments.InvitationFragment
import com.android.pyaoyue.service.LocationService
import com.android.pyaoyue.model.entity.User.UserDao
import com.android.pyaoyue.user.UserFragment
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_main.*
import app.util.FragmentUtils
import com.oblatec.core.util.ToastUtils
import app.util.click as onClick

class MainActivity : BaseActivity(R.layout.activity_main, -1) {

    companion object {
        fun start(context: Context) {
            with(Intent(context, MainActivity::class.java)) {
                // Clearing the task leaves this as the only activity, so pressing back here exits
                // rather than returning to the caller.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(this)
            }
        }
    }

    private val mFragmentUtil by lazy { FragmentUtils(R.id.mContentLayout, supportFragmentManager) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The fragment helper gets the result before the base class.
        mFragmentUtil.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        // At 0 ms the first press shows the toast and records its time. A second press at 1500 ms
        // exits, but one at 2500 ms only shows the toast again.
        if(System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show("再次按返回键退出 ${resources.getString(R.string.app_name)}")
            lastBackPressTime = System.currentTimeMillis()
        } else getApp().exit()
    }

    override fun onDrawFinish() {
        super.onDrawFinish()
        Beta.checkUpgrade()
    }

    override fun onInitViewsAndData() {
        PushManager.bindUser(getContext(), "${UserDao.get()?.id}")
        startService(Intent(this, LocationService::class.java))
        mAddInvitationView.onClick {
            goActivity(InvitationAddStpe1Activity::class.java)
        }
        mMainTabGroupView.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.m1View -> mFragmentUtil.showFragment(HomeFragment::class.java)
                R.id.m2View -> mFragmentUtil.showFragmentInstance(FriendsFragment(), true)
                R.id.m4View -> mFragmentUtil.showFragment(InvitationFragment::class.java)
                R.id.m5View -> mFragmentUtil.showFragmentInstance(UserFragment(), true)
            }
        }
        // Checking m1View fires the listener, so the first tab's fragment appears at startup.
        m1View.performClick()
    }

}
