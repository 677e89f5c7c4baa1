/*
 * Handles the host or DJ view of one activity: starting or ending it, changing its Wi‑Fi hotspot
 * details, and signing members in or out against a server timestamp. It also updates a member's
 * road status and reloads details, counts, member lists and staff groups. Every request uses the
 * activity id held by the attached view and a HttpErrorSubscriber whose onNext casts the payload
 * and hands it to a local onResult. Most writes end in refreshDetails, which either rebinds this
 * screen or swaps to the status screen. Signing in or out should go through signWithServerTime, so
 * the signature and the request share one server time.
 */
package com.android.pyaoyue.presenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.ManagerModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.MessageSMS;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.SignInAndOut;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ActivitiesHostPresenter extends BasePresenter<ActivitiesHostDetailsActivity>{
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 开始或者结束活动
     */
    public void toggleActivity(String status){
        // status is passed to startOrEndActivity unchanged, and any successful reply tells the
        // view to start its hotspot, whatever status was sent.
        String activityId = getView().activitiesId;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().startOrEndActivity(activityId, status, new HttpErrorSubscriber() {
            public void onResult(MessageSMS messageSMS) {
                /***********开启热点**********/
                getView().startHotspot();

                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((MessageSMS) o);
            }
        });
    }

    /**
     * Sends activityId, wifiName and wifiPwd as JSON, and sends nothing if buildJsonBody yields
     * null. On success, refreshDetails reloads the activity so the stored Wi‑Fi values come back
     * from the server.
     */
    public void updateWifi(String wifiName, String wifiPwd) {
        Logger.logError("2，更新热点");
        String activityId = getView().activitiesId;
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("wifiName", wifiName);
        params.put("wifiPwd", wifiPwd);
        RequestBody requestBody = NetworkUtils.buildJsonBody(params);
        if (requestBody == null) return;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().updateWifiName(requestBody, new HttpErrorSubscriber() {
            public void onResult(ResultBean resultBean) {
                Logger.logError("3，获取详情");
                refreshDetails();
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((ResultBean) o);
            }

        });
    }

    /**
     * 获取系统时间戳后签到或签退
     */
    public void signWithServerTime(final String longitude, final String latitude, final int signType) {
        // Fetches the server timestamp first and forwards it as a string: signType 1 leads to
        // compereSignOut and any other value to compereSignIn. A null Time ends the chain with no
        // request sent, and no loading indicator is shown during this step.
        SystemModel.getInstance().getServerTime(new HttpErrorSubscriber() {
            public void onResult(Time time) {
                super.onNext(time);
                if (time != null) {
                    Logger.logError("返回的系统时间：" + time.data.timestamp);
                    if (signType == 1) {
                        // Concatenating with an empty string turns a timestamp such as 1700000000
                        // into "1700000000", which both the signature and the request then carry.
                        compereSignOut(longitude, latitude, time.data.timestamp + "");
                    } else {
                        compereSignIn(longitude, latitude, time.data.timestamp + "");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onResult((Time) o);
            }
        });
    }

    /**
     * 主持人为他人签到
     */
    public void compereSignIn(final String longitude, final String latitude, final String servertime) {
        // The signature is the upper-cased MD5 result of a fixed prefix followed by servertime.
        // The same servertime is sent alongside it, so both must come from a single timestamp.
        String source = "YOUR_APP_SECRET" + servertime;
        String signature = AppUtils.md5(source).toUpperCase();
        String actId = getView().activitiesId;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().doCompereSignIn(signature, actId, servertime, latitude, longitude, new HttpErrorSubscriber() {
            // Loading is dismissed before refreshDetails, which shows its own indicator, and the
            // joined-member list is reloaded too.
            public void onResult(ResultBean resultBean) {
                AppUtils.showToast("操作成功");
                getView().dismissLoading();
                refreshDetails();
                loadJoinMembers();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((ResultBean) o);
            }
        });
    }

    /**
     * 主持人为他人签退
     */
    public void compereSignOut(String longitude, String latitude, String servertime) {
        // Uses the same signature rule and request fields as compereSignIn but calls the sign-out
        // endpoint.
        String source = "YOUR_APP_SECRET" + servertime;
        String signature = AppUtils.md5(source).toUpperCase();
        String actId = getView().activitiesId;
        getView().showLoading("正在请求...", false);
        ActiveModel.getInstance().doCompereSignOut(signature, actId, servertime, latitude, longitude, new HttpErrorSubscriber() {
            // refreshDetails also calls loadCompereJoinMembers on its host branch, so two member
            // loaders may answer and the later reply sets the list shown.
            public void onResult(ResultBean resultBean) {
                AppUtils.showToast("操作成功");
                refreshDetails();
                loadJoinMembers();
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((ResultBean) o);
            }
        });
    }


    /**
     * Sends activityId, memberId and status as JSON, and stops without a request if buildJsonBody
     * yields null.
     */
    public void updateMemberStatus(String memberId, final String status, final int roadTime) {
        String activityId = getView().activitiesId;
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("memberId", memberId);
        params.put("status", status);
        RequestBody requestBody = NetworkUtils.buildJsonBody(params);
        if (requestBody == null) return;

        ActiveModel.getInstance().updateMemberRoadStatus(requestBody, new HttpErrorSubscriber() {
            public void onResult(MessageSMS messageSMS) {
                // Only a status of END, matched ignoring case, reloads the details; other statuses
                // just clear the loading state.
                if (status.equalsIgnoreCase("END")) {
                    refreshDetails();
                }
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((MessageSMS) o);
            }
        });
    }

    public void refreshDetails() {
        getView().showLoading("正在请求中...", false);
        ActiveModel.getInstance().getActivitiesDetails(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(Activities activities) {
                // When both isCompere and isDJ are NO in any case, the user is neither host nor
                // DJ. The status screen then opens with the activity id under activities_id, and
                // this screen finishes.
                if (activities.isCompere.equalsIgnoreCase("NO") && activities.isDJ.equalsIgnoreCase("NO")) {
                    Intent intent = new Intent(getView(), ActivitiesDetailsStatusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("activities_id", activities.id);
                    intent.putExtras(bundle);
                    getView().startActivity(intent);
                    getView().dismissLoading();
                    getView().finish();
                } else {
                    // Hosts and DJs get the activity bound to the view, and the host-side member
                    // list is then fetched without its own indicator.
                    getView().bindActivity(activities);
                    loadCompereJoinMembers();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((Activities)o);
            }
        });
    }

    public void loadSignInAndOutNum() {
        getView().showLoading("正在请求中...", false);
        // Fetches the sign-in and sign-out counts and shows them in a popup through
        // showSignInPopup.
        ActiveModel.getInstance().signInAndOutNum(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(SignInAndOut signInAndOut) {
                getView().showSignInPopup(signInAndOut);
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((SignInAndOut)o);
            }
        });
    }

    public void loadJoinMembers() {
        // Reloads the joined-member list in the background with no indicator; errors go only to
        // the base subscriber handling.
        ActiveModel.getInstance().actDetailJoinMember(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(List<EnrollActDetailMemberVos> enrollActMembers) {
                getView().showMembers(enrollActMembers);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onResult((List<EnrollActDetailMemberVos>) o);
            }
        });
    }

    public void loadCompereJoinMembers() {
        // Works like loadJoinMembers but uses the host-specific endpoint. Both feed showMembers,
        // so whichever replies last is displayed.
        ActiveModel.getInstance().getActCompereDetailJoinMember(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(List<EnrollActDetailMemberVos> enrollActMembers) {
                getView().showMembers(enrollActMembers);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onResult((List<EnrollActDetailMemberVos>) o);
            }
        });
    }

    public void loadStaffGroups() {
        getView().showLoading("正在请求中...", false);
        // Uses the same staff-group request as ActiveResponGroupPresenter.loadGroupCompare but
        // passes the result to showManagers.
        ManagerModel.getInstance().staffGroupOfCompare(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(List<GroupManager> groupManagers) {
                getView().showManagers(groupManagers);
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                // The cast to List<GroupManager> checks only List at runtime, so a wrong element
                // type would surface later, where elements are read.
                onResult((List<GroupManager>) o);
            }
        });
    }


}
