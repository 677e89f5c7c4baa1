/*
 * RxJava observer base whose callbacks all do nothing, so items, errors and completion are ignored
 * unless a subclass overrides them.
 */
package com.oblatec.core.rx;

/**
 * @描述RxJava 订阅,数据返回处理
 */

public class ResponseSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    private final String TAG = "ServiceResponse";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
