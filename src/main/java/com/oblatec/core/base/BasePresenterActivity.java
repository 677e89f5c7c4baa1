package com.oblatec.core.base;

import com.oblatec.core.mvp.BasePresenter;

/**
 * 带 Presenter 的页面, 同 {@link BaseMvpActivity}
 */
public class BasePresenterActivity<P extends BasePresenter> extends BaseActivity<P> {
}
