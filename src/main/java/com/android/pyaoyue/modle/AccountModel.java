/*
 * Keeps the logged-in account as Gson JSON in a private SharedPreferences file, copies its token
 * into AuthInterceptor.token for later requests, and wraps the login, register, WeChat and logout
 * requests. Each request method builds its call from RetrofitModel's shared ServiceAPI, passes it
 * through SchedulerTransformer and subscribes the caller's HttpErrorSubscriber, which receives the
 * Account. Storing that account is left to whoever calls saveAccount. The single instance comes
 * from BaseModel.getInstance.
 */
package com.android.pyaoyue.modle;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.interceptor.AuthInterceptor;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.google.gson.Gson;
import com.oblatec.core.rx.SchedulerTransformer;

import okhttp3.RequestBody;

/**
 * 登录账号：本地保存（应用再次启动时仍在）、请求头里的 token，以及登录注册相关的请求.
 */
public class AccountModel extends BaseModel {

    /**
     * 单点登录的应用编号.
     */
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 账号以 JSON 保存在这个 SharedPreferences 文件里.
     */
    private static final String PREF_NAME = "account_pref";
    private static final String KEY_ACCOUNT = "account";

    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static AccountModel getInstance() {
        return getInstance(AccountModel.class);
    }

    /**
     * Opened again from the application Context on each call, so every method reads and writes the
     * same file.
     */
    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取本地保存的账号，没有登录时返回 null.
     *
     * @return the account
     */
    public Account getAccount() {
        String json = preferences().getString(KEY_ACCOUNT, null);
        // Nothing is cached: each call parses the stored JSON into a new Account.
        return json == null ? null : new Gson().fromJson(json, Account.class);
    }

    /**
     * 保存账号到本地，并用它的 token 作为之后请求的授权.
     *
     * @param account the account
     */
    public void saveAccount(Account account) {
        // commit writes synchronously before the token is set, so a getAccount call right
        // afterwards returns this account. account must not be null, because setHeaders reads its
        // token.
        preferences().edit().putString(KEY_ACCOUNT, new Gson().toJson(account)).commit();
        setHeaders(account);
    }

    /**
     * 删除本地保存的账号.
     */
    public void deleteAccount() {
        // Only the stored copy is removed; AuthInterceptor.token keeps whatever setHeaders last
        // wrote.
        preferences().edit().remove(KEY_ACCOUNT).commit();
    }

    /**
     * 请求头带上该账号的 token.
     *
     * @param account the account
     */
    public void setHeaders(Account account) {
        // A missing token becomes an empty string, so this path never writes null into the
        // interceptor.
        AuthInterceptor.token = account.token == null ? "" : account.token;
    }

    /**
     * 密码登录.
     *
     * @param body       the body
     * @param subscriber the subscriber
     */
    public void login(RequestBody body, HttpErrorSubscriber<Account> subscriber) {
        RetrofitModel.getServiceAPI().login(body).compose(new SchedulerTransformer<Account>())
                .subscribe(subscriber);
    }

    /**
     * 注册.
     *
     * @param body       the body
     * @param subscriber the subscriber
     */
    public void register(RequestBody body, HttpErrorSubscriber<Account> subscriber) {
        RetrofitModel.getServiceAPI().register(body).compose(new SchedulerTransformer<Account>())
                .subscribe(subscriber);
    }

    /**
     * 微信是否已绑定手机，已绑定时直接登录.
     *
     * @param body       the body
     * @param subscriber the subscriber
     */
    public void weixinCheckLogin(RequestBody body, HttpErrorSubscriber<Account> subscriber) {
        RetrofitModel.getServiceAPI().weixinCheckLogin(body).compose(new SchedulerTransformer<Account>())
                .subscribe(subscriber);
    }

    /**
     * 微信绑定手机并登录.
     *
     * @param body       the body
     * @param subscriber the subscriber
     */
    public void weixinBindLogin(RequestBody body, HttpErrorSubscriber<Account> subscriber) {
        RetrofitModel.getServiceAPI().weixinBindLogin(body).compose(new SchedulerTransformer<Account>())
                .subscribe(subscriber);
    }

    /**
     * 注销：通知服务器，结果不回报给调用者.
     */
    public void exitLogin() {
        // The subscriber is created here with no overrides, so no caller hears the outcome.
        RetrofitModel.getServiceAPI().exitLogin(APP_ID).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(new HttpErrorSubscriber<ResultBean>());
    }
}
