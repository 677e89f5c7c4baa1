/*
 * Collects a mobile number and, depending on the mode string from the form value, sets up
 * registration, number change, forgotten password, login or binding of an account. Each mode sets
 * its labels and gives the OK button a handler that checks the number's length, asks
 * AccountApi.checkMobile whether the number is known, and then either opens the next screen or
 * shows a toast. A text watcher keeps the delete button, title colour, OK button state and avatar
 * in step with the input. A new intent replaces the current one and runs the whole setup again, so
 * the screen follows the latest mode.
 */
package com.android.pyaoyue.user

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.api.AccountApi
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.model.entity.User
import app.util.ChooseUtils
import com.oblatec.core.util.ToastUtils
import app.util.click
import app.util.hide as gone
import kotlin.collections.set
import app.util.setImageBitmap
import app.util.toInputTrim
import app.util.show as visible
import kotlinx.android.synthetic.main.activity_user_login_mobile.*

class UserLoginMobileActivity : UserBaseActivity(2131361949) {

    // Only the length of the toInputTrim value is checked, not its characters: 10 characters show
    // a toast and return false, while any 11 characters pass.
    fun isMobileValid(): Boolean {
        val sMobile = mMobileEditView.toInputTrim()
        if (sMobile.length != 11) {
            ToastUtils.toast("请输入正确的手机号码！")
            return false
        }
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent before setup runs again, so later reads of the activity's intent
        // see the new mode.
        setIntent(intent)
        onInitViewsAndData()
    }

    override fun onInitViewsAndData() {
        // This value picks the branch below; any value not matched there is parsed as JSON in the
        // last branch.
        val sType = getFormValue(String::class.java)
        when (sType) {
            "register" -> {
                mActionBarMenu.text = ""
                mMessageView.text = "手机账号注册"
                mOkView.text = "获取验证码"
                mOkView.setOnClickListener {
                    if (isMobileValid()) {
                        val sMobile = mMobileEditView.toInputTrim()
                        // The callback's flag is true when the number already exists, so
                        // registration continues only for an unknown number.
                        AccountApi.checkMobile(sMobile, this) {
                            if (!it) {
                                // The field is read again when the callback runs rather than
                                // reusing sMobile, and the JSON payload is built by string
                                // interpolation.
                                goActivity(UserLoginMobileVerificationActivity::class.java, "{\"pageType\": \"$sType\",\"mobile\": \"${mMobileEditView.toInputTrim()}\"}")
                            } else {
                                ToastUtils.toast("该手机号码已注册")
                            }
                        }
                    }
                }
            }
            "upPassword" -> {
                // Same as registration, but the avatar is hidden and a title is shown instead.
                mUserPhotoView.gone()

                mActionBarTitle.visible()
                mActionBarTitle.text = "修改手机号"
                mMessageView.text = "输入新的手机号"
                mOkView.text = "获取验证码"
                mOkView.setOnClickListener {
                    if (isMobileValid()) {
                        val sMobile = mMobileEditView.toInputTrim()
                        AccountApi.checkMobile(sMobile, this) {
                            if (!it) {
                                goActivity(UserLoginMobileVerificationActivity::class.java, "{\"pageType\": \"$sType\",\"mobile\": \"${mMobileEditView.toInputTrim()}\"}")
                            } else {
                                ToastUtils.toast("该手机号码已注册")
                            }
                        }
                    }
                }
            }
            "password" -> {
                // In this mode the action-bar menu leads back to this screen in "login" mode.
                mActionBarMenu.text = "登录"
                mActionBarMenu.click {
                    goActivity(UserLoginMobileActivity::class.java, "login")
                }

                mMessageView.text = "忘记密码"
                mOkView.text = "获取验证码"
                mOkView.setOnClickListener {
                    if (isMobileValid()) {
                        val sMobile = mMobileEditView.toInputTrim()
                        AccountApi.checkMobile(sMobile, this) {
                            // Here the check is inverted: a password can only be reset for a
                            // number that already exists.
                            if (it) {
                                goActivity(UserLoginMobileVerificationActivity::class.java, "{\"pageType\": \"$sType\",\"mobile\": \"${mMobileEditView.toInputTrim()}\"}")
                            } else {
                                ToastUtils.toast("手机号码有误或不存在! ")
                            }
                        }
                    }
                }
            }
            "login" -> {
                mActionBarMenu.text = ""

                mMessageView.text = "手机账号登录"
                mOkView.text = "下一步"
                mOkView.setOnClickListener {
                    if (isMobileValid()) {
                        val sMobile = mMobileEditView.toInputTrim()
                        AccountApi.checkMobile(sMobile, this) {
                            if (it) {
                                // Login sends the bare mobile string, not a JSON payload, to the
                                // password screen.
                                goActivity(UserLoginMobilePasswordActivity::class.java, mMobileEditView.toInputTrim())
                            } else {
                                ToastUtils.toast("用户不存在")
                            }
                        }
                    }
                }
            }
            else -> {
                mMessageView.text = "绑定手机"
                mOkView.text = "下一步"
                mOkView.setOnClickListener {
                    if (isMobileValid()) {
                        val sMobile = mMobileEditView.toInputTrim()
                        AccountApi.checkMobile(sMobile, this) {
                            // The payload is built before the check, but it is only used when the
                            // number is not yet known.
                            var json = JSONObject()
                            json.set("pageType", "bingWx")
                            json.set("mobile", mMobileEditView.toInputTrim())
                            // sType is parsed as a JSON object and nested under "info", so in this
                            // branch it must hold valid JSON text.
                            json.set("info", JSON.parseObject(sType))

                            if (!it) {
                                goActivity(UserLoginMobileVerificationActivity::class.java, json)
                            } else {
                                ToastUtils.toast("该手机号码已存在")
                            }
                        }
                    }
                }
            }
        }

        // Clearing the text fires the watcher below, which resets the button, the colour and the
        // avatar.
        mMobileDeleteView.setOnClickListener { mMobileEditView.setText(null) }
        mMobileEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty field and a non-empty field each get their own colour resource.
                mMobileTitleView.setTextColor(ContextCompat.getColor(context, ChooseUtils.choose(s.length == 0, 2130968668, 2130968666)))
                mMobileDeleteView.visibility = ChooseUtils.choose(s.length == 0, View.GONE, View.VISIBLE)
                // Any non-empty input enables the button, but only exactly 11 characters get the
                // second style. A 5-character entry is clickable, and clicking it shows the length
                // toast.
                mOkView.isEnabled = s.length > 0

                // the button style depends on whether an 11-digit number was entered
                ViewStyler.applyStyle(mOkView, ChooseUtils.choose(s.toString().length != 11, 2130968665, 2130968602))

                // Looks up a stored user on every change. With no user or no headUrl, the fallback
                // drawable is shown.
                val user = User.getUserByMobile(s.toString())
                if (null != user?.headUrl) {
                    mUserPhotoView.setImageBitmap(user?.headUrl)
                } else {
                    mUserPhotoView.setImageBitmap(null, 2131099792)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
