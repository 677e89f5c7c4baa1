package com.android.pyaoyue.interceptor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.pyaoyue.App;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.oblatec.core.util.ActivityStack;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

public class AuthInterceptor implements u {
    /**
     * 存储token
     */
    public static String token = "";

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a().e()
                .b("Content-Type", "application/json;charset=UTF-8")
                // 授权token
                .b("Authorization", token)
                .a();

        Log.d("登录的token：", TextUtils.isEmpty(token) ? "" : "******");
        ac response = chain.a(request);
        if (response.b() == 401) {
            Log.d("直接进入重新登录", "旧token:" + (TextUtils.isEmpty(token) ? "" : "******"));
            logout();
        }
        return response;
    }

    /**
     * 注销
     */
    private void logout() {
        // token 过期
        ActivityStack.finishAll();
        Intent intent = new Intent(App.getAppContext(), UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);
        AccountModel.getInstance().deleteAccount();
    }
}
