/*
 * Refreshes the logged-in user's profile for the user-centre fragment. With no stored account, or
 * one with an empty id, it clears all activities, deletes the stored account, posts 2 on the event
 * bus and restarts at the login screen in a fresh task. Otherwise it fetches the profile by id,
 * keeps the cached userId and token on the result, saves it and passes it to the fragment.
 */
package com.android.pyaoyue.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.UserInfoModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.fragment.UserCenterFragment;
import com.oblatec.core.mvp.BasePresenter;
import com.oblatec.core.util.ActivityStack;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.RxBus;

public class UserInfoPresenter extends BasePresenter<UserCenterFragment> {

    public void loadUserInfo() {

        if (AccountModel.getInstance().getAccount() == null || TextUtils.isEmpty(AccountModel.getInstance().getAccount().id)) {
            ActivityStack.finishAll();  //清空所有活动
            AccountModel.getInstance().deleteAccount(); //删除用户信息
            RxBus.getInstance().post(2);
            Intent intent = new Intent(getView().getActivity(), UserLoginActivity.class);
            // NEW_TASK together with CLEAR_TASK leaves the login screen as the only activity in a
            // new task, so Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getView().getActivity().startActivity(intent);
            getView().getActivity().finish();
        }

        Account account = AccountModel.getInstance().getAccount();
        // When no account is stored, the method stops with a toast and makes no request.
        if (account == null) {

            AppUtils.showToast("用户编号为空！");
            return;
        }
        String id = account.id;

        // The response replaces the stored account when saved, so userId and token are taken from
        // this cached copy and copied onto the result before saving.
        Account cached = AccountModel.getInstance().getAccount();

        UserInfoModel.getInstance().getUserInfo(id, new HttpErrorSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                if (account != null) {
                    account.userId = cached.userId;
                    account.token = cached.token;
                    AccountModel.getInstance().saveAccount(account);
                    getView().onDataLoaded(account);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
