/*
 * Immutable pair of a permission name and its result code. equals also matches a plain String
 * holding the same name, and hashCode depends only on the name.
 */
package com.oblatec.core.permission;

import java.util.Arrays;

/**
 * 权限信息
 */

public class PermissionItem {

    private int code;
    private String name;

    public PermissionItem(String name, int code) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return ((String) o).equals(getName());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name});
    }
}
