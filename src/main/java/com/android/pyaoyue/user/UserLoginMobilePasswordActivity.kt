/*
 * Password login page for a mobile number passed in as the page's form value. It shows the avatar
 * stored locally for that number, lets the user toggle whether the password is visible, and
 * enables the OK button only while the password field has text. Pressing OK sends the number and
 * password through AccountApi.login, and a successful login returns to the login activity. The
 * action-bar menu opens the mobile entry page with "password" to recover the password.
 */
package com.android.pyaoyue.user

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import com.android.pyaoyue.R
import com.android.pyaoyue.api.AccountApi
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.model.entity.User
import app.util.ChooseUtils
import com.oblatec.core.util.ToastUtils
import app.util.click
import app.util.setImageBitmap as loadImage
import app.util.textString
import kotlinx.android.synthetic.main.activity_user_login_mobile_password.*

// -------------------------------------------------- //
// 密码登录页
// -------------------------------------------------- //
class UserLoginMobilePasswordActivity : UserBaseActivity(R.layout.activity_user_login_mobile_password) {

    // 手机号码
    private val mobile by lazy {
        // Read once on first access; onInitViewsAndData asserts it non-null, so opening this page
        // without a mobile value throws.
        getFormValue(String::class.java)
    }

    override fun onInitViewsAndData() {

        mActionBarMenu.text = "找回密码"
        mActionBarMenu.click {
            goActivity(UserLoginMobileActivity::class.java, "password")
        }

        // 加载头像
        val user = User.UserDao.getUserByMobile(mobile!!)
        // With no saved user for this number, or no avatar URL, the default drawable is shown
        // instead.
        val headUrl = user?.headUrl
        if (headUrl != null) {
            mUserPhotoView.loadImage(headUrl)
        } else {
            mUserPhotoView.loadImage(null, R.drawable.image_default_220)
        }

        // 密码是否显示
        mPasswordIsShowView.setOnClickListener {
            // Visibility is read from the current input type: plain TYPE_CLASS_TEXT means the
            // password is shown, so a click hides it and sets the "pass" eye icon, and the
            // reverse.
            val mIsShow = mPassowrdEditView.inputType == InputType.TYPE_CLASS_TEXT
            mPassowrdEditView.inputType = if (mIsShow) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
            mPasswordIsShowView.setImageResource(if (mIsShow) R.drawable.icon_circle_eye_pass else R.drawable.icon_circle_eye_dis)
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            mPassowrdEditView.setSelection(mPassowrdEditView.length())
        }

        // 密码输入框
        mPassowrdEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Enabled state and button style are set together, so a disabled button always
                // looks disabled.
                mOkView.isEnabled = s.isNotEmpty()
                ViewStyler.setStyle(mOkView, ChooseUtils.choose(s.isEmpty(), R.attr.view_btn_disable_style, R.attr.view_btn_style))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 登录按钮
        mOkView.click {
            // Checked again at click time; an empty password gives a toast and sends no request.
            if (mPassowrdEditView.textString().isEmpty()) {
                ToastUtils.showToast("密码不能为空")
                return@click
            }
            AccountApi.login(mobile ?: "", mPassowrdEditView.textString(), false, context) {
                backLoginActivity()
            }
        }

    }

}
