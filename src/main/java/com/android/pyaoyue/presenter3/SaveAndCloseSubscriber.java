/*
 * Subscriber for a profile edit's submit request. It keeps the screen it was given so both
 * outcomes can hide that screen's loading dialog. Success also closes the screen, while an error
 * leaves it open for another try.
 */
package com.android.pyaoyue.presenter3;

import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.util.AppUtils;

/**
 * 修改个人信息的提交结果：成功后提示并关闭界面，个人信息界面返回时会重新同步账号；出错时由 HttpErrorSubscriber 提示.
 */
class SaveAndCloseSubscriber extends HttpErrorSubscriber<ResultBean> {
    private final BaseActivity<?> view;

    SaveAndCloseSubscriber(BaseActivity<?> view) {
        this.view = view;
    }

    @Override
    public void onNext(ResultBean resultBean) {
        view.hideLoading();
        AppUtils.showToast("修改成功");
        view.finish();
    }

    @Override
    public void onError(Throwable e) {
        // The base class reports the error first, and only then is the dialog hidden.
        super.onError(e);
        view.hideLoading();
    }
}
