/*
 * Shows the stored user's real-name certification status and lets an uncertified user submit
 * certification details. onInitViewsAndData draws either the certified state, with details fetched
 * from UserRepository, or the uncertified state. In that state the OK button switches to the edit
 * form and calls openEditForm, which wires the submit and SMS-code buttons. A successful certify
 * marks the user "YES", saves it and calls onInitViewsAndData again to redraw. The resend
 * countdown lives in countDownTimer until the activity is destroyed.
 */
package com.android.pyaoyue.user

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.android.pyaoyue.api.SmsApi
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.user.windows.UserCertificationErrorWindows
import com.oblatec.core.util.ToastUtils
import app.util.click as onClick
import app.util.loadImage as setImageWithNetwork
import app.util.getStr as stringValue
import app.util.hide as toGone
import app.util.show as toVisiable
import kotlinx.android.synthetic.main.activity_user_certification.*

/**
 * 用户认证
 */
class UserCertificationActivity : BaseActivity(2131361945) {

    private val mUserCertificationErrorWindows by lazy { UserCertificationErrorWindows(this) }

    // Runs at setup, after a successful certify and from the edit form's back arrow. Each run
    // points the back arrow at onBackPressed again, which undoes the edit-form override.
    override fun onInitViewsAndData() {
        mActionBarTitle?.text = ""
        mActionBarBack?.setOnClickListener {
            onBackPressed()
        }
        // 填写资料页
        mCertificationEditLayout.toGone()
        mCertificationLayout.toVisiable()
        mNestedScrollView.smoothScrollTo(0, 0)
        val user = User.UserDao.get()
        mUserPhotoView.setImageWithNetwork(user!!.headUrl)

        // Only the exact string "YES" counts as certified. Any other value takes the uncertified
        // branch.
        if (user.isCertifed == "YES") {
            ViewStyler.setRoundBackground(mRenZhengView, 2130968766, 4)
            mRenZhengView.setCompoundDrawablesWithIntrinsicBounds(2131099820, 0, 0, 0)
            mRenZhengView.text = "已实名认证"
            mRenZhengView.setTextColor(ContextCompat.getColor(this, 2130968668))
            mTitleView.text = "实名认证通过"
            mMessageView.text = "认证标示认证资料仅用于平台审核，不对外可见"
            mOkView.toGone()
            mCertificationInfoLayout.toGone()
            // The details are fetched only for certified users, and mUserInfoLayout is shown only
            // once the callback fills it.
            UserRepository.getCertificationInfo(getContext()) { json ->
                mUserNameTextView.text = json!!.stringValue("realname")
                mIdCarTextView.text = json.stringValue("idcard")
                mMobileTextView.text = json.stringValue("mobile")
                mUserInfoLayout.toVisiable()
            }

        } else {
            ViewStyler.setRoundBackground(mRenZhengView, 2130968665, 4)
            mRenZhengView.setCompoundDrawablesWithIntrinsicBounds(2131099835, 0, 0, 0)

            mRenZhengView.text = "未实名认证"
            mRenZhengView.setTextColor(ContextCompat.getColor(this, 2130968667))

            mTitleView.text = "实名认证"
            mMessageView.text = "大幅度提高邀约成功率"
            mCertificationInfoLayout.toVisiable()
            mUserInfoLayout.toGone()
            mOkView.toVisiable()
            mOkView.setOnClickListener {
                mCertificationLayout.toGone()
                mCertificationEditLayout.toVisiable()
                mActionBarTitle?.text = "认证资料填写"
                // On the edit form, the back arrow rebuilds the status page instead of leaving the
                // activity.
                mActionBarBack?.setOnClickListener {
                    onInitViewsAndData()
                }
                openEditForm(user)
                mNestedScrollView.smoothScrollTo(0, 0)
            }
        }
    }

    // The field values are read when submit is tapped, not when the form opens.
    fun openEditForm(user: User) {
        mPushView.onClick {
            val name = "${mUserNameView.text}"
            val idNo = "${mIdCarView.text}"
            val phone = "${mMobileView.text}"
            val code = "${mPhoneCodeView.text}"
            // The first lambda handles success and the second handles failure.
            UserRepository.certify(name, idNo, phone, code, this,
                    {
                        // The user is marked and saved locally so the rerun below reads "YES"
                        // without reloading the user.
                        user.isCertifed = "YES"
                        User.UserDao.saveUserInfo(user)
                        onInitViewsAndData()
                    }, {
                mUserCertificationErrorWindows.show()
            })
        }
        mGetCodeView.onClick {
            val phone = "${mMobileView.text}"
            // An empty number gets one message, exactly 11 characters sends a code, and any other
            // length gets another message.
            if (phone.isEmpty()) {
                ToastUtils.show("手机号不能为空")
            } else if (phone.length == 11) {
                SmsApi.sendCode(mMobileView.text.toString(), "CERTIFI", this) {
                    // The button is disabled only inside sendCode's callback, after the send call
                    // reports back.
                    mGetCodeView.isEnabled = false
                    mGetCodeView.setTextColor(ContextCompat.getColor(getContext(), 2130968666))
                    // The countdown runs 1000 * 60 * 2 = 120000 ms with 1000 ms ticks.
                    countDownTimer = (object : CountDownTimer(1000L * 60 * 2, 1000) {
                        override fun onFinish() {
                            mGetCodeView.text = "获取验证码"
                            mGetCodeView.isEnabled = true
                            mGetCodeView.setTextColor(ContextCompat.getColor(getContext(), 2130968602))
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            // Integer division gives whole seconds. For example, 119500 ms shows
                            // 119.
                            mGetCodeView.text = "重新发送(${millisUntilFinished / 1000})"
                        }
                    }).start()
                }
            } else {
                ToastUtils.show("请输入正确的手机号码")
            }
        }
    }

    // The resend countdown, cancelled when the screen is destroyed.
    private var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
