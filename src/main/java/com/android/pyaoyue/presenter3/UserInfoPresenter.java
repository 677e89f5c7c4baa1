/*
 * Edits the profile and keeps the locally saved account in step with the server. updateRegion and
 * uploadHeader each send one change, and on success both call syncUserInfo. syncUserInfo fetches
 * the account by the cached id, keeps the cached userId and token, saves the result and hands it
 * to the screen.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.ui.activity.UserInfoActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息：修改地区、上传头像，并从服务器同步本地保存的账号.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoActivity> {

    /**
     * 修改地区，成功后同步账号并刷新界面.
     *
     * @param cityCode 城市编码
     * @param areaCode 区县编码
     */
    public void updateRegion(String cityCode, String areaCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("areaCode", areaCode);
        // No loading dialog is shown for this request. A failure is only reported by the base
        // subscriber, and no sync follows.
        UserInfoModel.getInstance().updateRegion(NetworkUtils.buildJsonBody(params), new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                syncUserInfo();
            }
        });
    }

    /**
     * 上传头像，成功后显示新头像并同步账号.
     *
     * @param imgBase64 JPEG 图片的 Base64 文本
     */
    public void uploadHeader(String imgBase64) {
        getView().showLoading("正在上传...", false);
        // The prefix turns the bare Base64 text into a JPEG data URI. A caller passing text that
        // already has a prefix would send it twice.
        UserInfoModel.getInstance().updateHeader("data:image/jpeg;base64," + imgBase64, new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                getView().hideLoading();
                // The upload result reaches the screen before the sync, which redraws it again
                // later when the account arrives.
                getView().onUploadResult(resultBean);
                syncUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }

    /**
     * 从服务器取回账号信息，保留本地的 userId 与 token 后保存，再刷新界面.
     */
    public void syncUserInfo() {
        final Account cached = AccountModel.getInstance().getAccount();
        // Without a saved account there is no id to fetch, so nothing happens.
        if (cached == null) {
            return;
        }
        UserInfoModel.getInstance().getUserInfo(cached.id, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                // The reply's userId and token are replaced by the cached ones, so saving it keeps
                // the local sign-in credentials whatever the reply holds for them.
                account.userId = cached.userId;
                account.token = cached.token;
                AccountModel.getInstance().saveAccount(account);
                // The screen is redrawn from the same object that was just saved.
                getView().onSaveSuccess(account, 0);
            }
        });
    }
}
