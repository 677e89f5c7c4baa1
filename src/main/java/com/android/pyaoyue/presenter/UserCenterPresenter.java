/*
 * Supports a user-centre screen: it opens an activity's detail page, loads a user's profile by the
 * view's userId, and pages through the activities that user has enrolled in. The detail opener
 * fetches the activity first so it can pick the host detail screen or the plain status screen,
 * then passes only the activity id on. Each call that shows a loading dialog dismisses it on both
 * success and error.
 */
package com.android.pyaoyue.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.UniverseModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.UserCenterActivity;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.oblatec.core.mvp.BasePresenter;

public class UserCenterPresenter extends BasePresenter<UserCenterActivity> {

    public void openActivitiesDetails(String activitiesId) {

        getView().showLoading("正在跳转中...", true);

        ActiveModel.getInstance().getActivitiesDetails(activitiesId, new HttpErrorSubscriber<Activities>() {
            @Override
            public void onNext(Activities activities) {
                Intent intent;
                // If either isCompere or isDJ equals "YES", ignoring case, the host screen opens;
                // e.g. isCompere "yes" with isDJ "NO" still chooses it.
                if (activities.isCompere.equalsIgnoreCase("YES") || activities.isDJ.equalsIgnoreCase("YES")) {
                    intent = new Intent(getView(), ActivitiesHostDetailsActivity.class);
                } else {
                    intent = new Intent(getView(), ActivitiesDetailsStatusActivity.class);
                }
                Bundle bundle = new Bundle();
                // Only the id is passed, under the key "activities_id", so the target screen gets
                // no other activity fields from here.
                bundle.putString("activities_id", activities.id);
                intent.putExtras(bundle);
                getView().startActivity(intent);
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        });
    }

    public void loadAccountInfo() {
        // The fetched account is only handed to the view, never saved, and no loading dialog is
        // shown.
        UserInfoModel.getInstance().getUserInfo(getView().userId, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                if (account != null) {
                    getView().onUserInfoLoaded(account);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 会员已报名活动列表
     */
    public void loadEnrolledActivities() {

        // pageIndex comes from the view and page size is fixed at 20; this presenter never changes
        // the page.
        final int page = getView().pageIndex;

        // proType is always sent as an empty string from this method.
        String proType = "";

        getView().showLoading("正在请求...", false);

        UniverseModel.getInstance().memberEnrollActList(proType, getView().userId, page, 20, new HttpErrorSubscriber<CommonPageDatas<Activities>>() {
            @Override
            public void onNext(CommonPageDatas<Activities> pageDatas) {
                getView().showActivities(pageDatas);
                getView().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().dismissLoading();
            }
        });
    }
}
