/*
 * Registration. sendRegisterSms texts a REGISTER code to the screen's phone. register sends the
 * account fields the screen has already checked, with the app id. On success SignedInSubscriber
 * saves the returned account and opens the main tabs, so a new user is signed in without a
 * separate login.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.activity.user.UserRegisterActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：发送注册验证码，提交注册后直接登录进入主界面.
 */
public class UserRegisterPresenter extends BasePresenter<UserRegisterActivity> {

    /**
     * 发送注册短信验证码到界面的 phone.
     */
    public void sendRegisterSms() {
        // The type is written inline here, unlike the SMS_TYPE constants of the other presenters.
        SmsCode.send(getView().phone, "REGISTER");
    }

    /**
     * 注册，输入取自界面 checkInput 填好的字段.
     */
    public void register() {
        UserRegisterActivity view = getView();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AccountModel.APP_ID);
        params.put("phoneNum", view.phone);
        params.put("nickname", view.nickname);
        params.put("password", view.password);
        params.put("code", view.vcode);
        params.put("deviceSn", view.deviceId);
        params.put("cityCode", view.cityCode);
        view.showLoading("正在注册...", false);
        // The loading dialog shown above is dismissed by SignedInSubscriber on both outcomes.
        AccountModel.getInstance().register(NetworkUtils.buildJsonBody(params), new SignedInSubscriber(getView(), "注册成功"));
    }
}
