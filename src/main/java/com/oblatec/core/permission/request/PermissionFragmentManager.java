/*
 * Singleton that gives each FragmentManager one headless PermissionFragment, added under a fixed
 * tag, and one PermissionBuilder wired to it. builderFor looks the fragment up by tag, falls back
 * to the fragments map, and only then creates and commits a new one. The builder is created once
 * and stored on the fragment.
 */
package com.oblatec.core.permission.request;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * PermissionFragment 管理对象
 */

public class PermissionFragmentManager {

    /**
     * Off by default. When true, PermissionFragment verifies the manifest, and missing grants
     * below 6.0 throw.
     */
    static boolean checkManifest = false;

    private static final PermissionFragmentManager instance = new PermissionFragmentManager();
    /**
     * Covers the time before the asynchronous commit lands, when findFragmentByTag still returns
     * null, so two quick calls share one fragment. PermissionFragment.onDetach removes its entry.
     */
    final Map<FragmentManager, PermissionFragment> fragments = new HashMap<>();


    /**
     * 单例
     */
    static PermissionFragmentManager getInstance() {
        return instance;
    }

    private PermissionFragmentManager() {
    }

    /**
     * 获取权限构建器
     *
     * @param activity 当前发生权限申请的activity
     */
    public PermissionBuilder builderFor(FragmentActivity activity) {
        return builderFor(activity.getSupportFragmentManager());
    }


    /**
     * 获取权限构建器
     *
     * @param fragmentManager 当前发生权限申请的activity 或者 fragment 对应的fragment manager
     */
    public PermissionBuilder builderFor(FragmentManager fragmentManager) {
        PermissionFragment permissionFragment = getRequestFragment(fragmentManager);
        PermissionBuilder builder = permissionFragment.getBuilder();
        if (builder == null) {
            builder = new PermissionBuilder();
            builder.setHandler(permissionFragment);
            permissionFragment.setBuilder(builder);
        }
        return builder;
    }

    //得到PermissionFragment,
    PermissionFragment getRequestFragment(FragmentManager fragmentManager) {
        PermissionFragment permissionFragment =
                (PermissionFragment) fragmentManager.findFragmentByTag("com.sample.permission.manager");

        if (permissionFragment == null) {
            permissionFragment = fragments.get(fragmentManager);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                fragments.put(fragmentManager, permissionFragment);
                // commitAllowingStateLoss lets the add go through even after the host's state has
                // been saved.
                fragmentManager.beginTransaction()
                        .add(permissionFragment, "com.sample.permission.manager")
                        .commitAllowingStateLoss();
            }
        }
        return permissionFragment;
    }
}
