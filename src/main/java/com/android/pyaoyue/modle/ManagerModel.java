/*
 * Wraps the staff endpoints for hosts and DJs: an application, an intent application that needs no
 * approval, and the host's view of staff groups. Each call goes through RetrofitModel's shared
 * ServiceAPI and SchedulerTransformer to the caller's subscriber. The single instance comes from
 * BaseModel.getInstance.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.GroupManager;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.util.NetworkUtils;
import com.oblatec.core.rx.SchedulerTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 与活动工作人员（主持人、DJ）有关请求的 Api.
 */
public class ManagerModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static ManagerModel getInstance() {
        return getInstance(ManagerModel.class);
    }

    /**
     * 报名申请.
     *
     * @param body       the body
     * @param subscriber the subscriber
     */
    public void apply(RequestBody body, HttpErrorSubscriber<ResultBean> subscriber) {
        // The caller builds the whole body here, while intentConfeStaffApply builds its own body
        // from one value.
        RetrofitModel.getServiceAPI().apply(body).compose(new SchedulerTransformer<ResultBean>())
                .subscribe(subscriber);
    }

    /**
     * 无需审核的工作人员意向申请.
     *
     * @param type       申请类型："COMPERE" 主持人，"DJ"
     * @param subscriber the subscriber
     */
    public void intentConfeStaffApply(String type, HttpErrorSubscriber<ResultBean> subscriber) {
        // The body carries only applyType. For example, type "DJ" gives the map {applyType=DJ},
        // which NetworkUtils.buildJsonBody turns into the request body.
        Map<String, Object> params = new HashMap<>();
        params.put("applyType", type);
        RetrofitModel.getServiceAPI().intentConfeStaffApply(NetworkUtils.buildJsonBody(params))
                .compose(new SchedulerTransformer<ResultBean>()).subscribe(subscriber);
    }

    /**
     * 主持人查看的工作人员分组.
     *
     * @param actId      活动 id
     * @param subscriber the subscriber
     */
    public void staffGroupOfCompare(String actId, HttpErrorSubscriber<List<GroupManager>> subscriber) {
        // Takes the activity id rather than actConfeId and returns a list.
        RetrofitModel.getServiceAPI().staffGroupOfCompare(actId).compose(new SchedulerTransformer<List<GroupManager>>())
                .subscribe(subscriber);
    }
}
