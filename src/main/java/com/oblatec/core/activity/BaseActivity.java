package com.oblatec.core.activity;

import com.oblatec.core.mvp.BasePresenter;

/**
 * 与 {@link com.oblatec.core.base.BaseActivity} 相同, 只是旧的包名
 */
public class BaseActivity<P extends BasePresenter> extends com.oblatec.core.base.BaseActivity<P> {
}
