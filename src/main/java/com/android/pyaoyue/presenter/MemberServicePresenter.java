/*
 * Backs the membership purchase screen. It loads the VIP product list, requests a payment order
 * for a chosen product, reads the server time and refreshes the stored account. Results other than
 * the product list reach one handleResult callback with an integer tag that tells them apart: 1
 * for server time, 2 for the payment order and 4 for the refreshed account. Null payloads are
 * dropped without calling the view.
 */
package com.android.pyaoyue.presenter;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.MemberModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.modle.bean.Time;
import com.android.pyaoyue.modle.bean.VIP;
import com.android.pyaoyue.modle.bean.WXOrder;
import com.android.pyaoyue.ui.activity.MemberServiceActivity;
import com.oblatec.core.mvp.BasePresenter;

public class MemberServicePresenter extends BasePresenter<MemberServiceActivity> {
    public void loadVipProducts() {
        MemberModel.getInstance().getVipProducts(new HttpErrorSubscriber<VIP>() {
            @Override
            public void onNext(VIP vip) {
                super.onNext(vip);
                if (vip != null) {
                    getView().showVipList(vip);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * productId and outerPoolPayCode are forwarded unchanged, and the resulting order reaches the
     * view with tag 2.
     */
    public void loadWXPayOrder(String productId, String outerPoolPayCode) {
        MemberModel.getInstance().getWXPayOrder(productId, outerPoolPayCode, new HttpErrorSubscriber<WXOrder>() {
            @Override
            public void onNext(WXOrder order) {
                super.onNext(order);
                if (order != null) {
                    getView().handleResult(order, 2);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    public void loadServerTime() {
        SystemModel.getInstance().getServerTime(new HttpErrorSubscriber<Time>() {
            @Override
            public void onNext(Time time) {
                super.onNext(time);
                if (time != null) {
                    getView().handleResult(time, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * A cached account must already exist, because its userId is read before the request is made.
     */
    public void syncAccountInfo() {

        getView().showLoading("数据同步中..", true);

        // The fetched Account is saved in place of the cached one, so userId and token are copied
        // from the copy captured here before saving, keeping the stored session values.
        final Account cached = AccountModel.getInstance().getAccount();

        UserInfoModel.getInstance().getUserInfo(cached.userId, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                // The dialog is hidden before the null check, so a null response still closes it.
                getView().hideLoading();
                if (account != null) {
                    account.userId = cached.userId;
                    account.token = cached.token;
                    AccountModel.getInstance().saveAccount(account);
                    getView().handleResult(account, 4);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
            }
        });
    }
}
