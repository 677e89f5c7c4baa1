/*
 * Wraps the activity endpoints: host and member check-in and check-out, QR codes, start and end,
 * enrollment, member lists, activity lists, evaluation and reports. Every method builds one call
 * on RetrofitModel's shared ServiceAPI, passes it through SchedulerTransformer and subscribes the
 * caller's HttpErrorSubscriber. The request therefore starts at once, and its result or error
 * arrives only in that subscriber. No state is kept, and arguments are passed on without checks.
 * The single instance comes from BaseModel.getInstance.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.SignInAndOut;
import com.oblatec.core.rx.SchedulerTransformer;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 与活动有关请求的 Api.
 */
public class ActiveModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static ActiveModel getInstance() {
        return getInstance(ActiveModel.class);
    }

    /**
     * 开始或结束活动.
     */
    public void startOrEndActivity(String activityId, String status, HttpErrorSubscriber<MessageSMS> subscriber) {
        // status is sent exactly as given; this method does not tell a start from an end.
        RetrofitModel.getServiceAPI().startOrEndActivity(activityId, status).compose(new SchedulerTransformer<MessageSMS>())
                .subscribe(subscriber);
    }

    /**
     * 修改活动的 WI-FI.
     */
    public void updateWifiName(RequestBody requestBody, HttpErrorSubscriber<ResultBean> subscriber) {
        // The caller builds the request body, and this method and the other RequestBody methods
        // send it untouched.
        RetrofitModel.getServiceAPI().updateWifiName(requestBody).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 主持人为他人签到；经纬度按调用者给的顺序（纬度在前）传入，按接口的顺序发出.
     */
    public void doCompereSignIn(String signUri, String actConfeId, String timeStamp, String latitude, String longitude, HttpErrorSubscriber<ResultBean> subscriber) {
        // Worked example: latitude "31.2" and longitude "121.4" go out as "121.4" then "31.2",
        // after signUri, actConfeId and timeStamp.
        RetrofitModel.getServiceAPI().doCompereSignIn(signUri, actConfeId, timeStamp, longitude, latitude).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 主持人为他人签退；经纬度按调用者给的顺序（纬度在前）传入，按接口的顺序发出.
     */
    public void doCompereSignOut(String signUri, String actConfeId, String timeStamp, String latitude, String longitude, HttpErrorSubscriber<ResultBean> subscriber) {
        // Takes the same arguments as doCompereSignIn and differs only in the endpoint it calls.
        RetrofitModel.getServiceAPI().doCompereSignOut(signUri, actConfeId, timeStamp, longitude, latitude).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 修改成员路演状态.
     */
    public void updateMemberRoadStatus(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        RetrofitModel.getServiceAPI().updateMemberRoadStatus(requestBody).compose(new SchedulerTransformer<MessageSMS>())
                .subscribe(subscriber);
    }

    /**
     * 获取活动详情.
     */
    public void getActivitiesDetails(String id, HttpErrorSubscriber<Activities> subscriber) {
        // The subscriber receives the Activities bean, and ActivitiesSMSPresenter uses it to
        // choose between the host screen and the plain details screen.
        RetrofitModel.getServiceAPI().getActivitiesDetails(id).compose(new SchedulerTransformer<Activities>())
                .subscribe(subscriber);
    }

    /**
     * 主持人获取签入、签出人数.
     */
    public void signInAndOutNum(String actConfeId, HttpErrorSubscriber<SignInAndOut> subscriber) {
        // Keyed by actConfeId rather than an activity id, like the check-in calls.
        RetrofitModel.getServiceAPI().signInAndOutNum(actConfeId).compose(new SchedulerTransformer<SignInAndOut>())
                .subscribe(subscriber);
    }

    /**
     * 获取活动参会人员.
     */
    public void actDetailJoinMember(String actId, HttpErrorSubscriber<List<EnrollActDetailMemberVos>> subscriber) {
        // Returns a plain list, not a page. getActCompereDetailJoinMember takes the same actId but
        // calls the host endpoint.
        RetrofitModel.getServiceAPI().actDetailJoinMember(actId).compose(new SchedulerTransformer<List<EnrollActDetailMemberVos>>())
                .subscribe(subscriber);
    }

    /**
     * 主持人获取活动工作人员、参会人员、被邀请人员.
     */
    public void getActCompereDetailJoinMember(String actId, HttpErrorSubscriber<List<EnrollActDetailMemberVos>> subscriber) {
        RetrofitModel.getServiceAPI().getActCompereDetailJoinMember(actId).compose(new SchedulerTransformer<List<EnrollActDetailMemberVos>>())
                .subscribe(subscriber);
    }

    /**
     * 分享活动.
     */
    public void shareActivity(String platEnum, String actConfeId, HttpErrorSubscriber<MessageSMS> subscriber) {
        // platEnum is sent as given, together with actConfeId.
        RetrofitModel.getServiceAPI().shareActivity(platEnum, actConfeId).compose(new SchedulerTransformer<MessageSMS>())
                .subscribe(subscriber);
    }

    /**
     * 成员端签入.
     */
    public void doMemberSignIn(String signUri, String actConfeId, String wifiName, String timeStamp, HttpErrorSubscriber<ResultBean> subscriber) {
        // Members check in with a Wi-Fi name and a timestamp instead of coordinates, and the four
        // strings go out in the order received.
        RetrofitModel.getServiceAPI().doMemberSignIn(signUri, actConfeId, wifiName, timeStamp).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 成员端签出.
     */
    public void doMemberSignOut(String signUri, String actConfeId, String wifiName, String timeStamp, HttpErrorSubscriber<ResultBean> subscriber) {
        // Mirrors doMemberSignIn with the check-out endpoint and the same argument order.
        RetrofitModel.getServiceAPI().doMemberSignOut(signUri, actConfeId, wifiName, timeStamp).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 主持人扫描成员二维码签入.
     */
    public void doMemberQRSignIn(String checkSign, String memberId, String actConfeId, HttpErrorSubscriber<Object> subscriber) {
        // The result is typed Object, so the subscriber gets no bean with named fields to read.
        RetrofitModel.getServiceAPI().doMemberQRSignIn(checkSign, memberId, actConfeId).compose(new SchedulerTransformer<Object>())
                .subscribe(subscriber);
    }

    /**
     * 主持人扫描成员二维码签出.
     */
    public void doMemberQRSignOut(String checkSign, String memberId, String actConfeId, HttpErrorSubscriber<Object> subscriber) {
        // Takes the same arguments and returns the same result type as doMemberQRSignIn.
        RetrofitModel.getServiceAPI().doMemberQRSignOut(checkSign, memberId, actConfeId).compose(new SchedulerTransformer<Object>())
                .subscribe(subscriber);
    }

    /**
     * 常规活动报名.
     */
    public void joinActivity(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        // Returns MessageSMS, as outActivity does, so both give the same kind of reply.
        RetrofitModel.getServiceAPI().joinActivity(requestBody).compose(new SchedulerTransformer<MessageSMS>())
                .subscribe(subscriber);
    }

    /**
     * 常规活动退出.
     */
    public void outActivity(RequestBody requestBody, HttpErrorSubscriber<MessageSMS> subscriber) {
        RetrofitModel.getServiceAPI().outActivity(requestBody).compose(new SchedulerTransformer<MessageSMS>())
                .subscribe(subscriber);
    }

    /**
     * 获取我邀请的成员.
     */
    public void mineInviteMemberList(String actId, HttpErrorSubscriber<List<EnrollActDetailMemberVos>> subscriber) {
        RetrofitModel.getServiceAPI().mineInviteMemberList(actId).compose(new SchedulerTransformer<List<EnrollActDetailMemberVos>>())
                .subscribe(subscriber);
    }

    /**
     * 按时间段查询活动列表.
     */
    public void getActiveListByTime(int pageNum, int pageSize, String keyword, String cityRegCode, String startTime, String endTime, double longitude, double latitude, HttpErrorSubscriber<CommonPageDatas<Activities>> subscriber) {
        // Longitude comes before latitude both in this signature and on the wire. pageNum and
        // pageSize are passed on unchanged, and no page range is checked here.
        RetrofitModel.getServiceAPI().getActiveListByTime(pageNum, pageSize, keyword, cityRegCode, startTime, endTime, longitude, latitude).compose(new SchedulerTransformer<CommonPageDatas<Activities>>())
                .subscribe(subscriber);
    }

    /**
     * 活动列表.
     */
    public void getActiveList(int pageNum, int pageSize, String keyword, String cityRegCode, double longitude, double latitude, HttpErrorSubscriber<CommonPageDatas<Activities>> subscriber) {
        // Same query as getActiveListByTime without the time window, again with longitude first.
        RetrofitModel.getServiceAPI().getActiveList(pageNum, pageSize, keyword, cityRegCode, longitude, latitude).compose(new SchedulerTransformer<CommonPageDatas<Activities>>())
                .subscribe(subscriber);
    }

    /**
     * 获取成员签入二维码图片.
     */
    public void getMemberQRSignIn(String signUri, String actConfeId, String memberId, String timeStamp, HttpErrorSubscriber<ResponseBody> subscriber) {
        // ResponseBody keeps the reply raw, so Retrofit skips the Gson converter and the caller
        // must read the image bytes from the body itself.
        RetrofitModel.getServiceAPI().getMemberQRSignIn(signUri, actConfeId, memberId, timeStamp).compose(new SchedulerTransformer<ResponseBody>())
                .subscribe(subscriber);
    }

    /**
     * 获取成员签出二维码图片.
     */
    public void getMemberQRSignOut(String signUri, String actConfeId, String memberId, String timeStamp, HttpErrorSubscriber<ResponseBody> subscriber) {
        // Counterpart of getMemberQRSignIn for check-out, with the same argument order.
        RetrofitModel.getServiceAPI().getMemberQRSignOut(signUri, actConfeId, memberId, timeStamp).compose(new SchedulerTransformer<ResponseBody>())
                .subscribe(subscriber);
    }

    /**
     * 附近的活动；接口只按一个位置查询，这个位置同时作为地图中心和当前位置发出.
     */
    public void getActiveListNearBy(double longitude, double latitude, String status, HttpErrorSubscriber<List<Activities>> subscriber) {
        // Example: longitude 121.4 and latitude 31.2 are sent as 121.4, 31.2, 121.4, 31.2,
        // followed by status.
        RetrofitModel.getServiceAPI().getActivesNearBy(longitude, latitude, longitude, latitude, status).compose(new SchedulerTransformer<List<Activities>>())
                .subscribe(subscriber);
    }

    /**
     * 主持人评价.
     */
    public void addEvaluation(RequestBody body, HttpErrorSubscriber<ResultBean> subscriber) {
        // The caller builds the evaluation body, and the reply arrives as a ResultBean.
        RetrofitModel.getServiceAPI().addEvaluation(body).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 举报违规.
     */
    public void reportViolation(RequestBody body, HttpErrorSubscriber<ResultBean> subscriber) {
        // Sends the report body as given; no content check happens here.
        RetrofitModel.getServiceAPI().reportViolation(body).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }
}
