/*
 * Binds a phone to a WeChat sign-in and then signs the user in. sendVerifyCode texts a WX_LOGIN
 * code, and bindPhone sends the WeChat profile plus the phone, code and device fields read from
 * the screen. The resulting account goes to SignedInSubscriber like a registration.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.activity.user.UserBindingActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.google.gson.Gson;
import com.oblatec.core.mvp.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信账号绑定手机号并登录.
 */
public class UserBindingPresenter extends BasePresenter<UserBindingActivity> {

    /**
     * 微信绑定手机的验证码类型.
     */
    private static final String SMS_TYPE = "WX_LOGIN";

    /**
     * 发送验证码到界面的 phone.
     */
    public void sendVerifyCode() {
        SmsCode.send(getView().phone, SMS_TYPE);
    }

    /**
     * 用界面的 phone、vcode 与微信信息 platInfo 绑定并登录，成功后进入主界面.
     */
    public void bindPhone() {
        UserBindingActivity view = getView();
        JSONObject params;
        try {
            // Gson turns platInfo into JSON, so its fields sit at the top level of the body, and
            // the puts below replace any of the same name. Without platInfo, the body holds only
            // those puts.
            params = view.platInfo == null ? new JSONObject() : new JSONObject(new Gson().toJson(view.platInfo));
            params.put("appid", AccountModel.APP_ID);
            params.put("phoneNum", view.phone);
            params.put("code", view.vcode);
            params.put("deviceSn", view.deviceId);
            params.put("areaCode", view.areaCode);
        } catch (JSONException e) {
            // On a JSON failure nothing is sent and no dialog has been shown yet, so the screen is
            // left unchanged.
            e.printStackTrace();
            return;
        }
        view.showLoading("正在绑定...", false);
        // SignedInSubscriber dismisses this dialog, and on success it saves the account and opens
        // the main tabs.
        AccountModel.getInstance().weixinBindLogin(NetworkUtils.buildJsonBody(params), new SignedInSubscriber(getView(), "绑定成功"));
    }
}
