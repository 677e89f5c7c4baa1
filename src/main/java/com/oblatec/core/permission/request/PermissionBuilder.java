/*
 * Fluent front for a PermissionHandler: call request, then listen. The handler is null until
 * setHandler runs, which PermissionFragmentManager does.
 */
package com.oblatec.core.permission.request;

/**
 *  权限申请构建器
 */

public class PermissionBuilder {

    private PermissionHandler handler;

    PermissionBuilder() {

    }

    public PermissionBuilder request(String... permissions) {
        handler.request(permissions);
        return this;
    }

    void setHandler(PermissionHandler handler) {
        this.handler = handler;
    }


    public void listen(PermissionListener listener) {
        handler.setListener(listener);
    }

}
