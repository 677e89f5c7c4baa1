/*
 * Wraps the system-level calls of ServiceAPI: server time, unread message count, sending and
 * checking SMS codes, password reset, the city list, venue details and device registration. Each
 * method gets the service from RetrofitModel.getServiceAPI(), composes the returned Observable
 * with a new SchedulerTransformer and subscribes the caller's HttpErrorSubscriber. Results and
 * errors therefore arrive only through that subscriber, and the methods return nothing. No state
 * is kept between calls.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.BaseSingleResult;
import com.android.pyaoyue.modle.bean.CityDetails;
import com.android.pyaoyue.modle.bean.Ground;
import com.android.pyaoyue.modle.bean.Message;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.Time;
import com.oblatec.core.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 与请求系统有关的 Api
 *
 */

public class SystemModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static SystemModel getInstance() {
        // Passes SystemModel.class to the inherited generic lookup so the result comes back typed
        // as SystemModel.
        return getInstance(SystemModel.class);
    }

    /**
     * 获取服务器时间.
     *
     * @param subscriber the subscriber
     */
    public void getServerTime(HttpErrorSubscriber<Time> subscriber) {
        // Retrofit sends the request only when subscribe runs, so the network call starts on this
        // line, not when the Observable is built.
        RetrofitModel.getServiceAPI().getServerTime().compose(new SchedulerTransformer<Time>()).subscribe
                (subscriber);
    }

    /**
     * 获取未读消息数量.
     *
     * @param subscriber the subscriber
     */
    public void getUnReadMsgCount(HttpErrorSubscriber<Message> subscriber) {
        RetrofitModel.getServiceAPI().getUnReadMsgCount().compose(new SchedulerTransformer<Message>()).subscribe
                (subscriber);
    }

    /**
     * 发送短信验证码.
     *
     * @param requestBody the request body
     * @param subscriber  the subscriber
     */
    public void registerSendSMS(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        // registerSendSMS, validate and resetPwd declare full URLs in ServiceAPI, so Retrofit uses
        // them as given instead of joining them to the base URL used by the relative paths of the
        // other calls here.
        RetrofitModel.getServiceAPI().registerSendSMS(requestBody).compose(new SchedulerTransformer<MessageSMS>()).subscribe
                (subscriber);
    }

    public void validate(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        // The caller builds the body and it is passed through unchanged; the reply is parsed as
        // MessageSMS, the same type registerSendSMS uses.
        RetrofitModel.getServiceAPI().validate(requestBody).compose(new SchedulerTransformer<MessageSMS>()).subscribe
                (subscriber);
    }

    /**
     * 重置密码.
     *
     * @param requestBody the request body
     * @param subscriber  the subscriber
     */
    public void resetPwd(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        // Posts to the same reset endpoint as UserInfoModel.updatePwd, but here the reply is
        // parsed as MessageSMS rather than ResultBean.
        RetrofitModel.getServiceAPI().resetPwd(requestBody).compose(new SchedulerTransformer<MessageSMS>()).subscribe
                (subscriber);
    }

    public void getCities(HttpErrorSubscriber<List<CityDetails>> subscriber) {
        // The endpoint returns a bare JSON list, so List<CityDetails> must match across the
        // transformer and the subscriber.
        RetrofitModel.getServiceAPI().getCities().compose(new SchedulerTransformer<List<CityDetails>>()).subscribe
                (subscriber);
    }

    public void getGrounds(HttpErrorSubscriber<BaseSingleResult<Ground>> subscriber) {
        // The request takes no arguments; the reply is one Ground wrapped in BaseSingleResult.
        RetrofitModel.getServiceAPI().getGrounds().compose(new SchedulerTransformer<BaseSingleResult<Ground>>()).subscribe
                (subscriber);
    }

    /**
     * 注册设备.
     *
     * @param requestBody the request body
     * @param subscriber  the subscriber
     */
    public void registDevice(RequestBody requestBody, HttpErrorSubscriber<ResultBean> subscriber) {
        RetrofitModel.getServiceAPI().registDevice(requestBody).compose(new SchedulerTransformer<ResultBean>()).subscribe
                (subscriber);
    }
}
