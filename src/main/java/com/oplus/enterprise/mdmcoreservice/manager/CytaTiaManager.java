/*
 * Forwards enterprise device-management requests about app cleanup, package install and uninstall,
 * protected package lists, ADB install policy and default browser, dialer, mail and message apps
 * to a remote CytaTia service through its AIDL interface. Callers reach it through a process-wide
 * singleton built from the first Context supplied. Every public method fetches a fresh service
 * proxy, makes one remote call and turns failures into a log entry plus a fallback value (null,
 * false, 0 or an empty list) instead of throwing. A few methods check their arguments first and
 * skip the remote call when those are null or empty.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.cytatia.ICytaTiaManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CytaTiaManager extends DeviceBaseManager {
    private static final String TAG = "CytaTiaManager";
    /**
     * Shared lock object used only while the singleton is first created; afterwards reads of
     * sInstance skip it.
     */
    private static final Object mLock = new Object();
    /**
     * Volatile so that a thread reading a non-null sInstance outside the lock also sees a fully
     * constructed manager, which double-checked locking in getInstance depends on.
     */
    private static volatile CytaTiaManager sInstance;

    private CytaTiaManager(Context context) {
        super(context);
    }

    /**
     * Builds a new proxy on every call, with no caching, by wrapping the binder the base class's
     * getMdmManager returns for this service name in the AIDL Stub, so each public method talks to
     * whatever binder is current at that moment.
     */
    private ICytaTiaManager getICytaTiaManager() {
        return ICytaTiaManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.CytaTiaManager"));
    }

    /**
     * Only the Context from the first successful call is kept; later calls return the same
     * instance and ignore their own context argument.
     */
    public static final CytaTiaManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                // Second null check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new CytaTiaManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the service's list as is; both remote failures and any other exception yield null,
     * so callers must handle null.
     */
    public List<String> getClearAppName() {
        try {
            return getICytaTiaManager().getClearAppName();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getClearAppName: fail", e);
            return null;
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "getClearAppName Error" + e);
            return null;
        }
    }

    /**
     * Only RemoteException is caught here, so any other exception from the proxy call reaches the
     * caller; on a remote failure the result is null.
     */
    public List<String> getSuperWhiteList() {
        try {
            return getICytaTiaManager().getSuperWhiteList();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "getSuperWhiteList: " + e);
            return null;
        }
    }

    /**
     * Passes packageName without validation; the method reports nothing back, so a failed clear is
     * visible only in the log.
     */
    public void clearApplicationUserData(String packageName) {
        try {
            getICytaTiaManager().clearApplicationUserData(packageName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "clearApplicationUserData: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "clearApplicationUserData Error" + e);
        }
    }

    /**
     * admin is not passed to the service. Only the package name is forwarded.
     */
    public void deleteApplicationCacheFiles(ComponentName admin, String packageName) {
        try {
            getICytaTiaManager().deleteApplicationCacheFiles(packageName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "deleteApplicationCacheFiles: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "deleteApplicationCacheFiles Error" + e);
        }

    }

    /**
     * Only the path is sent, together with a fixed flag of 0; admin is not passed to the service.
     * A null or empty path is logged and no remote call is made.
     */
    public void installPackage(ComponentName admin, String path) {
        if (path != null && !path.isEmpty()) {
            try {
                getICytaTiaManager().installPackage(path, 0);
            } catch (RemoteException e) {
                CustLog.logErrorWithThrowable("Manager-", TAG, "installPackage: fail", e);
            }
        } else {
            CustLog.logError("Manager-", TAG, "installPackage: invalid parammeter");
        }

    }

    /**
     * keepData true maps to flag 1 and false maps to 0. For example, uninstallPackage(admin, "pkg",
     * true) sends ("pkg", 1).
     */
    public void uninstallPackage(ComponentName admin, String packageName, boolean keepData) {
        if (packageName != null && !packageName.isEmpty()) {
            int flag = 0;
            if (keepData) {
                flag = 1;
            }
            try {
                getICytaTiaManager().uninstallPackage(packageName, flag);
            } catch (RemoteException e) {
                CustLog.logErrorWithThrowable("Manager-", TAG, "uninstallPackage: fail", e);
            }
        } else {
            CustLog.logError("Manager-", TAG, "uninstallPackage: invalid parammeter");
        }

    }

    /**
     * Forwards admin, the map and the bundle unchanged; errors of either kind are logged and
     * swallowed.
     */
    public void setSysAppList(ComponentName admin, Map<String, String> map, Bundle bundle) {
        try {
            getICytaTiaManager().setSysAppList(admin, map, bundle);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSysAppList: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSysAppList Error" + e);
        }

    }

    public List<String> getSysAppList(ComponentName admin, List<String> list) {
        // A null or empty query list returns null without contacting the service, the same value
        // the failure branches return, so callers cannot tell the two apart.
        if (list == null || list.isEmpty()) {
            return null;
        }
        try {
            return getICytaTiaManager().getSysAppList(admin, list);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getSysAppList: fail", e);
            return null;
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "getSysAppList Error" + e);
            return null;
        }
    }

    // 1 when ADB install/uninstall is disabled, 0 otherwise or on failure
    public int getAdbInstallUninstallPolicies() {
        try {
            // Converts the service's boolean to the int form used by the setter; for example,
            // disabled true returns 1.
            return getICytaTiaManager().getAdbInstallUninstallDisabled() ? 1 : 0;
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getAdbInstallUninstallDisabled: fail", e);
            return 0;
        }
    }

    /**
     * Only policy 1 disables ADB install/uninstall; 0, 2 or any other value sends false. The
     * return value is true whenever the call reached the service without a RemoteException, not a
     * confirmation that the policy changed.
     */
    public boolean setAdbInstallUninstallPolicies(int policy) {
        try {
            getICytaTiaManager().setAdbInstallUninstallDisabled(policy == 1);
            return true;
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAdbInstallUninstallDisabled: fail", e);
            return false;
        }
    }

    /**
     * Sends only the package list, which is not checked for null or empty here; admin stays local.
     */
    public void addDisallowedUninstallPackages(ComponentName admin, List<String> packageList) {
        try {
            getICytaTiaManager().addDisallowedUninstallPackages(packageList);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "addDisallowedUninstallPackages: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "addDisallowedUninstallPackages Error" + e);
        }

    }

    /**
     * Unlike most getters here, failures give an empty list rather than null, so callers can
     * iterate over the result without a null check in the failure case.
     */
    public List<String> getDisallowUninstallPackageList(ComponentName admin) {
        try {
            return getICytaTiaManager().getDisallowUninstallPackageList();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getDisallowUninstallPackageList: fail", e);
            return Collections.emptyList();
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "getDisallowUninstallPackageList Error" + e);
            return Collections.emptyList();
        }
    }

    public void removeDisallowedUninstallPackages(ComponentName admin, List<String> packageList) {
        // A null or empty list is logged as invalid and no remote call is made, unlike the add
        // method, which forwards its list unchecked.
        if (packageList != null && packageList.size() > 0) {
            try {
                getICytaTiaManager().removeDisallowedUninstallPackages(packageList);
            } catch (RemoteException e) {
                CustLog.logErrorWithThrowable("Manager-", TAG, "removeDisallowedUninstallPackages: fail", e);
            } catch (Exception e) {
                CustLog.logError("Manager-", TAG, "removeDisallowedUninstallPackages Error" + e);
            }
        } else {
            CustLog.logError("Manager-", TAG, "removeDisallowedUninstallPackages: invalid parammeter");
        }

    }

    /**
     * Sends no arguments; admin is not forwarded to the service.
     */
    public void removeAllDisallowedUninstallPackages(ComponentName admin) {
        try {
            getICytaTiaManager().removeAllDisallowedUninstallPackages();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "removeAllDisallowedUninstallPackages: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "removeAllDisallowedUninstallPackages Error" + e);
        }
    }

    /**
     * Returns the service's own boolean; a RemoteException also gives false, so false covers both
     * a refusal and a failed call. Other exceptions are not caught.
     */
    public boolean setSuperWhiteList(ComponentName componentName, List<String> list) {
        try {
            return getICytaTiaManager().setSuperWhiteList(componentName, list);
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "setSuperWhiteList: " + e);
            return false;
        }
    }

    /**
     * Same result rules as setSuperWhiteList: the service's answer on success, false on
     * RemoteException.
     */
    public boolean clearSuperWhiteList(ComponentName componentName, List<String> list) {
        try {
            return getICytaTiaManager().clearSuperWhiteList(componentName, list);
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearSuperWhiteList: " + e);
            return false;
        }
    }

    /**
     * Sends only the component name; the service's answer is returned, or false on
     * RemoteException.
     */
    public boolean clearAllSuperWhiteList(ComponentName componentName) {
        try {
            return getICytaTiaManager().clearAllSuperWhiteList(componentName);
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearAllSuperWhiteList: " + e);
            return false;
        }
    }

    public void addDisabledDeactivateMdmPackages(List<String> list) {
        try {
            getICytaTiaManager().addDisabledDeactivateMdmPackages(list);
            // The success debug line is written only when the remote call returned without
            // throwing, so its absence in logs marks a failed call.
            CustLog.logDebug("Manager-", TAG, "addDisabledDeactivateMdmPackages manager: succeed");
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "addDisabledDeactivateMdmPackages fail!", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "addDisabledDeactivateMdmPackages Error" + e);
        }
    }

    public void removeDisabledDeactivateMdmPackages(List<String> list) {
        try {
            // Like the add method, the list goes to the service unchecked and success is logged
            // only after the call returns.
            getICytaTiaManager().removeDisabledDeactivateMdmPackages(list);
            CustLog.logDebug("Manager-", TAG, "removeDisabledDeactivateMdmPackages manager: succeed");
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "removeDisabledDeactivateMdmPackages fail!", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "removeDisabledDeactivateMdmPackages Error" + e);
        }
    }

    public void removeAllDisabledDeactivateMdmPackages(ComponentName admin) {
        try {
            // admin is accepted but not forwarded; the call takes no arguments.
            getICytaTiaManager().removeAllDisabledDeactivateMdmPackages();
            CustLog.logDebug("Manager-", TAG, "removeAllDisabledDeactivateMdmPackages manager: succeed");
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "removeAllDisabledDeactivateMdmPackages fail!", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "removeAllDisabledDeactivateMdmPackages Error" + e);
        }
    }

    public List<String> getDisabledDeactivateMdmPackages(ComponentName admin) {
        // Pre-filled empty list is what callers get when either catch branch runs; on success the
        // service's result replaces it as returned, so it is not guaranteed non-null.
        List<String> results = new ArrayList<>();

        try {
            results = getICytaTiaManager().getDisabledDeactivateMdmPackages();
            CustLog.logDebug("Manager-", TAG, "getDisabledDeactivateMdmPackages manager: succeed");
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getDisabledDeactivateMdmPackages fail!", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "getDisabledDeactivateMdmPackages Error" + e);
        }

        return results;
    }

    /**
     * Returns the service's package name, or null after a RemoteException.
     */
    public String getDefaultBrowser() {
        try {
            return getICytaTiaManager().getDefaultBrowser();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "getDefaultBrowser: " + e);
            return null;
        }
    }

    public boolean setDefaultBrowser(String packageName) {
        // TextUtils.isEmpty treats both null and "" as invalid, so such input is logged as a
        // warning and returns false without a remote call.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return getICytaTiaManager().setDefaultBrowser(packageName);
            } catch (RemoteException e) {
                CustLog.logError("Manager-", TAG, "setDefaultBrowser: " + e);
                return false;
            }
        } else {
            CustLog.logWarning("Manager-", TAG, "setDefaultBrowser: invalid packageName");
            return false;
        }
    }

    /**
     * Returns the service's answer, or false on RemoteException.
     */
    public boolean clearDefaultBrowser() {
        try {
            return getICytaTiaManager().clearDefaultBrowser();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearDefaultBrowser: " + e);
            return false;
        }
    }

    /**
     * Returns the service's package name, or null after a RemoteException.
     */
    public String getDefaultDialer() {
        try {
            return getICytaTiaManager().getDefaultDialer();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "getDefaultDialer: " + e);
            return null;
        }
    }

    public boolean setDefaultDialer(String packageName) {
        // Same guard as setDefaultBrowser: null or "" gives false with a warning and no remote
        // call.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return getICytaTiaManager().setDefaultDialer(packageName);
            } catch (RemoteException e) {
                CustLog.logError("Manager-", TAG, "setDefaultDialer: " + e);
                return false;
            }
        } else {
            CustLog.logWarning("Manager-", TAG, "setDefaultDialer: invalid packageName");
            return false;
        }
    }

    /**
     * Returns the service's answer, or false on RemoteException.
     */
    public boolean clearDefaultDialer() {
        try {
            return getICytaTiaManager().clearDefaultDialer();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearDefaultDialer: " + e);
            return false;
        }
    }

    /**
     * Returns the service's package name, or null after a RemoteException.
     */
    public String getDefaultMailMethod() {
        try {
            return getICytaTiaManager().getDefaultMailMethod();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "getDefaultMailMethod: " + e);
            return null;
        }
    }

    public boolean setDefaultMailMethod(String packageName) {
        // Same guard as the other default-app setters: null or "" gives false with a warning and
        // no remote call.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return getICytaTiaManager().setDefaultMailMethod(packageName);
            } catch (RemoteException e) {
                CustLog.logError("Manager-", TAG, "setDefaultMailMethod: " + e);
                return false;
            }
        } else {
            CustLog.logWarning("Manager-", TAG, "setDefaultMailMethod: invalid packageName");
            return false;
        }
    }

    /**
     * Unlike the other clear methods, this one returns nothing, so callers cannot see from the
     * result whether clearing worked.
     */
    public void clearDefaultMailMethod() {
        try {
            getICytaTiaManager().clearDefaultMailMethod();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearDefaultMailMethod: " + e);
        }
    }

    /**
     * Returns the service's package name, or null after a RemoteException.
     */
    public String getDefaultMessage() {
        try {
            return getICytaTiaManager().getDefaultMessage();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "getDefaultMessage: " + e);
            return null;
        }
    }

    public boolean setDefaultMessage(String packageName) {
        // Same guard as the other default-app setters; for example, setDefaultMessage("") logs a
        // warning and returns false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return getICytaTiaManager().setDefaultMessage(packageName);
            } catch (RemoteException e) {
                CustLog.logError("Manager-", TAG, "setDefaultMessage: " + e);
                return false;
            }
        } else {
            CustLog.logWarning("Manager-", TAG, "setDefaultMessage: invalid packageName");
            return false;
        }
    }

    /**
     * Returns the service's answer, or false on RemoteException.
     */
    public boolean clearDefaultMessage() {
        try {
            return getICytaTiaManager().clearDefaultMessage();
        } catch (RemoteException e) {
            CustLog.logError("Manager-", TAG, "clearDefaultMessage: " + e);
            return false;
        }
    }
}
