/*
 * Sends the new statement under the key resume through NetworkUtils.buildJsonBody to
 * UserInfoModel, and SaveAndCloseSubscriber handles the reply.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.ui.activity.ModifyStatementActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人说明：提交成功后提示并关闭界面，个人信息界面返回时会重新同步账号.
 */
public class ModifyStatementPresenter extends BasePresenter<ModifyStatementActivity> {

    /**
     * 修改个人说明.
     *
     * @param resume 个人说明
     */
    public void updateResume(String resume) {
        Map<String, Object> params = new HashMap<>();
        // The text goes out unchanged, so an empty string is sent as an empty resume rather than
        // skipped.
        params.put("resume", resume);
        getView().showLoading("正在保存...", false);
        UserInfoModel.getInstance().updateResume(NetworkUtils.buildJsonBody(params), new SaveAndCloseSubscriber(getView()));
    }
}
