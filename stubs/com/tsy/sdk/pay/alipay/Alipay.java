// Stand-in for tsy pay's Alipay wrapper (com.tsy.sdk.pay.alipay.Alipay): billing without Alipay. Every
// payment is answered as cancelled (unpaid).
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Alipay {

    private final AlipayResultCallBack callback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    /**
     * The context and params are ignored here, where the real wrapper hands params to the Alipay
     * SDK to pay.
     */
    public Alipay(Context context, String params, AlipayResultCallBack callback) {
        this.callback = callback;
    }

    /**
     * The answer comes on the main thread.
     */
    public void doPay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
