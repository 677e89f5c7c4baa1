/*
 * Lets the user sign up for an activity and lists the staff groups for it, reading the activity id
 * from the attached view on every request. Each method shows a blocking loading indicator and
 * sends one request through ManagerModel. It hides the indicator when the callback reports success
 * or error. Results reach the view as a toast or through bindManagers.
 */
package com.android.pyaoyue.presenter.activity;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ManagerModel;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.ui.activity.ActiveResponGroupActivity;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ActiveResponGroupPresenter extends BasePresenter<ActiveResponGroupActivity> {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Sends actConfeId and the caller's enrollStatus as applyType. If buildJsonBody yields null,
     * it returns with no loading shown and no request sent.
     */
    public void applyEnroll(String enrollStatus) {
        String activitiesID = getView().activitiesId;

        Map<String, Object> params = new HashMap<>();
        params.put("actConfeId", activitiesID);
        params.put("applyType", enrollStatus);

        RequestBody requestBody = NetworkUtils.buildJsonBody(params);
        if (requestBody == null) return;
        getView().showLoading("正在请求...", false);
        ManagerModel.getInstance().apply(requestBody, new HttpErrorSubscriber() {
            // This is not an override; it runs only through onNext below, which casts the payload,
            // so a response of another type ends in a ClassCastException.
            public void onResult(ResultBean resultBean) {
                AppUtils.showToast("报名成功");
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

    public void loadGroupCompare() {
        getView().showLoading("正在请求中...", false);
        // The list comes from the same endpoint as ActivitiesHostPresenter.loadStaffGroups and is
        // handed to bindManagers.
        ManagerModel.getInstance().staffGroupOfCompare(getView().activitiesId, new HttpErrorSubscriber() {
            public void onResult(List<GroupManager> groupManagers) {
                getView().bindManagers(groupManagers);
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }

            @Override
            public void onNext(Object o) {
                onResult((List<GroupManager>) o);
            }
        });
    }
}
