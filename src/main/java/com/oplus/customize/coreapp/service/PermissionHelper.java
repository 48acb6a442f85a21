/*
 * Gates the phone management calls on the phone-manager permission, using the same uid-to-package
 * check as CoreAppPolicy, which throws SecurityException on refusal.
 */
package com.oplus.customize.coreapp.service;

/** The licence gate of the phone management calls. */
public class PermissionHelper {
    private static final String MDM_PHONE_MANAGER = "com.oplus.permission.sec.MDM_PHONE_MANAGER";
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void checkPermission() {
        CoreAppPolicy.getInstance().check(MDM_PHONE_MANAGER);
    }
}
