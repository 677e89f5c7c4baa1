package com.oblatec.core.util;

import a.a.i;

public final class RxBus {

    private static RxBus instance;
    /**
     * One subject shared by every caller of post and subscribe.
     */
    private com.b.a.c_2<Object> subject = null;

    private RxBus(){
        subject = com.b.a.b_2.a().b();
    }

    public static RxBus getInstance(){
        if(instance == null){
            synchronized (RxBus.class) {
                // Checked again inside the lock so two threads racing here create only one bus.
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
    public <T> a.a.b.b_2 subscribe(Class<T> type, i scheduler, a.a.d.d_2<T> onNext, a.a.d.d_2 throwable){
        return toObservable(type).a(scheduler).a(onNext, throwable);
    }

    public <T> a.a.e_2<T> toObservable(Class<T> type){
        return subject.b(type);
    }

    /**
     * 取消订阅
     */
    public void unsubscribe(a.a.b.b_2 disposable){
        // Null or already disposed handles are ignored, so repeated calls do nothing.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * 发送消息
     */
    public void post(Object obj){
        subject.accept(obj);
    }
}
