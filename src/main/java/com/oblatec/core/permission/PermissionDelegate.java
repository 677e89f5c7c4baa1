package com.oblatec.core.permission;

import android.support.annotation.NonNull;

/**
 * Receives system permission results and answers rationale queries. grantResults must line up with
 * permissions index by index.
 */
public interface PermissionDelegate {

    /**
     * 权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  申请权限列表
     * @param grantResults 申请权限结果列表,对应permissions
     * @see ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 是否显示显示拒绝申请dialog
     *
     * @param permission 权限名
     * @see ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
     */
    public boolean shouldShowRationale(@NonNull String permission);

    /**
     * 登记请求码对应的结果回调
     *
     * @param requestCode 请求码
     * @param callback    结果回调
     */
    public void setCallback(int requestCode, PermissionCallback callback);


}
