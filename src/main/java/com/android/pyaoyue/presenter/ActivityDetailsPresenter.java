/*
 * Presenter for the activity-details screen. It reads getView().activitiesId, shareLink and
 * activities as inputs, sends requests through ActiveModel, ManagerModel and SystemModel, and
 * pushes the results back to the view. Most requests show a loading indicator first and dismiss it
 * in both onNext and onError. Sign-in and sign-out first fetch the server time, then sign a salted
 * copy of that timestamp with MD5. A successful sign-in or sign-out chains refreshActivity, which
 * in turn triggers refreshInviteList, together with refreshMemberList, so one action leads to
 * several follow-up requests.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.ManagerModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ActivityDetailsPresenter extends BasePresenter<ActivitiesDetailsStatusActivity> {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 分享活动
     */
    public void shareActivity(String platEnum) {
        // The view must have activitiesId set before any method here is called, because each
        // request is keyed on it.
        String actConfeId = getView().activitiesId;
        //正在请求
        getView().showLoading("正在分享...", false);
        ActiveModel.getInstance().shareActivity(platEnum, actConfeId, new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS data) {
                // The share link is handed to the view before the loading indicator is closed.
                getView().shareMessageLink(data);
                //请求完成
                getView().dismissLoading();
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }

    /**
     * type 1 means sign out and any other value means sign in; for example, type 0 calls signIn.
     * The timestamp used comes from the server, not the device clock.
     */
    public void signWithServerTime(final String wifiName, final int type) {
        SystemModel.getInstance().getServerTime(new HttpErrorSubscriber<Time>() {
            @Override
            public void onNext(Time data) {
                super.onNext(data);
                // When data is null, nothing is sent. No loading indicator has been shown at that
                // point, so there is nothing to dismiss.
                if (data != null)
                    if (type == 1) {
                        // The numeric timestamp is turned into a string by concatenating it with
                        // "".
                        signOut(wifiName, data.data.timestamp + "");
                    } else {
                        signIn(wifiName, data.data.timestamp + "");
                    }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    // 签到
    public void signIn(String wifiName, String timestamp) {
        // The check sign is the uppercase MD5 of the salt followed by the timestamp string. For
        // timestamp 12345, the hashed input is the salt followed by "12345". The same timestamp
        // string is sent alongside the sign.
        String timestampMD5 = ("YOUR_SIGN_SALT" + timestamp);
        // 生成签到码
        String checkSign = AppUtils.md5(timestampMD5).toUpperCase();
        String activitiesId = getView().activitiesId;
        //正在请求
        getView().showLoading("正在请求...", false);
        // The arguments go in this order: check sign, activity id, Wi-Fi name, timestamp.
        ActiveModel.getInstance().doMemberSignIn(checkSign,
                activitiesId, wifiName, timestamp,
                new HttpErrorSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        // On success, the details and the member list are both requested again.
                        AppUtils.showToast("签到成功");
                        //刷新活动详情
                        refreshActivity();
                        //重新获取成员列表
                        refreshMemberList();
                        //请求完成
                        getView().dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //请求完成
                        getView().dismissLoading();
                        // Only a failed sign-in opens the failure dialog; a failed sign-out just
                        // dismisses loading.
                        getView().showSignInFailDialog();
                    }
                });
    }

    // 会员扫描二维码签到
    public void scanQrSignIn(Map<String, String> params) {
        // All three keys must be present and are checked in the order checkSign, memberId,
        // actConfeId. The first missing key decides which toast appears, and no request is sent. A
        // key that is present with a null value still passes.
        if (params.containsKey("checkSign")) {
            String checkSign = params.get("checkSign");
            if (params.containsKey("memberId")) {
                String memberId = params.get("memberId");
                if (params.containsKey("actConfeId")) {
                    String actConfeId = params.get("actConfeId");
                    getView().showLoading("正在请求...", true);
                    ActiveModel.getInstance().doMemberQRSignIn(checkSign, memberId, actConfeId, new HttpErrorSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            //请求完成
                            getView().dismissLoading();
                        }

                        @Override
                        public void onNext(Object data) {
                            AppUtils.showToast("签到成功！");
                            // Only QR sign-in updates the button state; QR sign-out does not.
                            getView().updateSignInButton(1);
                            //请求完成
                            getView().dismissLoading();
                        }
                    });

                } else {
                    AppUtils.showToast("对不起，活动会场ID参数出错！");
                }
            } else {
                AppUtils.showToast("对不起，会员ID参数出错！");
            }
        } else {
            AppUtils.showToast("对不起，校验字符串参数出错！");
        }
    }

    // 刷新活动详情
    public void refreshActivity() {
        getView().showLoading("正在请求中...", false);
        // The invite list is requested only after showActivity has run. Its result is then shown
        // together with getView().activities.
        ActiveModel.getInstance().getActivitiesDetails(getView().activitiesId, new HttpErrorSubscriber<Activities>() {
            @Override
            public void onNext(Activities data) {
                getView().showActivity(data);
                // 刷新我邀请的列表
                refreshInviteList();
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }

    // 会员报名
    public void applyForActivity(String applyType) {
        // applyType is sent exactly as given, alongside the current activity id.
        String actConfeId = getView().activitiesId;
        Map<String, Object> params = new HashMap<>();
        params.put("actConfeId", actConfeId);
        params.put("applyType", applyType);
        RequestBody body = NetworkUtils.buildJsonBody(params);
        // If the JSON body cannot be built, the method returns before any loading indicator is
        // shown, and the user gets no message.
        if (body == null) return;
        //正在请求
        getView().showLoading("正在请求...", false);
        ManagerModel.getInstance().apply(body, new HttpErrorSubscriber<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                AppUtils.showToast("报名成功");
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }


    // 签退
    public void signOut(String wifiName, String timestamp) {
        // The check sign is built the same way as in signIn: uppercase MD5 of the salt plus the
        // server timestamp.
        String timestampMD5 = ("YOUR_SIGN_SALT" + timestamp);
        // 生成签到码
        String checkSign = AppUtils.md5(timestampMD5).toUpperCase();
        String activitiesId = getView().activitiesId;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().doMemberSignOut(checkSign,
                activitiesId, wifiName, timestamp,
                new HttpErrorSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean data) {
                        AppUtils.showToast("签退成功");
                        //刷新活动详情
                        refreshActivity();
                        //重新获取成员列表
                        refreshMemberList();
                        //请求完成
                        getView().dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //请求完成
                        getView().dismissLoading();
                    }
                });
    }

    // 会员扫描二维码签退
    public void scanQrSignOut(Map<String, String> params) {
        // The keys are validated exactly as in scanQrSignIn, in the same order and with the same
        // toasts.
        if (params.containsKey("checkSign")) {
            String checkSign = params.get("checkSign");
            if (params.containsKey("memberId")) {
                String memberId = params.get("memberId");
                if (params.containsKey("actConfeId")) {
                    String actConfeId = params.get("actConfeId");
                    getView().showLoading("正在请求...", true);
                    ActiveModel.getInstance().doMemberQRSignOut(checkSign, memberId, actConfeId, new HttpErrorSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            //请求完成
                            getView().dismissLoading();
                        }

                        @Override
                        public void onNext(Object data) {
                            AppUtils.showToast("签退成功！");
                            //请求完成
                            getView().dismissLoading();
                        }
                    });

                } else {
                    AppUtils.showToast("对不起，活动会场ID参数出错！");
                }
            } else {
                AppUtils.showToast("对不起，会员ID参数出错！");
            }
        } else {
            AppUtils.showToast("对不起，校验字符串参数出错！");
        }
    }

    // 刷新成员列表
    public void refreshMemberList() {
        String actConfeId = getView().activitiesId;
        // No loading indicator is shown for this request, and errors are handled only by the base
        // subscriber.
        ActiveModel.getInstance().actDetailJoinMember(actConfeId, new HttpErrorSubscriber<List<EnrollActDetailMemberVos>>() {
            @Override
            public void onNext(List<EnrollActDetailMemberVos> data) {
                getView().setEnrollMembers(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void joinActivity() {
        String activityId = getView().activitiesId;
        // 分享链接上的会员ID
        String shareLink = getView().shareLink;
        // 当前登录的会员信息
        Account accountData = AccountModel.getInstance().getAccount();
        // 邀请人id（inviterId） accountData != null用当前登录会员的ID
        // 否则：用分享链上面的会员ID作为邀请人Id
        String inviterId = (accountData != null) ? accountData.id : shareLink;
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("inviterId", inviterId);
        RequestBody body = NetworkUtils.buildJsonBody(params);
        if (body == null) return;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().joinActivity(body, new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS data) {
                // Joining and quitting both report back through onEnrollClicked.
                getView().onEnrollClicked();
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }

    // 刷新活动详情——我邀请的
    public void refreshInviteList() {
        String activitiesId = getView().activitiesId;
        // 正在请求
        getView().showLoading("正在请求...", false);
        // This shows its own loading indicator, so it shows one again when refreshActivity calls
        // it.
        ActiveModel.getInstance().mineInviteMemberList(activitiesId, new HttpErrorSubscriber<List<EnrollActDetailMemberVos>>() {
            @Override
            public void onNext(List<EnrollActDetailMemberVos> data) {
                getView().showActivityStatus(getView().activities, data);
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }

    public void quitActivity() {
        String activityId = getView().activitiesId;
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        // The quit request carries only activityId; no inviter or member id is sent.
        RequestBody body = NetworkUtils.buildJsonBody(params);
        if (body == null) return;
        //正在请求
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().outActivity(body, new HttpErrorSubscriber<MessageSMS>() {
            @Override
            public void onNext(MessageSMS data) {
                // 退出后
                getView().onEnrollClicked();
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }

    public void refreshGroups() {
        //正在请求
        getView().showLoading("正在请求中...", false);
        // The group list is fetched for the current activity id, and the whole list is passed to
        // showGroupManagers.
        ManagerModel.getInstance().staffGroupOfCompare(getView().activitiesId, new HttpErrorSubscriber<List<GroupManager>>() {
            @Override
            public void onNext(List<GroupManager> data) {
                getView().showGroupManagers(data);
                //请求完成
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //请求完成
                getView().dismissLoading();
            }
        });
    }
}
