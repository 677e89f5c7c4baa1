/*
 * Headless support Fragment that runs one permission round and reports it to a PermissionListener.
 * request stores the names as pending items and, once the fragment is attached, checks them:
 * granted ones get their code at once, and on Android 6.0 and above the rest move into
 * permissionsToRequest. setListener, or onAttach if the listener came first, then calls doRequest,
 * which either asks the system or dispatches straight away. Results are appended to the pending
 * list, and dispatchResults reports the outcome and clears the round, so request must come before
 * listen in each round.
 */
package com.oblatec.core.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PermissionFragment 负责所有Permission相关 事宜, 权限的检测,申请,
 * 同时持有权限构建器
 */
public class PermissionFragment extends Fragment implements PermissionHandler {
    // 尚未得到结果的权限码
    private static final int PERMISSION_PENDING_REQUEST = -111;
    // 永久拒绝的结果码
    private static final int PERMISSION_PERMANENTLY_DENIED = 111;

    /**
     * Items of the current round, or null between rounds. On 6.0 and above it holds only
     * already-granted items until the system's results are appended.
     */
    private List<MutablePermissionItem> pendingRequests;
    /**
     * Names still to ask for; null when there are none, which makes doRequest dispatch without
     * asking.
     */
    private String[] permissionsToRequest;
    private PermissionBuilder builder;
    private PermissionListener listener;
    /**
     * Set in onAttach; before that, request and setListener only store their input.
     */
    private boolean attached = false;


    /**
     * Below 6.0, a missing install-time grant returns false, or throws when
     * PermissionFragmentManager.checkManifest is set.
     */
    private boolean isGranted(String permission) {
        Context context = getContext();
        PackageManager packageManager = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            if (packageManager.checkPermission(permission,
                    context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                if (PermissionFragmentManager.checkManifest) {
                    throw new IllegalArgumentException("androidManifest don't have  a " + permission);
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 是否是被永久拒绝
     * 永久拒绝的条件:
     * 这个权限被用户拒绝,且不再需要显示申请理由时,这个权限会被永久拒绝
     * 具体注意{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)}
     */
    private boolean isPermanentlyDenied(String permission, int grantResult) {
        // DENIED with no rationale left to show counts as permanently denied; a denial that can
        // still be explained stays DENIED.
        return grantResult == PackageManager.PERMISSION_DENIED
                && !shouldShowRequestPermissionRationale(permission);
    }


    /**
     * 权限检测,过滤掉已授权权限，已授权权限赋值一个权限申请的结果,未授权,未申请过，或者被永久拒绝的权限会加入待申请列表
     */
    private void checkPermissions() {
        //6.0以下,无需请求权限,直接返回结果
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below 6.0, every item gets its final code here and permissionsToRequest stays null.
            for (MutablePermissionItem request : pendingRequests) {
                if (isGranted(request.getName())) {
                    request.setCode(PackageManager.PERMISSION_GRANTED);
                } else {
                    request.setCode(PackageManager.PERMISSION_DENIED);
                }
            }
        } else {
            Iterator<MutablePermissionItem> iterator = pendingRequests.iterator();
            //申请权限列表
            List<String> permissions = new ArrayList<>();
            while (iterator.hasNext()) {
                MutablePermissionItem permissionRequest = iterator.next();
                if (isGranted(permissionRequest.getName())) {
                    permissionRequest.setCode(PackageManager.PERMISSION_GRANTED);
                } else {
                    // Removed so the item comes back once, with its result, in
                    // onRequestPermissionsResult. For example, CAMERA granted and LOCATION not
                    // granted leave pending as [CAMERA=GRANTED] and permissionsToRequest as
                    // [LOCATION].
                    iterator.remove();
                    permissions.add(permissionRequest.getName());
                }
            }
            // If everything is granted, permissionsToRequest stays null, so doRequest dispatches
            // at once with onAllGranted.
            if (permissions.size() != 0) {
                permissionsToRequest = permissions.toArray(new String[permissions.size()]);
            }
        }
    }

    /**
     * 6.0以下或无待申请权限时,无需请求权限,直接返回结果
     */
    private void doRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsToRequest != null) {
            // The system's answer arrives in onRequestPermissionsResult below.
            requestPermissions(permissionsToRequest, 1368);
        } else {
            dispatchResults();
        }

    }

    /**
     * 检查AndroidManifest.xml中是否定义了权限
     */
    private void verifyManifest() {
        // Throws IllegalArgumentException when the manifest declares no permissions or lacks any
        // pending name; a missing package only prints the stack trace.
        PackageManager packageManager = getContext().getPackageManager();
        try {
            String[] requestedPermissions =
                    packageManager.getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions == null || requestedPermissions.length == 0) {
                throw new IllegalArgumentException("androidManifest don't have any permission");
            }
            for (int i = 0, size = pendingRequests.size(); i < size; i++) {
                String permission = pendingRequests.get(i).getName();
                boolean isDefined = false;
                for (int j = 0; j < requestedPermissions.length; j++) {
                    if (requestedPermissions[j].equals(permission)) {
                        isDefined = true;
                    }
                }
                if (!isDefined) {
                    throw new IllegalArgumentException("androidManifest don't have  a " + permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将结果分发出去
     */
    private void dispatchResults() {
        List<String> allGranted = null;
        List<String> denied = null;
        List<String> permanentlyDenied = null;
        // Items still at PERMISSION_PENDING_REQUEST match no case and are not reported.
        for (MutablePermissionItem request : pendingRequests) {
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
        // Only the most severe group is reported, so denied names are not passed on when any
        // permission is permanently denied. An empty round still gets onFinished.
        if (permanentlyDenied != null) {
            listener.onPermanentlyDenied(permanentlyDenied.toArray(new String[permanentlyDenied.size()]));
        } else if (denied != null) {
            listener.onDenied(denied.toArray(new String[denied.size()]));
        } else if (allGranted != null) {
            listener.onAllGranted();
        }
        listener.onFinished();
        // Clearing both fields ends the round: a late result then returns early, and the next
        // request starts empty.
        permissionsToRequest = null;
        pendingRequests = null;

    }


    /**
     * Null until PermissionFragmentManager.builderFor creates a builder and stores it here.
     */
    public PermissionBuilder getBuilder() {
        return builder;
    }

    @Override
    public void setListener(PermissionListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener == null) {
            return;
        }
        this.listener = listener;
        // When attached, the round starts at once; otherwise onAttach starts it.
        if (attached) {
            doRequest();

        }
    }

    public void setBuilder(PermissionBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void request(String... permissions) {
        // Null or empty input throws before any state changes.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("request permissions is not empty");
        }
        // Replaces any earlier pending list.
        pendingRequests = new ArrayList<>(permissions.length);
        for (String permission :
                permissions) {
            pendingRequests.add(new MutablePermissionItem(permission, PERMISSION_PENDING_REQUEST));
        }
        // When detached, the checks wait for onAttach.
        if (attached) {
            if (PermissionFragmentManager.checkManifest) {
                verifyManifest();
            }
            checkPermissions();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // Runs a round only when listen was called before the fragment attached.
        if (listener != null) {
            if (PermissionFragmentManager.checkManifest) {
                verifyManifest();
            }
            checkPermissions();
            doRequest();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the fragment cached by PermissionFragmentManager under the host activity's
        // fragment manager, so a later builderFor creates a fresh one.
        PermissionFragmentManager.getInstance()
                .fragments.remove(getActivity().getSupportFragmentManager());
        this.listener = null;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No round is pending after a dispatch or in a fragment recreated during the dialog.
        if (pendingRequests == null) {
            return;
        }
        // An interrupted dialog returns empty arrays: what was asked for counts as denied.
        if (permissions.length == 0) {
            for (String permission : permissionsToRequest) {
                pendingRequests.add(new MutablePermissionItem(permission, PackageManager.PERMISSION_DENIED));
            }
        }
        // Results are appended after the already-granted items, so dispatchResults sees the whole
        // round.
        for (int i = 0; i < permissions.length; i++) {
            //        永久拒绝的判断

            if (isPermanentlyDenied(permissions[i], grantResults[i])) {
                // Uses the same permanent-denial rule as PermissionRequester.
                pendingRequests.add(new MutablePermissionItem(permissions[i], PERMISSION_PERMANENTLY_DENIED));
            } else {
                pendingRequests.add(new MutablePermissionItem(permissions[i], grantResults[i]));
            }
        }
        dispatchResults();
    }
}
