/*
 * Loads the home list of activities one page at a time, twenty items per page. The page number,
 * keyword, city code and coordinates are read straight from the fragment's fields at call time.
 * One entry point adds a start and end time filter and the other does not. Both pass each returned
 * page to showPage.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.ui.fragment.MainHomeFragment;
import com.oblatec.core.mvp.BasePresenter;

public class MainHomePresenter extends BasePresenter<MainHomeFragment> {

    public void loadActivitiesByTime(String startTime, String endTime) {
        // The fragment owns paging and this presenter never advances pageNo, so the caller sets it
        // before each call.
        int page = getView().pageNo;
        String title = getView().keyword;
        String cityCode = getView().cityCode;
        double longitude = getView().longitude;
        double latitude = getView().latitude;

        // Page size is fixed at 20; arguments go as page, size, title, city, start, end,
        // longitude, latitude.
        ActiveModel.getInstance().getActiveListByTime(page, 20, title, cityCode, startTime, endTime, longitude,
                latitude, new HttpErrorSubscriber<CommonPageDatas<Activities>>() {
                    @Override
                    public void onNext(CommonPageDatas<Activities> activitiesCommonPageDatas) {
                        super.onNext(activitiesCommonPageDatas);
                        getView().showPage(activitiesCommonPageDatas);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed time-filtered load switches the fragment to its empty state;
                        // the unfiltered loader below leaves the current list in place.
                        getView().showEmpty();
                    }
                });
    }

    public void loadActivities() {
        int page = getView().pageNo;
        String title = getView().keyword;
        String cityCode = getView().cityCode;
        double longitude = getView().longitude;
        double latitude = getView().latitude;
        ActiveModel.getInstance().getActiveList(page, 20, title, cityCode, longitude, latitude, new HttpErrorSubscriber<CommonPageDatas<Activities>>() {
            @Override
            public void onNext(CommonPageDatas<Activities> activitiesCommonPageDatas) {
                super.onNext(activitiesCommonPageDatas);
                getView().showPage(activitiesCommonPageDatas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
