/*
 * Signs the user in, either by phone and password or with WeChat. Both requests show a loading
 * dialog that each outcome hides, and errors are reported by the base subscriber. A WeChat account
 * that comes back without a token opens the binding screen with the same WeChat info. Any account
 * with a token goes to onLoginSuccess.
 */
package com.android.pyaoyue.presenter3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.PlatBean;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.android.pyaoyue.ui.activity.user.UserBindingActivity;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.google.gson.Gson;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 登录：手机号密码登录，以及微信登录（未绑定手机时转到绑定界面）.
 */
public class UserLoginPresenter extends BasePresenter<UserLoginActivity> {

    /**
     * 手机号密码登录，输入取自界面的 phone、password.
     */
    public void login() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", AccountModel.APP_ID);
        params.put("phoneNum", getView().getPhone());
        params.put("password", getView().getPassword());
        // The body is built before the dialog is shown, from the values the screen returns at call
        // time.
        RequestBody body = NetworkUtils.buildJsonBody(params);
        getView().showLoading("正在登录...", false);
        AccountModel.getInstance().login(body, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                getView().hideLoading();
                onLoginSuccess(account);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }

    /**
     * 微信登录，第三方信息取自界面的 platBean；微信尚未绑定手机（返回的账号没有 token）时打开绑定界面.
     */
    public void weixinLogin() {
        final PlatBean platBean = getView().getPlatBean();
        // The device fields are written into the screen's own PlatBean. The same object later
        // reaches the binding screen, so it carries them too.
        platBean.deviceType = "ANDROID";
        platBean.deviceSn = AppUtils.getDeviceId2(getView());
        RequestBody body;
        try {
            // Gson serializes the PlatBean to JSON so appid can be added beside its fields at the
            // top level.
            JSONObject params = new JSONObject(new Gson().toJson(platBean));
            params.put("appid", AccountModel.APP_ID);
            body = NetworkUtils.buildJsonBody(params);
        } catch (JSONException e) {
            // On a JSON failure nothing is sent and no dialog has been shown.
            e.printStackTrace();
            return;
        }
        getView().showLoading("正在登录...", false);
        AccountModel.getInstance().weixinCheckLogin(body, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                getView().hideLoading();
                // A null account or an empty token counts as not yet bound. The login screen stays
                // open underneath the binding screen.
                if (account == null || TextUtils.isEmpty(account.token)) {
                    Intent intent = new Intent(getView(), UserBindingActivity.class);
                    Bundle bundle = new Bundle();
                    // platBean travels as a Serializable extra under the key platInfo.
                    bundle.putSerializable("platInfo", platBean);
                    intent.putExtras(bundle);
                    getView().startActivity(intent);
                } else {
                    onLoginSuccess(account);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }

    /**
     * 保存账号（之后的请求带上它的 token），进入主界面.
     */
    private void onLoginSuccess(Account account) {
        // Unlike the register and bind path, this does not clear other screens. It starts the main
        // tabs normally and finishes only the login screen.
        AccountModel.getInstance().saveAccount(account);
        AppUtils.showToast("登录成功");
        getView().startActivity(new Intent(getView(), TabMainActivity.class));
        getView().finish();
    }
}
