/*
 * First step of password recovery. sendVerifyCode texts a RET_PWD code to the screen's phone.
 * checkVerifyCode asks the server to validate phone and code under the same type. On a positive
 * answer it opens the submit screen, carrying the phone, the code and this screen's title, so the
 * next step can reset the password without asking again.
 */
package com.android.pyaoyue.presenter3;

import android.content.Intent;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdActivity;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdSubmitActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第一步：发送验证码，校验通过后进入设置新密码的界面.
 */
public class UserForgetPwdPresenter extends BasePresenter<UserForgetPwdActivity> {

    /**
     * 找回密码的验证码类型.
     */
    static final String SMS_TYPE = "RET_PWD";

    /**
     * 发送验证码到界面的 phone.
     */
    public void sendVerifyCode() {
        SmsCode.send(getView().phone, SMS_TYPE);
    }

    /**
     * 校验界面的 phone 与 vcode，通过后把它们带到下一步.
     */
    public void checkVerifyCode() {
        // Copied before the request so the next step gets exactly the values that were checked,
        // even if the fields change meanwhile.
        final String phone = getView().phone;
        final String vcode = getView().vcode;
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("type", SMS_TYPE);
        params.put("code", vcode);
        getView().showLoading("正在校验...", false);
        SystemModel.getInstance().validate(NetworkUtils.buildJsonBody(params), new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS messageSMS) {
                // Dismissed before branching, so both the accepted and the rejected case leave no
                // dialog.
                getView().dismissLoading();
                // The answer is a flag in data. A null reply or false shows the wrong-code toast
                // and stays on this screen; only true moves on.
                if (messageSMS != null && messageSMS.data) {
                    Intent intent = new Intent(getView(), UserForgetPwdSubmitActivity.class);
                    // The title extra is passed on unchanged from this screen's own intent, or as
                    // null if it had none.
                    intent.putExtra("title", getView().getIntent().getStringExtra("title"));
                    intent.putExtra("userPhone", phone);
                    intent.putExtra("forgetVCode", vcode);
                    getView().startActivity(intent);
                } else {
                    AppUtils.showToast("验证码不正确");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        });
    }
}
