/*
 * Lazy singleton that holds one PermissionDelegate for each activity class name. getRequester
 * creates one through PermissionRequester.forActivity on first use and returns the cached one
 * after that.
 */
package com.oblatec.core.permission;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    private static PermissionManager instance;
    private final Map<String, PermissionDelegate> requesters = new HashMap<>();

    private PermissionManager() {
    }


    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }


    /**
     * 根据activity 来生产对应的权限请求发起者(request)
     * 使用{@link PermissionRequester#forActivity(Activity)}得到相应requester
     *
     * @return 与该activity 类对应的request对象
     */
    public PermissionDelegate getRequester(Activity activity) {
        // Keyed by class name rather than instance, so later instances of the same activity class
        // receive the cached requester until release removes the entry.
        PermissionDelegate permissionDelegate = requesters.get(activity.getClass().getName());

        if (permissionDelegate == null) {
            permissionDelegate = PermissionRequester.forActivity(activity);
            requesters.put(activity.getClass().getName(), permissionDelegate);
        }
        return permissionDelegate;
    }


    /**
     * 释放，移除使用过的对象，保证可以继续获取新的request
     * 注:当一个activity的生命周期结束时一定要使用release方法
     * {@link android.app.Activity#onDestroy()}
     */
    public void release(Activity activity) {
        requesters.remove(activity.getClass().getName());
    }


}
