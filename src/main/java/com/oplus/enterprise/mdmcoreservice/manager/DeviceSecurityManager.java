/*
 * Each public method looks up the security service binder again through getMdmManager, forwards
 * its arguments and turns a RemoteException into a log entry with a stack trace and a fallback
 * result: null, false or nothing. getInstance keeps the Context from its first call, and later
 * calls get the same object whatever Context they pass. Callers cannot tell a refusal from a
 * failed call, because both give the same fallback value.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.cytatia.IDeviceSecurityManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

/**
 * Process-wide singleton forwarding iptables, runtime permission and device owner calls to the
 * remote security service. RemoteException is logged, not thrown.
 */
public class DeviceSecurityManager extends DeviceBaseManager {
    private static final String TAG = "DeviceSecurityManager";
    /**
     * Monitor used only while getInstance creates the object; calls to the service take no lock.
     */
    private static final Object mLock = new Object();
    /**
     * Volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile DeviceSecurityManager sInstance;

    private DeviceSecurityManager(Context context) {
        super(context);
    }

    private IDeviceSecurityManager getIDeviceSecurityManager() {
        // Not cached, so each call reaches whatever binder getMdmManager returns at that moment.
        return IDeviceSecurityManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceSecurityManager"));
    }

    public static final DeviceSecurityManager getInstance(Context context) {
        // Checked once without the lock for speed and again inside it, so two racing first calls
        // build only one instance.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceSecurityManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * admin is not passed to the service. Returns null when the command was refused or the call
     * failed.
     */
    public String executeShellToSetIptables(ComponentName admin, String commandline) {
        try {
            return getIDeviceSecurityManager().executeShellToSetIptables(commandline);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "executeShellToSetIptables: fail", e);
            return null;
        }
    }

    public void grantAllRuntimePermission(String packageName) {
        try {
            // No result is returned, so a failure is visible only in the log.
            getIDeviceSecurityManager().grantAllRuntimePermission(packageName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "grantAllRuntimePermission: fail", e);
        }
    }

    public void setAppPermission(String packageName, String jsonPermissions) {
        try {
            getIDeviceSecurityManager().setAppPermission(packageName, jsonPermissions);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAppPermission: fail", e);
        }
    }

    public boolean setDeviceOwner(ComponentName admin) {
        try {
            // Unlike the iptables call, admin is handed on to the service here. False covers both
            // a refusal and a RemoteException.
            return getIDeviceSecurityManager().setDeviceOwner(admin);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDeviceOwner: fail", e);
            return false;
        }
    }
}
