/*
 * Sends the new nickname as a one-key map through NetworkUtils.buildJsonBody to UserInfoModel, and
 * SaveAndCloseSubscriber handles the reply.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.ui.activity.ModifyNikeNameActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称：提交成功后提示并关闭界面，个人信息界面返回时会重新同步账号.
 */
public class ModifyNickNamePresenter extends BasePresenter<ModifyNikeNameActivity> {

    /**
     * 修改昵称.
     *
     * @param nickname 新昵称
     */
    public void updateNickName(String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        // The loading state is shown before the request starts, so it covers the whole round trip.
        getView().showLoading("正在保存...", false);
        UserInfoModel.getInstance().updateNikeName(NetworkUtils.buildJsonBody(params), new SaveAndCloseSubscriber(getView()));
    }
}
