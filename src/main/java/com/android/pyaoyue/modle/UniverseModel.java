/*
 * Wraps the activity-record and message-list calls of ServiceAPI. Each query method passes its
 * keyword, status and paging arguments unchanged to a ServiceAPI method, composes the Observable
 * with a SchedulerTransformer and subscribes the caller's HttpErrorSubscriber, which receives a
 * CommonPageDatas page. getActivitiesRecord picks one of two endpoints by type. The two
 * mark-as-read methods send their PUT without any subscriber, so callers get no callback about the
 * outcome.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.CommonPageDatas;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.modle.bean.SMS;
import com.oblatec.core.rx.SchedulerTransformer;

/**
 * 与宇宙有关请求的 Api.
 *
 */

public class UniverseModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static UniverseModel getInstance() {
        return getInstance(UniverseModel.class);
    }

    /**
     * 查询活动记录，type 为 1 时查询我参与的活动，否则查询我作为工作人员参加的活动.
     *
     * @param type              the type
     * @param subscriber        the subscriber
     */
    public void getActivitiesRecord(int type, String keyword, int pageNum, int pageSize,
                                    HttpErrorSubscriber<CommonPageDatas<Activities>> subscriber) {
        // Only the exact value 1 selects mineEnrollActList; 0, 2 or any other number falls through
        // to mineActStaffList.
        if (type == 1) {
            RetrofitModel.getServiceAPI().getActivitiesRecord(keyword,pageNum,pageSize).compose(new
                    SchedulerTransformer<CommonPageDatas<Activities>>()).subscribe(subscriber);
        } else {
            RetrofitModel.getServiceAPI().getActivitiesMyRecord(keyword,pageNum,pageSize).compose(new
                    SchedulerTransformer<CommonPageDatas<Activities>>()).subscribe(subscriber);
        }
    }

    /**
     * 活动消息列表
     *
     * @param subscriber the subscriber
     */
    public void getActivitiesSMSs(String status, String keyword, int pageNum, int pageSize,
                                  HttpErrorSubscriber<CommonPageDatas<SMS>> subscriber) {
        // Requests the /act list. Retrofit leaves a null status or keyword out of the query, while
        // pageNum and pageSize, being ints, are always sent.
        RetrofitModel.getServiceAPI().getActivitiesSMSs(status,keyword,pageNum,pageSize).compose(new
                SchedulerTransformer<CommonPageDatas<SMS>>()).subscribe(subscriber);
    }

    /**
     * 系统消息列表
     *
     * @param subscriber the subscriber
     */
    public void getSystemSMSs(String status, String keyword, int pageNum, int pageSize,
                              HttpErrorSubscriber<CommonPageDatas<SMS>> subscriber) {
        // Same parameters and handling as getActivitiesSMSs, but against the /sys list.
        RetrofitModel.getServiceAPI().getSystemSMSs(status,keyword,pageNum,pageSize).compose(new
                SchedulerTransformer<CommonPageDatas<SMS>>()).subscribe(subscriber);
    }

    /**
     * 消息列表
     *
     * @param subscriber the subscriber
     */
    public void getSMSs(String status, String keyword, int pageNum, int pageSize, HttpErrorSubscriber<CommonPageDatas<SMS>> subscriber) {
        // The unfiltered list at v1/message/message, with no /act or /sys suffix.
        RetrofitModel.getServiceAPI().getSMSs(status,keyword,pageNum,pageSize).compose(new
                SchedulerTransformer<CommonPageDatas<SMS>>()).subscribe(subscriber);
    }

    /**
     * 成员参与活动列表
     */
    public void memberEnrollActList(String keyword, String memberId, int pageNum, int pageSize, HttpErrorSubscriber<CommonPageDatas<Activities>> subscriber) {
        // memberId chooses whose enrolled activities are listed; getActivitiesRecord has no member
        // argument.
        RetrofitModel.getServiceAPI().memberEnrollActList(keyword,memberId,pageNum,pageSize).compose(new
                SchedulerTransformer<CommonPageDatas<Activities>>()).subscribe(subscriber);
    }

    /**
     * 标记活动消息已读
     */
    public void putArtivitiesSMSRead() {
        // subscribe() with no arguments starts the PUT and discards the ResultBean. The request
        // carries no body or id.
        RetrofitModel.getServiceAPI().putArtivitiesSMSRead().compose(new SchedulerTransformer<ResultBean>()).subscribe();
    }

    /**
     * 标记系统消息已读
     */
    public void putSysSMSRead() {
        // Same fire-and-forget pattern as putArtivitiesSMSRead, sent to the SYS_MSG path.
        RetrofitModel.getServiceAPI().putSysSMSRead().compose(new SchedulerTransformer<ResultBean>()).subscribe();
    }
}
