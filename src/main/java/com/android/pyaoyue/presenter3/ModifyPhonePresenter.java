/*
 * Two steps on one screen: sendUpdatePhoneSMS asks SmsCode for a code sent to the view's phone,
 * and updatePhone then sends the phone and code together to UserInfoModel.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.ui.activity.ModifyPhoneActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号：向新号码发送验证码，凭验证码提交新号码.
 */
public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneActivity> {

    /**
     * 向界面的 phone 发送修改手机号的验证码.
     */
    public void sendUpdatePhoneSMS() {
        // Uses the view's phone field rather than an argument, so the view must fill that field
        // before this call.
        SmsCode.send(getView().phone, "UPDATE_PHONE");
    }

    /**
     * 提交新手机号，成功后提示并关闭界面.
     *
     * @param phone      新手机号
     * @param verifyCode 验证码
     */
    public void updatePhone(String phone, String verifyCode) {
        Map<String, Object> params = new HashMap<>();
        // The map holds phoneNum and code, and both are sent as given.
        params.put("phoneNum", phone);
        params.put("code", verifyCode);
        getView().showLoading("正在保存...", false);
        UserInfoModel.getInstance().updatePhone(NetworkUtils.buildJsonBody(params), new SaveAndCloseSubscriber(getView()));
    }
}
