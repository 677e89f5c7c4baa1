/*
 * Drives the activity-message screen. loadActivitiesSMSs reads the view's page and keyword, asks
 * UniverseModel for that page, and hands the result, or null on failure, to onDataLoaded.
 * openActivityDetails shows a loading state, fetches the activity through ActiveModel and starts
 * the screen that fits the user's role. The view owns the paging state: this class reads page but
 * never changes it.
 */
package com.android.pyaoyue.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.UniverseModel;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.SMS;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity;
import com.android.pyaoyue.ui.activity.universe.ActivitiesSMSActivity;
import com.oblatec.core.mvp.BasePresenter;

/**
 * 活动消息列表：分页加载（第一页加载后标记活动消息已读），点击消息打开对应活动.
 */
public class ActivitiesSMSPresenter extends BasePresenter<ActivitiesSMSActivity> {

    private static final int PAGE_SIZE = 20;

    /**
     * 加载界面当前 page 的活动消息.
     */
    public void loadActivitiesSMSs() {
        // Captured before the request, so the page-1 check below uses the page that was asked for
        // even if the view moves on.
        final int page = getView().page;
        UniverseModel.getInstance().getActivitiesSMSs(null, getView().keyword, page, PAGE_SIZE,
                new HttpErrorSubscriber<CommonPageDatas<SMS>>() {
                    @Override
                    public void onNext(CommonPageDatas<SMS> datas) {
                        getView().onDataLoaded(datas);
                        if (page == 1) {
                            // Runs only after the first page succeeds, so a failed or later page
                            // never marks messages read.
                            UniverseModel.getInstance().putArtivitiesSMSRead();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // null tells the view that the load failed, after super.onError has run.
                        getView().onDataLoaded(null);
                    }
                });
    }

    /**
     * 打开消息所指的活动：主持人或 DJ 进入主持界面，其他人进入活动详情.
     *
     * @param activitiesId 活动 id
     */
    public void openActivityDetails(String activitiesId) {
        getView().showLoading("正在跳转中...", true);
        ActiveModel.getInstance().getActivitiesDetails(activitiesId, new HttpErrorSubscriber<Activities>() {
            @Override
            public void onNext(Activities activities) {
                Intent intent;
                // The literal is the receiver, so a null flag counts as no. For example, isCompere
                // "yes" opens the host screen, while two null flags open the status screen.
                if ("YES".equalsIgnoreCase(activities.isCompere) || "YES".equalsIgnoreCase(activities.isDJ)) {
                    intent = new Intent(getView(), ActivitiesHostDetailsActivity.class);
                } else {
                    intent = new Intent(getView(), ActivitiesDetailsStatusActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putString("activities_id", activities.id);
                intent.putExtras(bundle);
                getView().startActivity(intent);
                // Loading is dismissed only after the new screen has been started. On error it is
                // dismissed without navigating.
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
