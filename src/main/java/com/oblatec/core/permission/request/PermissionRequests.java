package com.oblatec.core.permission.request;

import android.support.v4.app.FragmentActivity;

/**
 * Api 入口
 */

public class PermissionRequests {
    /**
     * @param activity 需要申请权限的现场所在的 activity
     * @return PermissionBuilder 权限填写构建器
     */
    public static PermissionBuilder builderFor(FragmentActivity activity) {
        // Returns the same builder for an activity while its fragment stays registered.
        return PermissionFragmentManager.getInstance().builderFor(activity);
    }
}
