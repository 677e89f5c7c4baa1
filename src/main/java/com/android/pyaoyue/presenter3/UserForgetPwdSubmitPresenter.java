/*
 * Second step of password recovery. resetPassword sends the phone and code carried from the first
 * step, with the two password entries and the device id, under the app id. Success drops every
 * open screen and restarts the app at the login screen in a fresh task. Failure is reported by the
 * base subscriber and leaves the form open.
 */
package com.android.pyaoyue.presenter3;

import android.content.Intent;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.ui.activity.user.UserForgetPwdSubmitActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.ActivityStack;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第二步：用验证码设置新密码，成功后回到登录界面.
 */
public class UserForgetPwdSubmitPresenter extends BasePresenter<UserForgetPwdSubmitActivity> {

    /**
     * 重置密码，输入取自界面 validateSubmitInput 填好的字段.
     */
    public void resetPassword() {
        UserForgetPwdSubmitActivity view = getView();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AccountModel.APP_ID);
        params.put("phoneNum", view.phone);
        params.put("code", view.verifyCode);
        params.put("newPassword", view.pwd);
        // Both entries are sent exactly as the view holds them.
        params.put("confirmNewPassword", view.repwd);
        params.put("deviceSn", view.deviceId);
        view.showLoading("正在提交...", false);
        SystemModel.getInstance().resetPwd(NetworkUtils.buildJsonBody(params), new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS messageSMS) {
                getView().dismissLoading();
                AppUtils.showToast("密码重置成功，请重新登录");
                // All screens are finished and CLEAR_TASK starts a new task, so Back cannot return
                // to the recovery steps. The user must sign in again with the new password.
                ActivityStack.finishAll();
                Intent intent = new Intent(getView(), UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getView().startActivity(intent);
                getView().finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only the dialog is dismissed, so the typed values remain for another try.
                getView().dismissLoading();
            }
        });
    }
}
