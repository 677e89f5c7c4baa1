/*
 * SMS verification page, driven by a JSON string passed in as the form value that holds the page
 * type and mobile number. The page type picks the code type sent to SmsApi, and a code is
 * requested as soon as the page opens, which starts a 120-second resend countdown. When
 * PhoneCodeView reports an entered code, verifyCode checks it with the server. For "upPassword"
 * the phone number is changed and saved locally; every other page type adds the code to the JSON
 * and moves on to setting a password. onDestroy cancels the countdown.
 */
package com.android.pyaoyue.user

import android.os.CountDownTimer
import com.android.pyaoyue.R
import com.android.pyaoyue.api.SmsApi
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.views.PhoneCodeView
import com.oblatec.core.util.ToastUtils
import app.util.click
import app.util.getStr as getStringValue
import app.util.hide
import app.util.toJsonObject
import kotlinx.android.synthetic.main.activity_user_login_mobile_verification.*

// -------------------------------------------------- //
// 输入验证码页
// -------------------------------------------------- //
class UserLoginMobileVerificationActivity : UserBaseActivity(R.layout.activity_user_login_mobile_verification) {

    // 页面传入的信息JSON
    private val infoJson by lazy {
        // Null when no form value was passed, and pageType and mobile are then null too.
        getFormValue(String::class.java)?.let { it.toJsonObject() }
    }

    // 页面类型
    private val pageType by lazy {
        infoJson?.getStringValue("pageType")
    }

    // 手机号码
    private val mobile by lazy {
        infoJson?.getStringValue("mobile")
    }

    // 验证码类型
    private val codeType by lazy {
        // Any page type not listed, including null, falls to "RET_PWD"; for example "bingWx" gives
        // "WX_LOGIN".
        when (pageType) {
            "register" -> "REGISTER"
            "bingWx" -> "WX_LOGIN"
            "upPassword" -> "UPDATE_PHONE"
            else -> "RET_PWD"
        }
    }

    // 校验输入的验证码
    fun verifyCode(code: String) {
        // The trailing block clears the entered digits so the user can type the code again.
        SmsApi.verify(mobile!!, codeType, code, this, {

            if (pageType == "upPassword") {
                UserRepository.updatePhone(mobile!!, code, this@UserLoginMobileVerificationActivity) {
                    // After the server accepts the new number, the cached user gets it as well, so
                    // local data matches the server.
                    val user = User.UserDao.get()!!
                    user.phoneNum = mobile
                    User.UserDao.saveUserInfo(user)
                    ToastUtils.showToast("修改成功!")
                    app.switchTab(2)
                }
            } else {
                // The same JSON, now carrying mobile, pageType and code, is passed on to the
                // password page.
                infoJson!!.put("code", code)
                goActivity(UserLoginSetPasswordActivity::class.java, infoJson)
            }

        }) {
            mPhoneCodeView.clear()
        }
    }

    override fun onInitViewsAndData() {

        mActionBarMenu.text = "登录"
        mActionBarMenu.click {
            goActivity(UserLoginMobileActivity::class.java, "login")
        }

        // The login menu is kept only when the page type is "password".
        if (pageType != "password") {
            mActionBarMenu.hide()
        }

        // 输入验证码
        mPhoneCodeView.setOnInputListeners(object : PhoneCodeView.OnInputListener {
            override fun onInput(code: String) {
                verifyCode(code)
            }
        })

        // 重新发送验证吗
        mOkView.click {
            SmsApi.sendCode(mobile!!, codeType, this@UserLoginMobileVerificationActivity) {
                // The button stays disabled for the whole countdown, so no new code can be
                // requested until it ends.
                mOkView.isEnabled = false
                ViewStyler.setStyle(mOkView, R.attr.view_btn_disable_style)
                // Ticks every 1000 ms for 120000 ms; the label shows whole seconds left, so 119500
                // ms shows 119.
                countDownTimer = object : CountDownTimer(120000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        mOkView.text = "重新发送(" + millisUntilFinished / 1000 + ")"
                    }

                    override fun onFinish() {
                        mOkView.text = "获取验证码"
                        mOkView.isEnabled = true
                        ViewStyler.setStyle(mOkView, R.attr.view_btn_style)
                    }

                }.start()

            }
        }
        // Simulated click, so the first code is sent without the user pressing the button.
        mOkView.performClick()
    }

    // The resend countdown, cancelled when the page is destroyed.
    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so that later ticks or onFinish do not update the views of a destroyed page.
        countDownTimer?.cancel()
    }
}
