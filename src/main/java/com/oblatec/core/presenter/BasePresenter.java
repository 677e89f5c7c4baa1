package com.oblatec.core.presenter;

/**
 * 与 {@link com.oblatec.core.mvp.BasePresenter} 相同, 只是旧的包名
 */
public class BasePresenter<V> extends com.oblatec.core.mvp.BasePresenter<V> {
}
