/*
 * Receives JPush results for tag, alias, tag-check and mobile-number operations. Each result goes
 * first to the shared TagAliasOperatorHelper singleton, then to the base receiver's own handler.
 */
package com.android.pyaoyue.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Custom message listener
 * <p/>
 * 将标签、别名和手机号操作的结果交给 TagAliasOperatorHelper 处理
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {


    /**
     * Every override follows the same pattern: it forwards the context and message unchanged to
     * the helper, then calls the superclass method.
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Mobile-number results go through the same helper instance as tag and alias results.
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
