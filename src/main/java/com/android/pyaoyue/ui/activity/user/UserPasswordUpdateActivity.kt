/*
 * Lets a signed-in user change their password from a screen with old, new and repeated-new fields.
 * The submit handler stops at the first empty or mismatched field with a toast. Otherwise it sends
 * the app id and all three values as a JSON body through UserInfoModel. The success callback hides
 * the loading dialog, clears the activity stack, opens login in a fresh task and deletes the
 * stored account.
 */
package com.android.pyaoyue.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.android.pyaoyue.App
import com.android.pyaoyue.R
import com.android.pyaoyue.http.HttpErrorSubscriber
import com.android.pyaoyue.util.NetworkUtils
import com.android.pyaoyue.modle.AccountModel
import com.android.pyaoyue.modle.UserInfoModel
import com.android.pyaoyue.modle.bean.ResultBean
import com.android.pyaoyue.widget.TitleBar
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.presenter.BasePresenter
import com.oblatec.core.util.ActivityStack
import com.oblatec.core.util.ToastUtils
import com.oblatec.core.util.Toaster
import kotlinx.android.synthetic.main.activity_user_pwd_update.*

class UserPasswordUpdateActivity : BaseActivity<BasePresenter<*>>() , TitleBar.TitleBarListener {
    // Title bar back action simply closes this screen.
    override fun back(v: View?) {
        finish()
    }

    // Required by the title bar listener; this screen ignores it.
    override fun onBillClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_pwd_update)
        initLayout()
        TitleBar().setupTitleBar(this, titleLayout, true, "修改密码", "", false, 0, null, this)
        sbtn_submit.setOnClickListener {
            val password = edt_pwd.text.toString()
            val newPassword = edt_newpwd.text.toString()
            val newPasswordConfirm = edt_repwd.text.toString()
            // Checks run old, new, repeat, then equality; e.g. old "a", new "b", repeat "c" passes
            // the emptiness checks and stops at the mismatch toast.
            if (password.isEmpty()) {
                Toaster.show(this, "请输入旧密码！")
                return@setOnClickListener
            } else if (newPassword.isEmpty()) {
                Toaster.show(this, "请输入新密码！")
            } else {
                if (newPasswordConfirm.isEmpty()) {
                    Toaster.show(this, "请重复输入新密码！")
                    return@setOnClickListener
                }
                if (newPassword != newPasswordConfirm) {
                    Toaster.show(this, "两次新密码输入不一样！")
                    return@setOnClickListener
                }

                // The confirmation is sent alongside the new password even though it was already
                // matched locally.
                val map = HashMap<String, Any?>()
                map["appid"] = AccountModel.APP_ID
                map["password"] = password
                map["newPassword"] = newPassword
                map["confirmNewPassword"] = newPasswordConfirm
                showLoading("修改种...", false)
                UserInfoModel.getInstance().updatePwd((NetworkUtils.buildJsonBody(map)), object : HttpErrorSubscriber<ResultBean>() {
                    override fun onNext(t: ResultBean) {
                        super.onNext(t)
                        ToastUtils.show("重置密码成功")
                        // Password changed: close every screen and start over at login
                        ActivityStack.finishAll()
                        val intent = Intent(App.getAppContext(), UserLoginActivity::class.java)
                        // NEW_TASK is needed because the start comes from the application context
                        // rather than an activity; CLEAR_TASK leaves login as the only screen in
                        // that task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        App.getAppContext().startActivity(intent)
                        // The stored account is removed only in this success path.
                        AccountModel.getInstance().deleteAccount()
                        hideLoading()
                        finish()
                    }
                })
            }
        }

    }
}
