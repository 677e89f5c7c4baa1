package com.android.pyaoyue.user

import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.model.entity.User
import kotlinx.android.synthetic.main.user_update_security_info.*

class UserUpdateSecurityInfoActivity : BaseActivity2(2131361845) {
    override fun onInitViewsAndData() {
        // The +86 prefix is fixed whatever phoneNum holds; User.UserDao.get() must not be null here.
        mMobileView.text = "+86 ${User.UserDao.get()!!.phoneNum}"

        mTab1View.setOnClickListener { goActivity(UserLoginMobileActivity::class.java, "upPassword") }
        mTab2View.setOnClickListener { goActivity(UserPasswordUpdateActivity::class.java) }
    }

    // Shows the stored user again when coming back from the screens opened here
    override fun onResume() {
        super.onResume()
        onInitViewsAndData()
    }
}
