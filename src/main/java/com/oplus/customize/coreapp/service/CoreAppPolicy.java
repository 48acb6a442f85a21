/*
 * Holds one PermissionManagerInner and its context in volatile fields, set together by
 * loadCertificatePackages. Each method reads them once into a local, so a single call sees one
 * consistent state. check maps the binder calling uid to its packages, lets the call through when
 * any package is granted and otherwise throws SecurityException. The getters return fixed defaults
 * before loading.
 */
package com.oplus.customize.coreapp.service;

import android.content.Context;
import android.os.Binder;

import com.enterprise.permission.inner.PermissionManagerInner;

import cust.core.CustLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The licence gate of the management calls, over the permission library. Until
 * loadCertificatePackages has run (InitService.onCreate), no caller passes.
 */
public class CoreAppPolicy {
    private static final String TAG = "CoreAppPolicy";
    private static final String MDM_CRITICAL = "com.oplus.permission.sec.MDM_CRITICAL";
    private static final CoreAppPolicy INSTANCE = new CoreAppPolicy();
    private volatile PermissionManagerInner manager;
    private volatile Context context;

    public static CoreAppPolicy getInstance() {
        return INSTANCE;
    }

    /** Creates the permission library with the packages the framework scanned at boot, then starts its verification work. */
    public synchronized void loadCertificatePackages(Context context, Map packages, int internalKey) {
        PermissionManagerInner inner = new PermissionManagerInner(context);
        // A null map from the framework becomes an empty one, so the library always gets a map.
        inner.setAppsScannedDuringBoot(packages == null ? new HashMap<>() : packages);
        inner.setInternalKey(internalKey);
        this.context = context;
        this.manager = inner;
        inner.doVerificationWork();
    }

    public void checkPermission() {
        check(MDM_CRITICAL);
    }

    /** The same check for one API that the library treats by its number. */
    public void reportEvent(String api) {
        // For example, reportEvent("setWlanPolicies") checks the single string
        // "com.oplus.permission.sec.MDM_CRITICAL,setWlanPolicies".
        check(MDM_CRITICAL + "," + api);
    }

    /** Throws SecurityException unless a package of the calling uid holds the permission (and APIs). */
    void check(String permissionAndApis) {
        // Read at entry, on the thread serving the incoming binder call, so it names the caller's
        // uid.
        int uid = Binder.getCallingUid();
        PermissionManagerInner inner = manager;
        if (inner != null) {
            // A uid can hold several packages when they share it; the first package the library
            // answers with 0 lets the call through.
            for (String pkg : callingPackages(uid)) {
                if (inner.oplusCheckPermission(permissionAndApis, pkg) == 0) {
                    return;
                }
            }
        }
        // Reached when no library is loaded, when the uid has no packages, or when every package
        // was refused.
        CustLog.logWarning("Common-", TAG, "uid " + uid + " refused for " + permissionAndApis);
        throw new SecurityException("uid " + uid + " has no valid licence for " + permissionAndApis);
    }

    private String[] callingPackages(int uid) {
        Context ctx = context;
        String[] packages = ctx == null ? null : ctx.getPackageManager().getPackagesForUid(uid);
        // Empty instead of null when no context is loaded yet or the uid is unknown, so the loop
        // in check and the join in trace need no null check.
        return packages == null ? new String[0] : packages;
    }

    public boolean shouldSkip(String packageName) {
        PermissionManagerInner inner = manager;
        return inner != null && inner.skipCheckPermission(packageName);
    }

    public boolean hasOplusCertificates(String packageName) {
        PermissionManagerInner inner = manager;
        return inner != null && inner.isEnterpriseCustomApp(packageName);
    }

    public void trace() {
        int uid = Binder.getCallingUid();
        CustLog.logInfo("Common-", TAG, "called by uid " + uid + ", pid " + Binder.getCallingPid()
                + ", packages " + String.join(",", callingPackages(uid)));
    }

    public void dumpLog() {
        for (String state : getAuthorizationInfo()) {
            CustLog.logInfo("Common-", TAG, state);
        }
    }

    public List<String> getAuthorizationInfo() {
        PermissionManagerInner inner = manager;
        return inner == null ? new ArrayList<>() : inner.getAllSessionsStateInfo();
    }

    public void saveServerType(int serverType) {
        PermissionManagerInner inner = manager;
        if (inner != null) {
            inner.setServerType(serverType);
        }
    }

    public int getServerType() {
        PermissionManagerInner inner = manager;
        // Before loading, the getters here and below return fixed defaults (server type 0, test
        // mode -1, version null), and the setters do nothing.
        return inner == null ? 0 : inner.getServerType();
    }

    public void saveTestMdmVerifyMode(int mode, String key) {
        PermissionManagerInner inner = manager;
        if (inner != null) {
            inner.setTestMdmVerificationType(mode, key);
        }
    }

    public int getTestMdmVerifyMode() {
        PermissionManagerInner inner = manager;
        return inner == null ? -1 : inner.getTestMdmVerificationType();
    }

    public String getVersion() {
        PermissionManagerInner inner = manager;
        return inner == null ? null : inner.getAPIVersion();
    }
}
