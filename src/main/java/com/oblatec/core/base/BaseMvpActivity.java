package com.oblatec.core.base;

import com.oblatec.core.mvp.BasePresenter;

/**
 * MVP 页面: Presenter 由子类的 {@link com.oblatec.core.mvp.BindPresenter} 注解在 onCreate 里创建并绑定,
 * 见 {@link BaseActivity}
 */
public class BaseMvpActivity<P extends BasePresenter> extends BaseActivity<P> {
}
