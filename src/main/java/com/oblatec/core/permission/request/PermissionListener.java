/*
 * Outcome callbacks from dispatchResults: at most one result method is called, then onFinished.
 */
package com.oblatec.core.permission.request;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {
    public void onDenied(String[] names);

    public void onAllGranted();

    public void onPermanentlyDenied(String[] names);

    public void onFinished();
}
