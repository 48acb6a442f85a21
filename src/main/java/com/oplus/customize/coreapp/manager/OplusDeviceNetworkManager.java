/*
 * Applies network restriction patterns as a process-wide singleton. addNetworkRestriction sends a
 * pattern together with a list of entries, and setNetworkRestriction sends a pattern alone. Both
 * pass null as the first argument and log on entry. Both skip the call when the stored manager is
 * null, and log any exception instead of rethrowing it.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.DeviceNetworkManager;

import java.util.List;

/**
 * Singleton wrapper that forwards network restriction calls to the DeviceNetworkManager captured
 * at construction.
 */
public class OplusDeviceNetworkManager extends DeviceBaseManager {

    private static final String TAG = "OplusDeviceNetworkManager";

    private static volatile OplusDeviceNetworkManager sInstance;
    private static final Object mLock = new Object();

    /**
     * Never reassigned after the constructor, so a null result from getInstance there turns both
     * methods into no-ops for the life of the process.
     */
    private DeviceNetworkManager mDeviceNetworkManager = null;

    private OplusDeviceNetworkManager(Context context) {
        super(context);
        mDeviceNetworkManager = DeviceNetworkManager.getInstance(context);
    }

    private device.aidl.DeviceNetworkManager getIOplusDeviceNetworkManager() {
        return device.aidl.DeviceNetworkManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceNetworkManager"));
    }

    /**
     * Only the first caller's context builds the instance; the volatile field and the second null
     * check under the lock keep construction to one thread.
     */
    public static final OplusDeviceNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceNetworkManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    public void addNetworkRestriction(int pattern, List<String> list) {
        CustLog.logInfo("OplusManager-", TAG, "addNetworkRestriction");
        try {
            if (mDeviceNetworkManager != null) {
                mDeviceNetworkManager.addNetworkRestriction(null, pattern, list);
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "addNetworkRestriction error!" + e);
        }
    }

    public void setNetworkRestriction(int pattern) {
        CustLog.logInfo("OplusManager-", TAG, "setNetworkRestriction");
        try {
            if (mDeviceNetworkManager != null) {
                mDeviceNetworkManager.setNetworkRestriction(null, pattern);
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setNetworkRestriction error!" + e);
        }
    }
}
