/*
 * Wraps the two membership calls, listing VIP products and fetching a WeChat pay order. Each is
 * sent through RetrofitModel's shared ServiceAPI and SchedulerTransformer to the caller's
 * subscriber.
 */
package com.android.pyaoyue.modle;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.VIP;
import com.android.pyaoyue.modle.bean.WXOrder;
import com.oblatec.core.rx.SchedulerTransformer;

/**
 * 与会员服务（VIP 套餐、支付订单）有关请求的 Api.
 */
public class MemberModel extends BaseModel {
    /**
     * 获取实例.
     *
     * @return the instance
     */
    public static MemberModel getInstance() {
        return getInstance(MemberModel.class);
    }

    /**
     * 获取 VIP 套餐.
     *
     * @param subscriber the subscriber
     */
    public void getVipProducts(HttpErrorSubscriber<VIP> subscriber) {
        // Takes no arguments, and the reply arrives as one VIP bean.
        RetrofitModel.getServiceAPI().getVipProducts().compose(new SchedulerTransformer<VIP>())
                .subscribe(subscriber);
    }

    /**
     * 获取微信支付订单.
     *
     * @param productId  套餐 id
     * @param payType    支付方式
     * @param subscriber the subscriber
     */
    public void getWXPayOrder(String productId, String payType, HttpErrorSubscriber<WXOrder> subscriber) {
        // productId and payType are sent unchecked, and the WXOrder reply goes only to the
        // subscriber.
        RetrofitModel.getServiceAPI().getWXPayOrder(productId, payType).compose(new SchedulerTransformer<WXOrder>())
                .subscribe(subscriber);
    }
}
