/*
 * Carries the permission names and API names granted to a session as two string lists, each
 * starting empty unless given.
 */
package com.enterprise.permission.inner.info;

import java.util.ArrayList;
import java.util.List;

public class PermissionInfo {
    /**
     * Setters and the two-argument constructor keep the passed list itself, and getters return
     * that same object, so edits by any holder are seen by all; a null list can be stored.
     */
    private List<String> permissions = new ArrayList<>();
    private List<String> apis = new ArrayList<>();

    public PermissionInfo() {}

    public List<String> getApis() {
        return this.apis;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public void setApis(List<String> apis) {
        this.apis = apis;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        return "PermissionInfo {permissions: " + permissions + ", apis: " + apis + "}";
    }

    public PermissionInfo(List<String> permissions, List<String> apis) {
        this.permissions = permissions;
        this.apis = apis;
    }
}
