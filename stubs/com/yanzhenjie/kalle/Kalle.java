/*
 * Stand-in for Kalle (com.yanzhenjie.kalle), the HTTP client of the app's Kotlin side; it is not served
 * here. A small working replacement with the real names and only the members the app calls: requests
 * are built with Kalle.get/post/put/delete, pass the configured interceptors, are sent by OkHttp, and
 * their responses go through the configured Converter; the Callback hears of them on the main thread.
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Kalle {

    private static KalleConfig sConfig;
    private static ExecutorService sWorker;
    private static Handler sMain;

    private Kalle() {
    }

    public static synchronized void setConfig(KalleConfig config) {
        sConfig = config;
    }

    /** The settings given to setConfig, or default ones. */
    public static synchronized KalleConfig getConfig() {
        if (sConfig == null) sConfig = KalleConfig.newBuilder().build();
        return sConfig;
    }

    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(url, RequestMethod.GET);
    }

    public static SimpleUrlRequest.Api delete(String url) {
        return new SimpleUrlRequest.Api(url, RequestMethod.DELETE);
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url, RequestMethod.POST);
    }

    public static SimpleBodyRequest.Api put(String url) {
        return new SimpleBodyRequest.Api(url, RequestMethod.PUT);
    }

    /** Where requests run: a small pool of daemon threads. */
    public static synchronized ExecutorService worker() {
        if (sWorker == null) {
            sWorker = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "kalle");
                t.setDaemon(true);
                return t;
            });
        }
        return sWorker;
    }

    /** Runs on the main thread. */
    public static synchronized void main(Runnable runnable) {
        if (sMain == null) sMain = new Handler(Looper.getMainLooper());
        sMain.post(runnable);
    }
}
