/*
 * Forwards device policy settings to the enterprise DeviceStateManager. Each setter logs its
 * argument at debug level, fetches that manager for the stored context and, when one is returned,
 * passes the argument through unchanged. No state is kept between calls, so the caller chooses the
 * order of calls. The class itself is a lazily created process-wide singleton.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;


import java.util.List;

public class OplusDeviceStateManager extends DeviceBaseManager {
    private static final String TAG = "OplusDeviceStateManager";
    /**
     * Guards the first creation of sInstance, and volatile on sInstance lets the unsynchronized
     * first check see a fully built object.
     */
    private static final Object mLock = new Object();
    private static volatile OplusDeviceStateManager sInstance = null;

    private OplusDeviceStateManager(Context context) {
        super(context);
    }

    /**
     * Double-checked locking means only the first caller builds the instance, and it keeps the
     * application context. A later call with a different context still gets that first instance.
     */
    public static final OplusDeviceStateManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceStateManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private device.aidl.DeviceStateManager getIOplusDeviceStateManager() {
        return device.aidl.DeviceStateManager.Stub.asInterface(this.getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceStateManager"));
    }

    public void setAllowedAllFilesAccessList(List<String> packageList) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAllowedAllFilesAccessList, packageNames = " + packageList);
        // The manager is looked up on every call rather than cached. A null result makes the call
        // a silent no-op, and nothing is returned to report it.
        com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager deviceStateManager = com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager.getInstance(this.mContext);
        if (deviceStateManager != null) {
            deviceStateManager.setAllowedAllFilesAccessList(packageList);
        }
    }

    public void setAllowedChangeWifiStateList(List<String> packageList) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAllowedChangeWifiStateList, packageNames = " + packageList);
        com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager deviceStateManager = com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager.getInstance(this.mContext);
        if (deviceStateManager != null) {
            deviceStateManager.setAllowedChangeWifiStateList(packageList);
        }
    }

    public void setAllowedGetUsageStatusList(List<String> packageList) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAllowedGetUsageStatusList, packageNames = " + packageList);
        com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager deviceStateManager = com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager.getInstance(this.mContext);
        if (deviceStateManager != null) {
            deviceStateManager.setAllowedGetUsageStatusList(packageList);
        }
    }

    public void setAllowedNotificationListenerAccessList(List<String> packageList) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAllowedNotificationListenerAccessList, packageNames = " + packageList);
        com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager deviceStateManager = com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager.getInstance(this.mContext);
        if (deviceStateManager != null) {
            deviceStateManager.setAllowedNotificationListenerAccessList(packageList);
        }
    }

    /**
     * The policy int is passed through with no range check here, so its meaning is decided by the
     * receiving manager.
     */
    public void setLockScreenNotificationPolicy(int policy) {
        CustLog.logDebug("OplusManager-", TAG, "web config setLockScreenNotificationPolicy, policy = " + policy);
        com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager deviceStateManager = com.oplus.enterprise.mdmcoreservice.manager.DeviceStateManager.getInstance(this.mContext);
        if (deviceStateManager != null) {
            deviceStateManager.setLockScreenNotificationPolicy(policy);
        }

    }
}
