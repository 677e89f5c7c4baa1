/*
 * Runs the login screen, offering phone-and-password login or WeChat login through the Umeng
 * social SDK. For phone login, checkInput validates both fields and stores them in phone and
 * password, and only then does the button call the presenter's login(). For WeChat login, the
 * button either fetches the profile with requestPlatInfo when the app is already authorized, or
 * runs doOauthVerify with authListener. Either callback rebuilds platBean and then calls
 * weixinLogin() or opens the binding screen. The SDK is wired into the activity lifecycle: results
 * and saved state are forwarded to UMShareAPI, it is released on destroy, and resume and pause are
 * reported to MobclickAgent.
 */
package com.android.pyaoyue.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import com.android.pyaoyue.R
import com.android.pyaoyue.modle.bean.PlatBean
import com.android.pyaoyue.presenter3.UserLoginPresenter
import com.android.pyaoyue.util.NetworkUtils
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.mvp.BindPresenter
import com.oblatec.core.util.AppUtils
import com.oblatec.core.util.ToastUtils
import com.oblatec.core.widget.text.StringUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.sofia.Sofia
import kotlinx.android.synthetic.main.activity_user_login.*

@BindPresenter(presenterClass = UserLoginPresenter::class)
class UserLoginActivity : BaseActivity<UserLoginPresenter>() {

    // Readable from outside but written only by checkInput, so it holds the last submitted phone
    // text even when validation failed.
    var phone: String? = null
        private set
    var password: String? = null
        private set
    // Public and replaced with a fresh instance in each WeChat completion callback, so fields from
    // an earlier attempt do not carry over. The presenter's weixinLogin() takes no arguments and
    // is called right after this is filled.
    var platBean : PlatBean= PlatBean()
    // Used only for first-time OAuth via doOauthVerify; cancel and error hide the loading
    // indicator and show a toast, and onStart does nothing.
    private val authListener = object : UMAuthListener {
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoading()
            Toast.makeText(mContext, "您已取消", Toast.LENGTH_LONG).show()
        }
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            platBean = PlatBean()
            // For WeChat the account key comes from "unionid"; for any other platform it comes
            // from "uid".
            if (platform == SHARE_MEDIA.WEIXIN) platBean.unionid = data.get("unionid") else platBean.unionid = data.get("uid")
            // 只记录字段名，避免令牌写入日志
            Log.d("umuser info", "umuser info:${data.keys}")
            // Optional keys are copied only when present in the callback map, so missing ones
            // leave the new PlatBean's defaults in place; the key strings must match the map's
            // keys exactly.
            if (data.containsKey("access_token")) {
                platBean.accessToken = data.get("access_token")
            }
            if (data.containsKey("refesh_token")) {
                platBean.refreshToken = data.get("refesh_token")
            }
            if (data.containsKey("openid")) {
                platBean.openid = data.get("openid")
            }
            if (data.containsKey("scope")) {
                platBean.scope = data.get("scope")
            }
            // When there is no unionid, no login request is made and the user only sees a toast.
            if (!StringUtils.isNullOrEmpty(platBean.unionid)) {
                getPresenter().weixinLogin()
            } else {
                AppUtils.showToast("暂无法使用该登录方式")
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            hideLoading()
            Toast.makeText(mContext, "失败：" + t.message, Toast.LENGTH_LONG).show()
        }

        override fun onStart(platform: SHARE_MEDIA) {

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the SDK's state to the saved bundle so an authorization in progress can survive
        // the activity being recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the WeChat app's result to the SDK, which then invokes the pending
        // UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Sofia.with(this)
                .statusBarDarkFont()
        setShowTitleBar(false)
        // Must come before setupListeners, because the synthetic view references resolve against
        // this layout.
        setContentView(R.layout.activity_user_login)
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK's hold on this activity once it is gone.
        UMShareAPI.get(this).release()
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
    /**
     * 监听
     */
    private fun setupListeners() {
        edt_phone!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checks the format only when exactly 11 characters are present, so shorter input
                // is not flagged while typing. A bad format only shows a toast; checkInput repeats
                // the check before login.
                if (s.length != 11) {
                    return
                }
                // 手机号码校验
                val phone = s.toString().trim()
                if (!NetworkUtils.isValidPhone(phone)) {
                    ToastUtils.showFormat(this@UserLoginActivity, "手机号格式不正确")
                    return
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // login() runs only after checkInput has passed and has set phone and password.
        sbtn_login.setOnClickListener(View.OnClickListener {
            if (!checkInput()) return@OnClickListener
            getPresenter().login()
        })
        tv_toregister.setOnClickListener {
            openActivity(UserRegisterActivity::class.java)
        }
        tv_forgetpwd.setOnClickListener {
            openActivity(UserForgetPwdActivity::class.java)
        }
        ll_wxlogin.setOnClickListener {
            val config = UMShareConfig()
            // Configures the SDK to authorize when user info is requested, which requestPlatInfo
            // relies on.
            config.isNeedAuthOnGetUserInfo(true)
            UMShareAPI.get(this).setShareConfig(config)

            // An already-authorized user skips OAuth; passing false (non-null) makes
            // requestPlatInfo go straight to weixinLogin().
            if (UMShareAPI.get(mContext).isAuthorize(this, SHARE_MEDIA.WEIXIN))
                requestPlatInfo(false)
            else UMShareAPI.get(mContext).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener)
        }
    }
    /************** 微信 登录 ***************/
    fun requestPlatInfo(bind: Boolean?) {
        // Loading is shown on start and hidden on every outcome. A successful profile fetch fills
        // platBean with name, avatar, openid, sex and token before deciding the next step.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(shareMedia: SHARE_MEDIA) {
                showLoading("正在请求...", false)
            }

            override fun onCancel(shareMedia: SHARE_MEDIA, action: Int) {
                AppUtils.showToast("您已取消")
                hideLoading()
            }

            override fun onComplete(shareMedia: SHARE_MEDIA, action: Int, map: Map<String, String>) {
                platBean = PlatBean()
                if (shareMedia == SHARE_MEDIA.WEIXIN) platBean.unionid = map.get("unionid") else platBean.unionid = map.get("uid")
                // 只记录字段名，避免令牌写入日志
                Log.d("umuser info", "umuser info:${map.keys}")
                var gender: String? = map["gender"]
                platBean.nickname = map["name"]
                platBean.headUrl = map["iconurl"]
                platBean.openid = map["openid"]
                // Maps the gender text to a code, for example "男" to "1" and "女" to "2". A missing
                // gender is null, and Kotlin's null-safe equals returns false for it, so it falls
                // through to "0".
                if (gender.equals("男", ignoreCase = true)) {
                    platBean.sex = "1"
                } else if (gender.equals("女", ignoreCase = true)) {
                    platBean.sex = "2"
                } else {
                    platBean.sex = "0"
                }
                platBean.accessToken = map.get("accessToken")
                platBean.cityCode = "450100"
                hideLoading()
                if (!StringUtils.isNullOrEmpty(platBean.unionid)) {
                    // A null bind opens UserBindingActivity with platBean serialized under
                    // "platInfo". Any non-null value, true or false, logs in through the presenter
                    // instead.
                    if (bind == null) {
                        val bundle = Bundle()
                        val intent = Intent(this@UserLoginActivity, UserBindingActivity::class.java)
                        bundle.putSerializable("platInfo", platBean)
                        intent.putExtras(bundle);
                        startActivity(intent)
                    } else {
                        getPresenter().weixinLogin()
                    }

                } else {
                    AppUtils.showToast("暂无法使用该登录方式")
                }
            }

            override fun onError(shareMedia: SHARE_MEDIA, action: Int, throwable: Throwable) {
                AppUtils.showToast("错误" + throwable.message)
                hideLoading()
            }
        })
    }

    // Checks in order: empty phone, phone format, empty password. It stops at the first failure
    // with a toast and returns true only when all three pass. Both fields are stored before any
    // check runs.
    fun checkInput(): Boolean {
        phone = edt_phone!!.text.toString()
        password = edt_pwd!!.text.toString()
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("账号不能为空！")
            edt_phone!!.setFocusable(true)
            return false
        } else if (!NetworkUtils.isValidPhone(phone)) {
            ToastUtils.showFormat(this, "手机号格式不正确")
            return false
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("密码不能为空！")
            edt_pwd!!.setFocusable(true)
            return false
        }
        return true
    }
}
