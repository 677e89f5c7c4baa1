/*
 * Sign-in entry screen. Mobile login and registration open UserLoginMobileActivity with a mode
 * string, while WeChat login goes through the UMeng share SDK and then AccountApi. Activity
 * results are forwarded to UMShareAPI so the WeChat authorization can report back to its listener,
 * and leaving the app takes two back presses.
 */
package com.android.pyaoyue.user

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AccountApi
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.MainActivity
import com.android.pyaoyue.model.entity.User
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.oblatec.core.util.ToastUtils
import app.util.EditTextUtils

class UserLoginActivity : BaseActivity(R.layout.activity_user_login, -1, true) {
    /**
     * Starts at zero, so the first back press always shows the hint.
     */
    private var lastBackPressTime = 0L

    private fun onLoginSuccess() {
        ToastUtils.showSuccess("登录成功!")

        MainActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Presses at 10000 ms and 11500 ms differ by 1500, which is within 2000, so the second one
        // exits. A second press at 12500 instead would show the hint again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showNormal("再次按返回键退出 " + resources.getString(R.string.app_name))

            lastBackPressTime = System.currentTimeMillis()
        } else {
            app.exit()
        }
    }

    override fun onInitViewsAndData() {
        findViewById<TextView>(R.id.mMobileLoginView).run {
            EditTextUtils.onClick(this) {
                goActivity(UserLoginMobileActivity::class.java, "login")
            }
        }
        findViewById<TextView>(R.id.mRegisterView).run {
            EditTextUtils.onClick(this) {
                goActivity(UserLoginMobileActivity::class.java, "register")
            }
        }
        findViewById<Button>(R.id.mWeiXinLoginView).run {
            EditTextUtils.onClick(this) {
                UMShareAPI.get(this@UserLoginActivity.context).getPlatformInfo(this@UserLoginActivity.context, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA) {
                    }

                    override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: Map<String, String>?) {
                        // A missing unionid is treated as a failed authorization; the other keys
                        // fall back to empty strings.
                        if (map?.get("unionid") == null) {
                            ToastUtils.showError("登录出错！")

                            return
                        }

                        val accessToken = map["accessToken"] ?: ""
                        val openId = map["openid"] ?: ""
                        val unionId = map["unionid"] ?: ""
                        // When the server returns no user, the mobile screen opens with the whole
                        // authorization map as JSON in place of the "login"/"register" mode
                        // string. A returned user counts as a successful login.
                        AccountApi.loginByWeChat(accessToken, openId, unionId, this@UserLoginActivity.context) { user: User? ->
                            when (user) {
                                null -> {
                                    goActivity(UserLoginMobileActivity::class.java, JSON.toJSONString(map))
                                }
                                else -> {
                                    onLoginSuccess()
                                }
                            }
                        }
                    }

                    override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                        // Every SDK error shows the same message asking the user to install
                        // WeChat.
                        ToastUtils.showError("登录出错，请先安装微信！")
                    }

                    override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
                        ToastUtils.showNormal("您已取消登录！")
                    }
                })
            }
        }
    }
}
