/*
 * Forwards always-on VPN, VPN disabling and no-prompt app settings to the VPN service, fetching
 * its binder again on every call. A RemoteException is logged with its stack trace. Only
 * setAlwaysOnVpnPackage reports a result, and its false also covers a failed call. getInstance
 * keeps the Context from its first call.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.cytatia.IDeviceVpnManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.List;

/**
 * Process-wide singleton forwarding VPN policies to the remote VPN service. RemoteException is
 * logged, not thrown; admin is not passed to the service.
 */
public class DeviceVpnManager extends DeviceBaseManager {
    private static final String TAG = "DeviceVpnManager";
    private static final Object mLock = new Object();
    /**
     * Volatile, so the unlocked check in getInstance never sees a half-built instance.
     */
    private static volatile DeviceVpnManager sInstance;

    private DeviceVpnManager(Context context) {
        super(context);
    }

    private IDeviceVpnManager getIDeviceVpnManager() {
        return IDeviceVpnManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceVpnManager"));
    }

    public static final DeviceVpnManager getInstance(Context context) {
        // Checked once without the lock and again inside it, so racing first callers get one
        // instance.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceVpnManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean setAlwaysOnVpnPackage(ComponentName admin, String vpnPackage, boolean lockdown) {
        try {
            // vpnPackage and lockdown are forwarded together in one call.
            return getIDeviceVpnManager().setAlwaysOnVpnPackage(vpnPackage, lockdown);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAlwaysOnVpnPackage: fail", e);
            return false;
        }
    }

    public void setVpnDisabled(ComponentName admin, boolean disabled) {
        try {
            getIDeviceVpnManager().setVpnDisabled(disabled);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setVpnDisabled: fail", e);
        }
    }

    public void setVpnNoPromptApps(ComponentName admin, List<String> packageNames) {
        try {
            // packageNames is passed as given, including null.
            getIDeviceVpnManager().setVpnNoPromptApps(packageNames);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setVpnNoPromptApps: fail", e);
        }
    }
}
