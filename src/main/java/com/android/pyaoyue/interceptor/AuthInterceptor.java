/*
 * OkHttp interceptor that puts a JSON content type and the shared static token on every outgoing
 * request. When the server answers 401, it clears all screens, opens the login screen and deletes
 * the saved account. The 401 response is still returned to the caller.
 */
package com.android.pyaoyue.interceptor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.pyaoyue.App;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.oblatec.core.util.ActivityStack;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    /**
     * 存储token
     */
    public static String token = "";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Content-Type", "application/json;charset=UTF-8")
                // 授权token
                .header("Authorization", token)
                .build();

        Log.d("登录的token：", TextUtils.isEmpty(token) ? "" : "******");
        Response response = chain.proceed(request);
        // Only status 401 triggers logout; every other status passes through untouched.
        if (response.code() == 401) {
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
        // NEW_TASK is required because the activity is started from the application context rather
        // than an Activity. CLEAR_TASK drops any remaining back stack under the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(intent);
        AccountModel.getInstance().deleteAccount();
    }
}
