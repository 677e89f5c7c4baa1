/*
 * Collects a password twice and submits it through one of three account flows, chosen by the
 * "pageType" field of the JSON form value passed to the screen. infoJson parses that form value
 * once, on first use. onInitViewsAndData sets the labels by page type and wires two text watchers
 * that recompute a shared enabled flag and restyle the OK button. The OK click checks length and
 * match before calling submitByPageType. submitByPageType reads the JSON again to pick bindWx,
 * register or resetPassword, and each of these navigates in its own way on success.
 */
package com.android.pyaoyue.user

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AccountApi
import com.android.pyaoyue.data.ViewStyler
import app.util.ChooseUtils
import com.oblatec.core.util.ToastUtils
import app.util.value as EDTValue
import app.util.click
import app.util.getStr as getStringValue
import app.util.toJsonObject

/**
 * <pre>
 *     desc  : 设置登录密码
 * </pre>
 */
class UserLoginSetPasswordActivity : UserBaseActivity(R.layout.activity_login_set_password) {

    /**
     * Parsed on first access; it throws NullPointerException when no String form value is present,
     * so the screen cannot start without its JSON.
     */
    private val infoJson by lazy {
        getFormValue(String::class.java)?.let { it.toJsonObject() } ?: throw NullPointerException()
    }


    override fun onInitViewsAndData() {
        // The non-null assertion makes a missing "pageType" key fail here at startup rather than
        // later at submit.
        val pageType = infoJson.getString("pageType")!!

        // Any other type, such as bingWx or register, relabels only the first field, and the
        // second keeps its layout text.
        if (pageType != "password") {
            findViewById<TextView>(R.id.mPassowrdText1View).text = "输入密码"
        }
        else {
            findViewById<TextView>(R.id.mPassowrdText1View).text = "设置新密码"
            findViewById<TextView>(R.id.mPassowrdText2View).text = "确认新密码"
        }

        // A local captured by both watchers and the click handler; it starts false, so the button
        // ignores clicks until both fields have text.
        var enabled = false

        findViewById<EditText>(R.id.mPassowrdEdit1View).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Both fields are read again rather than using s, so either watcher gives the same
                // result; "abc" and "" give false and the gray color.
                enabled = findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue.length > 0
                        && findViewById<EditText>(R.id.mPassowrdEdit2View).EDTValue.length > 0

                ViewStyler.styleButton(
                    findViewById<TextView>(R.id.mOkView),
                    ChooseUtils.choose(enabled,
                        R.color.colorPrimary,
                        R.color.text_color_med_gray)
                )
            }
        })

        // Same logic as the first watcher, so editing either field refreshes the button state.
        findViewById<EditText>(R.id.mPassowrdEdit2View).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                enabled = findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue.length > 0
                        && findViewById<EditText>(R.id.mPassowrdEdit2View).EDTValue.length > 0

                ViewStyler.styleButton(
                    findViewById<TextView>(R.id.mOkView),
                    ChooseUtils.choose(enabled,
                    R.color.colorPrimary,
                    R.color.text_color_med_gray)
                )
            }
        })

        findViewById<TextView>(R.id.mOkView).click {
            // This guard matches the gray styling, since the click listener itself stays attached
            // while disabled.
            if (!enabled) {
                return@click
            }

            val password1 = findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue

            // Only the lower bound is checked here: "12345" is rejected and "123456" goes on to
            // the match check.
            if(password1.length < 6) {
                ToastUtils.showShort("密码长度应为 6-12位")
                return@click
            }

            // A mismatch between the two fields stops here, before any request is made.
            if(password1 != findViewById<EditText>(R.id.mPassowrdEdit2View).EDTValue) {
                ToastUtils.showShort("两次输入的密码不一致")
                return@click
            }

            // 提交密码
            submitByPageType()
        }
    }

    /**
     * 登录注册页面密码设置
     */
    fun submitByPageType() {
        // pageType: bingWx, register, password

        val pageType = infoJson.getString("pageType")!!

        // A pageType that matches no branch submits nothing.
        when (pageType) {
            "bingWx" -> {
                // The nested "info" object holds the profile fields, while mobile and code come
                // from the top level of infoJson.
                val info = infoJson.getJSONObject("info")

                // Each !! field must be present, or the call throws before the request is sent;
                // the fourth argument is passed as an empty string.
                AccountApi.bindWx(
                    info.getStringValue("accessToken")!!,
                    info.getStringValue("city")!!,
                    info.getStringValue("iconurl")!!,
                    "",
                    info.getStringValue("name")!!,
                    info.getStringValue("openid")!!,
                    findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue,
                    infoJson.getStringValue("mobile")!!,
                    info.getStringValue("gender")!!,
                    infoJson.getStringValue("code")!!,
                    info.getStringValue("unionid")!!,
                    this
                ) {
                    onLoginSuccess()
                }
            }

            "register" -> {
                // On success the whole infoJson is forwarded to UserRegisterInfo1Activity, so
                // mobile and code carry on to the next screen.
                AccountApi.register(
                    infoJson.getStringValue("mobile")!!,
                    infoJson.getStringValue("code")!!,
                    findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue,
                    this
                ) {
                    // 跳转到完善个人资料页面
                    goActivity(UserRegisterInfo1Activity::class.java, infoJson)
                }
            }

            "password" -> {
                // 更新密码与修改密码
                AccountApi.resetPassword(
                    infoJson.getStringValue("mobile")!!,
                    infoJson.getStringValue("code")!!,
                    findViewById<EditText>(R.id.mPassowrdEdit1View).EDTValue,
                    this
                ) {
                    ToastUtils.showShort("设置成功")
                    // Returns to UserLoginMobileActivity with "login" as its form value.
                    goActivity(UserLoginMobileActivity::class.java, "login")
                }
            }
        }

    }
}
