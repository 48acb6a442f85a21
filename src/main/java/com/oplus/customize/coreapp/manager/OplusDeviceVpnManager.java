/*
 * Wraps the enterprise DeviceVpnManager for always-on VPN, VPN disabling and no-prompt app lists,
 * passing null as the first argument of each call. The wrapped manager is fetched once in the
 * constructor and reused by all three methods.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceVpnManager;

import java.util.List;


public class OplusDeviceVpnManager extends DeviceBaseManager {
    private static final String TAG = "OplusDeviceVpnManager";
    private static final Object mLock = new Object();
    private static volatile OplusDeviceVpnManager sInstance = null;
    /**
     * Set once in the constructor. When it is null, each method does nothing and
     * setAlwaysOnVpnPackage returns false.
     */
    private DeviceVpnManager mDeviceVpnManager = null;

    public OplusDeviceVpnManager(Context context) {
        super(context);
        mDeviceVpnManager = DeviceVpnManager.getInstance(context);
    }

    /**
     * The first context passed in is kept for the singleton's life, and later contexts are
     * ignored.
     */
    public static final OplusDeviceVpnManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceVpnManager(context);
                }
            }
        }
        return sInstance;
    }

    private device.aidl.DeviceVpnManager getIOplusDeviceVpnManager() {
        return device.aidl.DeviceVpnManager.Stub.asInterface(this.getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceVpnManager"));
    }

    public boolean setAlwaysOnVpnPackage(String vpnPackage, boolean lockdown) {
        CustLog.logInfo("OplusManager-", TAG, "setAlwaysOnVpnPackage");
        if (mDeviceVpnManager != null) {
            // Returns whatever the wrapped manager reports, so false can mean a refusal there or
            // no manager at all.
            return mDeviceVpnManager.setAlwaysOnVpnPackage(null, vpnPackage, lockdown);
        }
        return false;
    }

    public void setVpnDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setVpnDisabled");
        if (mDeviceVpnManager != null) {
            mDeviceVpnManager.setVpnDisabled(null, disabled);
        }
    }

    public void setVpnNoPromptApps(List<String> list) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVpnNoPromptApps list = " + list);
        if (mDeviceVpnManager != null) {
            mDeviceVpnManager.setVpnNoPromptApps(null, list);
        }
    }
}
