package com.android.pyaoyue.modle;

import io.reactivex.Observable;

import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.AliOrder;
import com.android.pyaoyue.modle.bean.BaseSingleResult;
import com.android.pyaoyue.modle.bean.CityDetails;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.Ground;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.Message;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.SMS;
import com.android.pyaoyue.modle.bean.ShareRecord;
import com.android.pyaoyue.modle.bean.SignInAndOut;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.modle.bean.VIP;
import com.android.pyaoyue.modle.bean.WXOrder;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ServiceAPI {

    /**
     * 注册
     *
     * @param requestBody
     * @return
     */
    @POST("https://sso.app.example/v1/sso/register")
    Observable<Account> register(@Body RequestBody requestBody);

    /**
     * 注册获取短信验证码
     *
     * @param param
     * @return
     */
    @POST("https://papi.app.example/v1/sms/send")
    Observable<MessageSMS> registerSendSMS(@Body RequestBody param);

    /**
     * 校验短信验证码
     *
     * @param param
     * @return
     */
    @POST("https://papi.app.example/v1/sms/validate2")
    Observable<MessageSMS> validate(@Body RequestBody param);

    /**
     * 密码登录
     *
     * @param param
     * @return
     */
    @POST("https://sso.app.example/v1/sso/login/pwd")
    Observable<Account> login(@Body RequestBody param);

    /**
     * 修改密码
     *
     * @param param
     * @return
     */
    @POST("https://sso.app.example/v1/sso/reset-pwd")
    Observable<ResultBean> updatePwd(@Body RequestBody param);

    /**
     * 重置密码
     *
     * @param param
     * @return
     */
    @POST("https://sso.app.example/v1/sso/reset-pwd")
    Observable<MessageSMS> resetPwd(@Body RequestBody param);

    /**
     * 注销
     *
     * @param appId
     * @return
     */
    @POST("https://sso.app.example/v1/sso/logout")
    Observable<ResultBean> exitLogin(@Query("appid") String appId);


    /**
     * 获取用户信息
     *
     * @param userId 用户的 id 号
     * @return t
     */
    @GET("v1/member/members/{id}")
    Observable<Account> getUserInfo(@Path("id") String userId);

    /**
     * 注册设备ID
     */
    @POST("v1/sso/reg-device")
    Observable<ResultBean> registDevice(@Body RequestBody requestBody);

    /**
     * 获取系统时间
     *
     * @return t
     */
    @POST("v1/common/time")
    Observable<Time> getServerTime();

    /**
     * 获取消息
     *
     * @return t
     */
    @GET("v1/message/message")
    Observable<CommonPageDatas<SMS>> getSMSs(@Query("status") String status, @Query("keyword") String
            keyword, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取活动消息
     *
     * @return t
     */
    @GET("v1/message/message/act")
    Observable<CommonPageDatas<SMS>> getActivitiesSMSs(@Query("status") String status,
                                                @Query("keyword") String keyword, @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    /**
     * 获取系统消息
     *
     * @return t
     */
    @GET("v1/message/message/sys")
    Observable<CommonPageDatas<SMS>> getSystemSMSs(@Query("status") String status, @Query("keyword")
            String keyword, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 更新活动已读
     *
     * @return t
     */
    @PUT("v1/message/message/ACT_MSG")
    Observable<ResultBean> putArtivitiesSMSRead();

    /**
     * 更新系统已读
     *
     * @return t
     */
    @PUT("v1/message/message/SYS_MSG")
    Observable<ResultBean> putSysSMSRead();

    /**
     * 查询我参与的活动
     *
     * @return t
     */
    @GET("v1/activity/mineEnrollActList")
    Observable<CommonPageDatas<Activities>> getActivitiesRecord(@Query("keyword") String keyword, @Query
            ("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 查询我作为工作人员参加的活动
     *
     * @return t
     */
    @GET("v1/activity/mineActStaffList")
    Observable<CommonPageDatas<Activities>> getActivitiesMyRecord(@Query("keyword") String keyword, @Query
            ("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 查询成员参与的活动
     */
    @GET("v1/activity/memberEnrollActList")
    Observable<CommonPageDatas<Activities>> memberEnrollActList(@Query("keyword") String keyword,
                                                         @Query("memberId") String memberId,
                                                         @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取活动列表 附近
     *
     * @return t
     */
    @GET("v1/activity/queryNearByActConfeList")
    Observable<List<Activities>> getActivesNearBy(@Query("longitude") double longitude,
                                           @Query("latitude") double latitude, @Query("locationLng") double locationLng,
                                           @Query("locationLat") double locationLat, @Query("status") String status);

    /**
     * 获取活动详情
     *
     * @return t
     */
    @GET("v1/activity/detail")
    Observable<Activities> getActivitiesDetails(@Query("id") String id);

    /**
     * 常规活动报名
     *
     * @return t
     */
    @POST("v1/activity/join")
    Observable<MessageSMS> joinActivity(@Body RequestBody requestBody);

    /**
     * 常规活动退出
     *
     * @return t
     */
    @POST("v1/activity/out")
    Observable<MessageSMS> outActivity(@Body RequestBody requestBody);

    /**
     * 分享活动
     */
    @GET("v1/activity/shareActivity")
    Observable<MessageSMS> shareActivity(@Query("platEnum") String platEnum,
                                  @Query("actConfeId") String actConfeId);

    /**
     * 主持人获取签入，签出人数
     */
    @GET("v1/activity/signInAndOutNum")
    Observable<SignInAndOut> signInAndOutNum(@Query("actConfeId") String actConfeId);

    /**
     * 活动列表
     *
     * @return t
     */
    @GET("v1/activity/list")
    Observable<CommonPageDatas<Activities>> getActiveList(@Query("pageNum") int pageNum, @Query
            ("pageSize") int pageSize, @Query("keyword") String keyword, @Query("cityRegCode")
                                                           String code, @Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * 活动列表
     *
     * @return t
     */
    @GET("v1/activity/list")
    Observable<CommonPageDatas<Activities>> getActiveListByTime(@Query("pageNum") int pageNum, @Query
            ("pageSize") int pageSize, @Query("keyword") String keyword, @Query("cityRegCode")
                                                                 String code, @Query("startTime") String startTime, @Query("endTime")
                                                                 String endTime, @Query("longitude") double longitude, @Query("latitude") double latitude);

    /**
     * 修改常规活动是否在现场
     *
     * @return t
     */
    @POST("v1/activity/updateMemberRoadStatus")
    Observable<MessageSMS> updateMemberRoadStatus(@Body RequestBody requestBody);

    /**
     * 改变状态（开始，结束）
     *
     * @return t
     */
    @POST("v1/activity/startOrEnd")
    Observable<MessageSMS> startOrEndActivity(@Query("activityId") String activityId, @Query
            ("status") String status);

    /**
     * 获取vip商品
     *
     * @return t
     */
    @GET("v1/product/queryVipProductList")
    Observable<VIP> getVipProducts();

    /**
     * 获取微信支付订单
     *
     * @return t
     */
    @GET("v1/pay/order")
    Observable<WXOrder> getWXPayOrder(@Query("productId") String productId, @Query("payType") String
            payType);

    /**
     * 获取支付宝支付订单
     *
     * @return t
     */
    @GET("v1/pay/order")
    Observable<AliOrder> getAliPayOrder(@Query("productId") String productId, @Query("payType") String
            payType);

    /**
     * 获取支持的城市列表
     *
     * @return t
     */
    @GET("v1/region/regions/open/city")
    Observable<List<CityDetails>> getCities();

    /**
     * 获取场地
     *
     * @return t
     */
    @GET("v1/arena/detail")
    Observable<BaseSingleResult<Ground>> getGrounds();

    /**
     * 获取签入二维码
     *
     * @return t
     */
    @GET("v1/member/getMemberQRSignIn/{signUri}")
    Observable<ResponseBody> getMemberQRSignIn(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("memberId") String memberId, @Query("timeStamp") String timeStamp);

    /**
     * 获取签出二维码
     *
     * @return t
     */
    @GET("v1/member/getMemberQRSignOut/{signUri}")
    Observable<ResponseBody> getMemberQRSignOut(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("memberId") String memberId, @Query("timeStamp") String timeStamp);

    /**
     * 获取未读消息数量
     *
     * @return t
     */
    @GET("v1/message/message/unread/num")
    Observable<Message> getUnReadMsgCount();

    /**
     * 修改昵称
     *
     * @param requestBody the body
     * @return the nike name
     */
    @POST("v1/member/update/nickname")
    Observable<ResultBean> updateNikeName(@Body RequestBody requestBody);

    /**
     * 修改手机号
     *
     * @param requestBody the body
     * @return the phone
     */
    @POST("v1/member/update/phone")
    Observable<ResultBean> updatePhone(@Body RequestBody requestBody);

    /**
     * 修改性别
     *
     * @param requestBody the body
     * @return the sex
     */
    @POST("v1/member/update/sex")
    Observable<ResultBean> updateSex(@Body RequestBody requestBody);

    /**
     * 修改地区
     *
     * @param requestBody the body
     * @return the region
     */
    @POST("v1/member/update/region")
    Observable<ResultBean> updateRegion(@Body RequestBody requestBody);

    /**
     * 修改简介
     *
     * @param requestBody the body
     * @return the resume
     */
    @POST("v1/member/update/resume")
    Observable<ResultBean> updateResume(@Body RequestBody requestBody);

    /**
     * 意见反馈
     *
     * @param requestBody requestBody
     * @return t
     */
    @POST("v1/feedback/feedbacks")
    Observable<ResultBean> feedback(@Body RequestBody requestBody);

    /**
     * 微信登录
     *
     * @param requestBody the body
     * @return the account
     */
    @POST("https://sso.app.example/v1/sso/login/weixin/phone/app")
    Observable<Account> weixinBindLogin(@Body RequestBody requestBody);

    /**
     * 微信是否绑定登录
     *
     * @param requestBody the body
     * @return the account
     */
    @POST("https://sso.app.example/v1/sso/login/weixin/app")
    Observable<Account> weixinCheckLogin(@Body RequestBody requestBody);

    /**
     * 根据分享编号查询分享记录
     */
    @GET("v1/activity/findActShareRecByShareNum")
    Observable<ShareRecord> findActShareRecByShareNum(@Query("shareNum") String shareNum);


    /**
     * 获取活动参会人员头像
     *
     * @param actId 活动 id
     * @return t data
     */
    @GET("v1/activity/actDetailJoinMember")
    Observable<List<EnrollActDetailMemberVos>> actDetailJoinMember(@Query("activityId") String actId);

    /**
     * 修改头像
     *
     * @return t data
     */
    @POST("v1/member/update/head")
    Observable<ResultBean> updateHeader(@Body String header);

    /**
     * 主持人获取活动工作人员，参会人员，被邀请人员，列表
     *
     * @param actId 活动 id
     * @return t data
     */
    @GET("v1/activity/actCompereDetailJoinMember")
    Observable<List<EnrollActDetailMemberVos>> getActCompereDetailJoinMember(@Query("activityId") String
                                                                              actId);

    /**
     * 成员端签入
     *
     * @return t data
     */
    @POST("v1/member/doMemberSignIn/{signUri}")
    Observable<ResultBean> doMemberSignIn(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("wifiName") String wifiName, @Query("timeStamp") String timeStamp);

    /**
     * 成员端签出
     *
     * @return t data
     */
    @POST("v1/member/doMemberSignOut/{signUri}")
    Observable<ResultBean> doMemberSignOut(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("wifiName") String wifiName, @Query("timeStamp") String timeStamp);

    /**
     * 修改 wifi
     *
     * @param requestBody arg
     * @return t data
     */
    @POST("v1/activity/updateWifiName")
    Observable<ResultBean> updateWifiName(@Body RequestBody requestBody);

    /**
     * 主持人二维码签入
     *
     * @param signUri     signUri
     * @param actConfeId  actConfeId
     * @param longitude   longitude
     * @param timeStamp   timeStamp
     * @param latitude    latitude
     * @return t data
     */
    @POST("v1/member/doCompereSignIn/{signUri}")
    Observable<ResultBean> doCompereSignIn(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("timeStamp") String timeStamp,
                                    @Query("longitude") String longitude, @Query("latitude")
                                            String latitude);

    /**
     * 主持人二维码签出
     *
     * @param signUri     signUri
     * @param actConfeId  actConfeId
     * @param longitude   longitude
     * @param timeStamp   timeStamp
     * @param latitude    latitude
     * @return t data
     */
    @POST("v1/member/doCompereSignOut/{signUri}")
    Observable<ResultBean> doCompereSignOut(@Path("signUri") String signUri, @Query("actConfeId") String
            actConfeId, @Query("timeStamp") String timeStamp,
                                     @Query("longitude") String longitude, @Query("latitude")
                                             String latitude);

    /**
     * 主持人扫描二维码签入.
     *
     * @param checkSign           the check sign
     * @param memberId            the member id
     * @param actConfeId          the act confe id
     * @return the observable
     */
    @POST("v1/member/doMemberQRSignIn")
    Observable<Object> doMemberQRSignIn(@Query("checkSign") String checkSign, @Query("memberId") String
            memberId, @Query("actConfeId") String actConfeId);

    /**
     * 主持人扫描二维码签出.
     *
     * @param checkSign           the check sign
     * @param memberId            the member id
     * @param actConfeId          the act confe id
     * @return the observable
     */
    @POST("v1/member/doMemberQRSignOut")
    Observable<Object> doMemberQRSignOut(@Query("checkSign") String checkSign,
                                  @Query("memberId") String memberId,
                                  @Query("actConfeId") String actConfeId);

    /**
     * 获取我邀请的成员
     *
     * @param actId 活动 id
     * @return t data
     */
    @POST("v1/activity/mineInviteMemberList")
    Observable<List<EnrollActDetailMemberVos>> mineInviteMemberList(@Query("activityId") String actId);

    /**
     * 举报违规
     *
     * @return t
     */
    @POST("v1/repotViolationRec/add")
    Observable<ResultBean> reportViolation(@Body RequestBody body);

    /**
     * 申请
     *
     * @return t
     */
    @POST("v1/confeStaff/apply")
    Observable<ResultBean> apply(@Body RequestBody body);

    /**
     * 无需审核申请
     *
     * @return t
     */
    @POST("v1/confeStaff/intentConfeStaffApply")
    Observable<ResultBean> intentConfeStaffApply(@Body RequestBody body);

    /**
     * 主持人评价
     *
     * @return 评价结果
     */
    @POST("v1/staffEvaluation/add")
    Observable<ResultBean> addEvaluation(@Body RequestBody body);

    /**
     * 筛选查找人员列表
     *
     * @param actid 活动id
     * @return 人员列表
     */
    @GET("v1/confeStaff/staffGroupOfCompare")
    Observable<List<GroupManager>> staffGroupOfCompare(@Query("activityId") String actid);

    /**
     * 筛选查找人员列表
     *
     * @param actid 活动id
     * @return 人员列表
     */
    @GET("v1/confeStaff/staffGroupOfJoinDetail")
    Observable<List<GroupManager>> staffGroupOfJoinDetail(@Query("activityId") String actid);
}
