/*
 * Handles security-related device calls, each starting with checkPermission. Iptables command
 * lines are matched against a pattern and then run by the framework network manager. Grants and
 * revokes of runtime permissions all go through setRuntimePermission, which logs and skips a
 * failing permission so the others are still applied. Device owner is set for this process's user
 * through DevicePolicyManager.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.customize.OplusCustomizeNetworkManager;

import app.cytatia.IDeviceSecurityManager;
import cust.core.CustLog;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * iptables rules through the device framework, runtime permissions through the package manager,
 * device owner through the device policy manager.
 */
public class DeviceSecurityManagerImpl extends IDeviceSecurityManager.Stub {
    private static final String TAG = "DeviceSecurityManagerImpl";
    private Context mContext;
    private OplusCustomizeNetworkManager mOplusCustomizeNetworkManager;

    public DeviceSecurityManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizeNetworkManager = OplusCustomizeNetworkManager.getInstance(mContext);
    }

    /**
     * Only a single iptables or ip6tables command is run; anything else, or a line chaining
     * further shell commands, is refused with null.
     */
    @Override
    public String executeShellToSetIptables(String commandline) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "executeShellToSetIptables: " + commandline);
        // matches must cover the whole string. "iptables -F" passes; "iptables -F; reboot" fails
        // on ';'; "ip6tables -L" passes through the optional 6; an empty argument after the space
        // fails because at least one character is required.
        if (commandline == null || !commandline.matches("ip6?tables [^;&|`$<>\\n]+")) {
            CustLog.logError("Impl-", TAG, "executeShellToSetIptables: refused " + commandline);
            return null;
        }
        // The framework's result string is returned unchanged.
        return mOplusCustomizeNetworkManager.executeIptablesCommand(commandline);
    }

    /** Grants every dangerous permission the package requests. */
    @Override
    public void grantAllRuntimePermission(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            CustLog.logError("Impl-", TAG, "grantAllRuntimePermission: no package " + packageName);
            return;
        }
        // requestedPermissions is null when the package requests no permissions at all.
        if (info.requestedPermissions == null) {
            return;
        }
        for (String permission : info.requestedPermissions) {
            // Only permissions whose base protection is dangerous are granted; normal and
            // signature permissions, and names the platform does not define, are skipped.
            if (isRuntimePermission(pm, permission)) {
                setRuntimePermission(pm, packageName, permission, true);
            }
        }
    }

    /**
     * jsonPermissions maps permission names to true (grant) or false (revoke), e.g.
     * {"android.permission.CAMERA":true}. Malformed JSON changes nothing.
     */
    @Override
    public void setAppPermission(String packageName, String jsonPermissions) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setAppPermission " + packageName + " " + jsonPermissions);
        PackageManager pm = mContext.getPackageManager();
        try {
            // Keys are applied one by one, so a bad value part-way through leaves the earlier keys
            // already changed. For example, {"A":true,"B":"x"} grants A, then getBoolean on B
            // throws and the rest is skipped.
            JSONObject permissions = new JSONObject(jsonPermissions);
            Iterator<String> names = permissions.keys();
            while (names.hasNext()) {
                String permission = names.next();
                setRuntimePermission(pm, packageName, permission, permissions.getBoolean(permission));
            }
        } catch (JSONException | NullPointerException e) {
            CustLog.logError("Impl-", TAG, "setAppPermission: illegal json " + jsonPermissions);
        }
    }

    @Override
    public boolean setDeviceOwner(ComponentName admin) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setDeviceOwner " + admin);
        DevicePolicyManager dpm = mContext.getSystemService(DevicePolicyManager.class);
        if (admin == null || dpm == null) {
            return false;
        }
        try {
            // A request the platform refuses, for example when an owner is already set, throws,
            // and the catch below turns that into false.
            return dpm.setDeviceOwner(admin, UserHandle.myUserId());
        } catch (RuntimeException e) {
            CustLog.logError("Impl-", TAG, "setDeviceOwner fail " + e);
            return false;
        }
    }

    private boolean isRuntimePermission(PackageManager pm, String permission) {
        try {
            // getProtection strips the flag bits, so a dangerous permission with extra flags still
            // counts; an undefined name counts as not runtime.
            return pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A permission the package does not request, or an unknown one, is logged and skipped. */
    private void setRuntimePermission(PackageManager pm, String packageName, String permission, boolean grant) {
        try {
            if (grant) {
                // Both grant and revoke act on this process's user, not on other users of the
                // device.
                pm.grantRuntimePermission(packageName, permission, Process.myUserHandle());
            } else {
                pm.revokeRuntimePermission(packageName, permission, Process.myUserHandle());
            }
        } catch (RuntimeException e) {
            CustLog.logError("Impl-", TAG, "set " + permission + " for " + packageName + " fail " + e);
        }
    }
}
