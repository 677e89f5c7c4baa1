/*
 * Asks the server to text a verification code to phone. The caller supplies the type that names
 * the flow. The call returns at once and shows no loading dialog; only a success toasts, and
 * errors go to HttpErrorSubscriber's own reporting.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送短信验证码（type: REGISTER、RET_PWD、WX_LOGIN、UPDATE_PHONE），发出后提示.
 */
final class SmsCode {

    /**
     * Only the static send is used, so the class is never instantiated.
     */
    private SmsCode() {
    }

    static void send(String phone, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("type", type);
        SystemModel.getInstance().registerSendSMS(NetworkUtils.buildJsonBody(params), new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS messageSMS) {
                AppUtils.showToast("验证码已发送");
            }
        });
    }
}
