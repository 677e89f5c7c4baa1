package com.android.pyaoyue.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry that registers receivers on one context and keeps at most one receiver per
 * action.
 */
public class BroadcastManager {

    private Map<String, BroadcastReceiver> receivers;
    private Context context;
    private static BroadcastManager instance;

    private BroadcastManager(Context context) {
        // Keeps the application context so the singleton never holds on to an Activity passed in.
        this.context = context.getApplicationContext();
        receivers = new HashMap<>();

    }

    /**
     * 获取对象实例
     */
    public static BroadcastManager getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and later arguments
        // are ignored.
        if (null == instance) {
            synchronized (BroadcastManager.class) {
                if (null == instance) {
                    instance = new BroadcastManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 注册广播监听
     *
     * @param action
     * @param receiver
     */
    public void registerReceiver(String action, BroadcastReceiver receiver) {
        try {
            // 注册广播接收者，需要手动注销，否则会造成内存泄漏
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            context.registerReceiver(receiver, filter);
            // A later receiver for the same action replaces this map entry, and the earlier one is
            // unregistered.
            BroadcastReceiver old = receivers.put(action, receiver);
            if (old != null) {
                context.unregisterReceiver(old);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 注销广播监听
     *
     * @param action 广播类型
     */
    public void unregisterReceiver(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * @param action 广播类型
     * @param extras 附加参数
     */
    public void sendBroadcast(String action, Map<String, String> extras) {
        Intent intent = new Intent();
        intent.setAction(action);

        // extras must be non-null; an empty map sends the bare action. All extras are strings.
        for (Map.Entry<String, String> item : extras.entrySet()) {
            intent.putExtra(item.getKey(), item.getValue());
        }
       context.sendBroadcast(intent);
    }

}
