/*
 * Receives JPush tag, alias, check-tag and mobile-number results and turns each into one log line
 * under a fixed tag. Every callback funnels into logResult with its operation name, and the only
 * state kept is the lazily created singleton.
 */
package com.android.pyaoyue.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * 处理 JPush 标签、别名、手机号操作的结果：errorCode 为 0 表示成功，其余记录为失败.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    private static TagAliasOperatorHelper instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("alias", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("check tag", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("mobile number", jPushMessage);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        logResult("tag", jPushMessage);
    }

    /**
     * Error code 0 logs at info level and any other code logs at error level with the code. For
     * example, a failed alias call with sequence 7 and code 5 logs "alias operation failed,
     * sequence 7, errorCode 5".
     */
    private void logResult(String operation, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            JPushLogger.info(TAG, operation + " operation succeeded, sequence " + jPushMessage.getSequence());
        } else {
            JPushLogger.error(TAG, operation + " operation failed, sequence " + jPushMessage.getSequence()
                    + ", errorCode " + jPushMessage.getErrorCode());
        }
    }
}
