/*
 * Shared ending for the register and bind-phone requests. The returned account is saved, the
 * caller's message is toasted, and the app restarts at the main tabs in a fresh task. The caller
 * shows the loading dialog, and both outcomes dismiss it.
 */
package com.android.pyaoyue.presenter3;

import android.content.Intent;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.bean.Account;
import com.android.pyaoyue.ui.activity.TabMainActivity;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.util.ActivityStack;
import com.oblatec.core.util.AppUtils;

/**
 * 注册或绑定后即登录：保存账号（之后的请求带上它的 token），关闭其他界面，进入主界面.
 */
class SignedInSubscriber extends HttpErrorSubscriber<Account> {
    private final BaseActivity<?> view;
    private final String message;

    SignedInSubscriber(BaseActivity<?> view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onNext(Account account) {
        view.dismissLoading();
        AccountModel.getInstance().saveAccount(account);
        AppUtils.showToast(message);
        // All stacked screens are finished and the new task is started with CLEAR_TASK, so Back
        // from the main tabs cannot return to the sign-in screens. view is still the Intent's
        // context and is finished explicitly at the end.
        ActivityStack.finishAll();
        Intent intent = new Intent(view, TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        view.startActivity(intent);
        view.finish();
    }

    @Override
    public void onError(Throwable e) {
        // On failure nothing is saved and the screen stays open.
        super.onError(e);
        view.dismissLoading();
    }
}
