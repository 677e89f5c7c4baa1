// Stand-in for tsy pay's WeChat wrapper (com.tsy.sdk.pay.weixin.WXPay): billing without WeChat. Every
// payment is answered with NO_OR_LOW_WX (unpaid).
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXPay {

    public static final int NO_OR_LOW_WX = 1;

    private static WXPay instance;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay() {
    }

    /**
     * The context and wxAppId are ignored here, where the real init creates a WeChat API object
     * and registers the app id with it.
     */
    public static void init(Context context, String wxAppId) {
        if (instance == null) {
            instance = new WXPay();
        }
    }

    public static WXPay getInstance() {
        return instance;
    }

    /**
     * The answer comes on the main thread.
     */
    public void doPay(String payParam, final WXPayResultCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(NO_OR_LOW_WX);
                }
            }
        });
    }
}
