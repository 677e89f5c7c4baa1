/*
 * Sends the chosen sex under the single key sex through NetworkUtils.buildJsonBody to
 * UserInfoModel, and SaveAndCloseSubscriber handles the reply.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.ui.activity.ModifySexActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别：提交成功后提示并关闭界面，个人信息界面返回时会重新同步账号.
 */
public class ModifySexPresenter extends BasePresenter<ModifySexActivity> {

    /**
     * 修改性别.
     *
     * @param sex MALE 或 FEMALE
     */
    public void updateSex(String sex) {
        Map<String, Object> params = new HashMap<>();
        // The value is sent as given, so "FEMALE" gives {sex=FEMALE}; no check limits it to the
        // two documented values.
        params.put("sex", sex);
        getView().showLoading("正在保存...", false);
        UserInfoModel.getInstance().updateSex(NetworkUtils.buildJsonBody(params), new SaveAndCloseSubscriber(getView()));
    }
}
