package com.android.pyaoyue.modle;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.UserInfo;
import com.google.gson.Gson;
import com.oblatec.core.rx.SchedulerTransformer;

import okhttp3.RequestBody;

/**
 * 有关 用户信息请求的 Api
 *
 */

public class UserInfoModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static UserInfoModel getInstance() {
        // Must pass UserInfoModel.class for the returned value to be a UserInfoModel.
        return getInstance(UserInfoModel.class);
    }

    /**
     * 本地保存用户信息到 sp.
     *
     * @param info 保存信息
     */
    public void setUserInfo(UserInfo info) {
        // Preference file and key must match those read back by getUserInfo().
        SharedPreferences preferences = getContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Gson leaves null fields out by default, and a null info is stored as the text "null",
        // which reads back as null.
        edit.putString("user_info", new Gson().toJson(info));
        // commit() writes synchronously and blocks the calling thread until the disk write
        // finishes; its boolean result is not checked.
        edit.commit();
    }

    /**
     * Returns the copy saved by setUserInfo, or null when none is stored.
     */
    public UserInfo getUserInfo() {
        SharedPreferences preferences = getContext().getSharedPreferences("user_info_pref", Context.MODE_PRIVATE);
        String jsonStr = preferences.getString("user_info", null);
        // When nothing has been saved yet, getString returns the null default and the method
        // returns null.
        if (jsonStr != "" && jsonStr != null) {
            // Malformed stored JSON makes Gson throw JsonSyntaxException, which is not caught
            // here.
            return new Gson().fromJson(jsonStr, UserInfo.class);
        }
        return null;
    }

    /**
     * Fetches an Account from the server and leaves the locally saved UserInfo untouched.
     */
    public void getUserInfo(String userId, HttpErrorSubscriber<Account> subscriber) {
        RetrofitModel.getServiceAPI().getUserInfo(userId).compose(new SchedulerTransformer<Account>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新昵称
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updateNikeName(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        RetrofitModel.getServiceAPI().updateNikeName(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新手机号码
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updatePhone(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        RetrofitModel.getServiceAPI().updatePhone(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新密码
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updatePwd(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        // Posts to the sso reset-pwd endpoint, the same one SystemModel.resetPwd uses, reading the
        // reply as ResultBean.
        RetrofitModel.getServiceAPI().updatePwd(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新性别
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updateSex(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        RetrofitModel.getServiceAPI().updateSex(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新地区
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updateRegion(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        RetrofitModel.getServiceAPI().updateRegion(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 会员 更新简介
     *
     * @param body the body
     * @param subscriber  the subscriber
     */
    public void updateResume(RequestBody body, HttpErrorSubscriber<ResultBean>
            subscriber) {
        RetrofitModel.getServiceAPI().updateResume(body).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * feedback.
     *
     * @param requestBody the request body
     * @param subscriber  the subscriber
     */
    public void feedback(RequestBody requestBody, HttpErrorSubscriber<ResultBean> subscriber) {
        RetrofitModel.getServiceAPI().feedback(requestBody).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }

    /**
     * 修改头像
     *
     * @param header     the header
     * @param subscriber the subscriber
     */
    public void updateHeader(String header, HttpErrorSubscriber<ResultBean> subscriber) {
        // The header goes out as a String body, encoded by whichever Retrofit converter handles
        // String.
        RetrofitModel.getServiceAPI().updateHeader(header).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }
}
