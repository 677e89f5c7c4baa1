/*
 * Overrides the createPresenter hook with a no-op, so BaseActivity.onCreate creates nothing.
 * initPresenter then runs BaseActivity's creation logic when the subclass calls it.
 */
package com.oblatec.core.base;

import com.oblatec.core.mvp.BasePresenter;

/**
 * MVP 页面, 但 Presenter 不在 onCreate 里自动创建: 子类在布局绑定好之后调用 {@link #initPresenter()},
 * 之后 getPresenter() 才可用
 */
public class MvpActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void createPresenter() {
    }

    /**
     * 按 {@link com.oblatec.core.mvp.BindPresenter} 创建 Presenter 并绑定本页面
     */
    public void initPresenter() {
        super.createPresenter();
    }
}
