/*
 * Contract PermissionBuilder drives: request stores the names, and setListener starts the round.
 */
package com.oblatec.core.permission.request;

public interface PermissionHandler {
    void setListener(PermissionListener listener);
    void request(String... permissions);
}
