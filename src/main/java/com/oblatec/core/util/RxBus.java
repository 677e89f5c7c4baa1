/*
 * Process-wide event bus: post pushes any object into one relay, and each subscriber receives only
 * events of its requested type posted after it subscribed, on its chosen scheduler.
 */
package com.oblatec.core.util;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class RxBus {

    private static RxBus instance;
    private Relay<Object> subject = null;

    private RxBus(){
        // Serializing lets post be called from several threads while each subscriber still sees
        // events one at a time; a relay never completes or errors.
        subject = PublishRelay.create().toSerialized();
    }

    public static RxBus getInstance(){
        if(instance == null){
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册订阅事件
     */
    public <T> Disposable subscribe(Class<T> type, Scheduler scheduler, Consumer<T> onNext, Consumer onError){
        return toObservable(type).observeOn(scheduler).subscribe(onNext, onError);
    }

    public <T> Observable<T> toObservable(Class<T> type){
        // ofType is an instanceof filter, so asking for a supertype also delivers its subclasses.
        return subject.ofType(type);
    }

    /**
     * 取消订阅
     */
    public void unsubscribe(Disposable disposable){
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * 发送消息
     */
    public void post(Object event){
        subject.accept(event);
    }
}
