/*
 * Handles JPush broadcasts. It stores the registration id, logs messages and notifications, and
 * signals the RxBus when a notification arrives. When the user taps a notification, it opens a
 * screen chosen by the msgType in the notification's extra JSON. The registration id is kept in
 * PrefCache under JP_REG_ID and in the static registrationId field. registerDevice later sends
 * that field to the server with the device id and the account's userId.
 */
package com.android.pyaoyue.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util.PrefCache;
import com.android.pyaoyue.http.HttpErrorSubscriber;
import com.android.pyaoyue.util.NetworkUtils;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.SystemModel;
import com.android.pyaoyue.modle.bean.ResultBean;
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity;
import com.android.pyaoyue.ui.activity.universe.SystemSMSActivity;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.RxBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom message receiver
 * <p>
 * 自定义Receiver
 */
public class MyJpushReceiver extends BroadcastReceiver {

    /**
     * Loaded from PrefCache once when the class is first used, and reloaded after each
     * REGISTRATION broadcast. registerDevice sends whatever value the field holds at that moment.
     */
    public static String registrationId = PrefCache.instance.loadString("JP_REG_ID");

    /**
     * Dispatches on the intent action string. Every branch runs inside one try block, so a missing
     * extra or malformed JSON is printed as a stack trace and the broadcast is otherwise ignored.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {

            // printBundle runs before the action is checked, so the extras are dumped to the log
            // for every action, including unhandled ones.
            JPushLogger.info("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // An empty id is not written, which leaves the earlier stored id in place. The
                // field is then refreshed from the cache rather than from regId, so it matches
                // what is actually saved.
                if (!"".equals(regId)) {
                    PrefCache.instance.save("JP_REG_ID", regId);
                }
                registrationId = PrefCache.instance.loadString("JP_REG_ID");
                Log.e("JIGUANG-Example", "regId==" + regId);
                Log.e("JIGUANG-Example", "Utils.getDeviceIMEI(context)==" + AppUtils.getDeviceId2(context));
                Log.e("JIGUANG-Example", "AccountModel.getInstance().getAccount().id==" + AccountModel.getInstance().getAccount().id);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                // Publishes the Integer 1 on the RxBus for every received notification; no
                // notification data is sent with it.
                RxBus.getInstance().post(1);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                // The extra must be JSON that holds both actId and msgType. getString and getInt
                // throw when either is missing, which ends handling through the catch below, even
                // for msgType 1, where actId is unused.
                final JSONObject extra = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                final String actId = extra.getString("actId");
                final int msgType = extra.getInt("msgType");
                Intent i;
                // msgType 1 opens the system message screen with no extras. 2 and 3 open the
                // activity details screen with activities_id plus a sign-in or sign-out flag set
                // to true. 4 and 5 pass only activities_id. Any other value returns without
                // starting a screen.
                switch (msgType) {
                    case 1://系统消息
                        i = new Intent(context, SystemSMSActivity.class);
                        // NEW_TASK is required because the receiver's context is not an Activity.
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target in its task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case 2://签到
                        i = new Intent(context, ActivitiesDetailsStatusActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("activities_id", actId);
                        bundle1.putBoolean("activities_signin", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtras(bundle1);
                        break;
                    case 3://签退
                        i = new Intent(context, ActivitiesDetailsStatusActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("activities_id", actId);
                        bundle2.putBoolean("activities_signout", true);
                        i.putExtras(bundle2);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case 4:
                        i = new Intent(context, ActivitiesDetailsStatusActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("activities_id", actId);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtras(bundle4);
                        break;

                    case 5:
                        i = new Intent(context, ActivitiesDetailsStatusActivity.class);
                        Bundle bundle11 = new Bundle();
                        bundle11.putString("activities_id", actId);
                        i.putExtras(bundle11);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    default:
                        return;
                }
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                JPushLogger.warn("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                JPushLogger.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Reads NOTIFICATION_ID as an int and CONNECTION_CHANGE as a boolean, expands EXTRA into
        // one line per JSON key, and prints every other key through Bundle.get. For example, an
        // EXTRA of {"msgType":2} adds the line key:cn.jpush.android.EXTRA, value: [msgType - 2].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    JPushLogger.debug("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON is only logged, and the loop goes on with the remaining keys,
                    // so the rest of the dump is kept.
                    JPushLogger.error("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * 注册设备推送码
     */
    public static void registerDevice(Context context) {
        // Sends the device id, the current account's userId as memberId, and the static
        // registrationId as they are at call time.
        Map<String, Object> params = new HashMap<>();
        // 设备序列号
        params.put("deviceSn", AppUtils.getDeviceId2(context));
        //  memberId 用户编号
        params.put("memberId", AccountModel.getInstance().getAccount().userId);
        // registrationId 推送码
        params.put("registrationId", registrationId);

        RequestBody body = NetworkUtils.buildJsonBody(params);
        // A null body ends the call without sending a request, so no subscriber method runs.
        if (body == null) {
            return;
        }
        SystemModel.getInstance().registDevice(body, new HttpErrorSubscriber() {

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to ResultBean before it is handled.
                handleResult((ResultBean) o);
            }

            public void handleResult(ResultBean result) {
                // The base subscriber's onNext runs first, and then the result is logged.
                super.onNext(result);
                Log.e("JIGUANG-Example", result.toString());
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to HttpErrorSubscriber's own handling; nothing is logged here.
                super.onError(e);
            }
        });

    }

}
