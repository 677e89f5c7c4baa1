/*
 * Permission name plus a result code that can be updated in place, so PermissionFragment can fill
 * in results as it checks them. equals also matches a String holding the same name, and hashCode
 * uses only the name.
 */
package com.oblatec.core.permission.request;

import java.util.Arrays;

public class MutablePermissionItem  {
    private int code;
    private String name;
    public MutablePermissionItem(String name, int code) {
        this.code = code;
        this.name = name;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
