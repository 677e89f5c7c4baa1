/*
 * Turns an activity's forwarded permission results into one callback outcome. setCallback records
 * a request code and its callback, and onRequestPermissionsResult accepts non-empty results only
 * for the last recorded code. Denials the activity no longer shows a rationale for are marked as
 * permanently denied. notifyResults sorts the items into three groups, calls one outcome method
 * and then onFinished, and clears the list. The rationale check is left to subclasses, and
 * forActivity supplies one backed by ActivityCompat.
 */
package com.oblatec.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的权限申请类
 */

public abstract class PermissionRequester implements PermissionDelegate {

    // 永久拒绝的结果码
    private static final int PERMISSION_PERMANENTLY_DENIED = 111;

    /**
     * Items for the result being reported; the list is emptied at the end of notifyResults whether
     * or not a callback exists.
     */
    private List<PermissionItem> requests = new ArrayList<>();
    private SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    /**
     * Last code passed to setCallback (0 before any call); results carrying an earlier code are
     * dropped.
     */
    private int requestCode;

    /**
     * Private, so only the nested subclass can extend this class.
     */
    private PermissionRequester() {
    }

    /**
     * 将activity 封装成PermissionDelegate ,代理它去申请权限
     *
     * @param activity 当前activity 或 fragment 所在的activity
     * @see PermissionRequester.ActivityPermissionRequester
     */
    public static PermissionDelegate forActivity(Activity activity) {
        return new ActivityPermissionRequester(activity);
    }


    /**
     * 是否是被永久拒绝
     * 永久拒绝的条件:
     * 这个权限被用户拒绝,且不再需要显示申请理由时,这个权限会被永久拒绝
     * 具体注意{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)}
     */
    private boolean isPermanentlyDenied(String permission, int grantResult) {
        // A DENIED result for a permission with no rationale left to show yields true; DENIED with
        // a rationale stays a plain denial.
        return grantResult == PackageManager.PERMISSION_DENIED
                && !shouldShowRationale(permission);
    }

    /**
     * 登记本轮申请的请求码与回调, 结果按这个请求码交给回调
     */
    @Override
    public void setCallback(int requestCode, PermissionCallback callback) {
        this.requestCode = requestCode;
        // A later call with the same code replaces the callback for that code.
        callbacks.put(requestCode, callback);
    }

    /**
     * 结果向外公布
     */
    protected void notifyResults() {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            List<String> allGranted = null;
            List<String> denied = null;
            List<String> permanentlyDenied = null;
            for (PermissionItem request : requests) {
                // Codes other than these three fall through unrecorded.
                switch (request.getCode()) {
                    case PackageManager.PERMISSION_GRANTED:
                        if (allGranted == null) {
                            allGranted = new ArrayList<>();
                        }
                        allGranted.add(request.getName());
                        break;
                    case PackageManager.PERMISSION_DENIED:
                        if (denied == null) {
                            denied = new ArrayList<>();
                        }
                        denied.add(request.getName());
                        break;
                    case PERMISSION_PERMANENTLY_DENIED:
                        if (permanentlyDenied == null) {
                            permanentlyDenied = new ArrayList<>();
                        }
                        permanentlyDenied.add(request.getName());
                }
            }
            // Only the most severe group is reported: results of GRANTED, DENIED and permanently
            // denied produce just onPermanentlyDenied with one name. With an empty list no outcome
            // method runs, but onFinished still does.
            if (permanentlyDenied != null) {
                callback.onPermanentlyDenied(permanentlyDenied.toArray(new String[permanentlyDenied.size()]));
            } else if (denied != null) {
                callback.onDenied(denied.toArray(new String[denied.size()]));
            } else if (allGranted != null) {
                callback.onAllGranted();
            }
            callback.onFinished();
        }
        requests.clear();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Such results leave requests and the callback untouched.
        if (permissions.length == 0 || requestCode != this.requestCode) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            //        永久拒绝的判断
            if (isPermanentlyDenied(permissions[i], grantResults[i])) {
                requests.add(new PermissionItem(permissions[i], PERMISSION_PERMANENTLY_DENIED));
            } else {
                requests.add(new PermissionItem(permissions[i], grantResults[i]));
            }
        }
        notifyResults();
    }

    static final class ActivityPermissionRequester extends PermissionRequester {
        private Activity activity;

        public ActivityPermissionRequester(@Nullable Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldShowRationale(@NonNull String permission) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
    }


}
