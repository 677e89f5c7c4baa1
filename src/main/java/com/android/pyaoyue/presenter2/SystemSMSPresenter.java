/*
 * Same flow as the activity-message list, for system messages: the view's page and keyword go to
 * UniverseModel, and onDataLoaded gets the page, or null on failure.
 */
package com.android.pyaoyue.presenter2;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.UniverseModel;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.SMS;
import com.android.pyaoyue.ui.activity.universe.SystemSMSActivity;
import com.oblatec.core.mvp.BasePresenter;

/**
 * 系统消息列表：分页加载，第一页加载后标记系统消息已读.
 */
public class SystemSMSPresenter extends BasePresenter<SystemSMSActivity> {

    private static final int PAGE_SIZE = 20;

    /**
     * 加载界面当前 page 的系统消息.
     */
    public void loadSystemSMSs() {
        // Read once before the call, so the read marker follows the requested page. A reply for
        // page 2 never marks messages read, even if the view has reset to page 1.
        final int page = getView().page;
        UniverseModel.getInstance().getSystemSMSs(null, getView().keyword, page, PAGE_SIZE,
                new HttpErrorSubscriber<CommonPageDatas<SMS>>() {
                    @Override
                    public void onNext(CommonPageDatas<SMS> datas) {
                        getView().onDataLoaded(datas);
                        if (page == 1) {
                            UniverseModel.getInstance().putSysSMSRead();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onDataLoaded(null);
                    }
                });
    }
}
