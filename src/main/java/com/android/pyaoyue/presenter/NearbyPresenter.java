/*
 * Fetches activities near a given longitude and latitude, always with the order value "ALL", and
 * passes a non-null list to the fragment's showActivities. Errors are left to the shared
 * subscriber, so the fragment keeps whatever it showed before.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.ActiveModel;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.ui.fragment.MainNearByFragment;
import com.oblatec.core.mvp.BasePresenter;

import java.util.List;

public class NearbyPresenter extends BasePresenter<MainNearByFragment> {

    public void loadNearbyActivities(double longitude, double latitude) {


        // This value is fixed, so callers cannot choose another order through this method.
        String order = "ALL";

        ActiveModel.getInstance().getActiveListNearBy(longitude, latitude, order, new HttpErrorSubscriber<List<Activities>>() {


            @Override
            public void onNext(List<Activities> activity) {
                super.onNext(activity);
                if (activity != null) {
                    getView().showActivities(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
