package com.oblatec.core.base;

import com.oblatec.core.mvp.BasePresenter;

/**
 * 带标题栏(titleLayout)的 MVP 页面, 同 {@link BaseMvpActivity}
 */
public class BaseMvpTitleActivity<P extends BasePresenter> extends BaseActivity<P> {
}
