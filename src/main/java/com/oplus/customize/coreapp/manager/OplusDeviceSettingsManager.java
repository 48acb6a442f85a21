/*
 * Applies device settings policies: intercepting all or only non-system notifications, blocking
 * factory reset, settings search, and time and date changes, and setting a top watermark. These
 * setters fetch the imported DeviceSettingsManager for mContext on each call and forward the
 * value. They do nothing when that lookup gives null, and none catches exceptions. The one getter
 * instead reads a key number for test MDM through the AIDL interface. It returns a fixed failure
 * text when that interface is missing or the call fails.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.DeviceSettingsManager;

public class OplusDeviceSettingsManager extends DeviceBaseManager {

    private static final String TAG = "OplusDeviceSettingsManager";

    private static volatile OplusDeviceSettingsManager sInstance;
    private static final Object mLock = new Object();

    private OplusDeviceSettingsManager(Context context) {
        super(context);
    }

    private device.aidl.DeviceSettingsManager getIOplusDeviceSettingsManager() {
        // Wraps the binder from getMdmManager as the AIDL interface; Stub.asInterface gives null
        // for a null binder.
        return device.aidl.DeviceSettingsManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceSettingsManager"));
    }

    /**
     * The context counts only on the first call; the volatile field and the locked second null
     * check keep construction to one thread, and later calls get that same instance.
     */
    public static final OplusDeviceSettingsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceSettingsManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    public String getInternalKeyNumForTestMDM() {
        // Returned only when the interface is null or the call throws; a successful call returns
        // the remote value directly, even when that value is null.
        String result = "Failed to get the value";
        try {
            device.aidl.DeviceSettingsManager manager = getIOplusDeviceSettingsManager();
            if (manager != null) {
                return manager.getInternalKeyNumForTestMDM();
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSettingsManager( manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "getAllAuthorizationInfo error!");
            e.printStackTrace();
        }
        return result;
    }

    public void setInterceptAllNotifications(boolean intercepted) {
        CustLog.logDebug("OplusManager-", TAG, "setInterceptAllNotifications: intercepted = " + intercepted);
        // Fetched on every call rather than kept in a field, so each setter uses whatever
        // getInstance returns for mContext at that moment.
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            deviceSettingsManager.setInterceptAllNotifications(intercepted);
        }
    }

    public void setInterceptNonSystemNotifications(boolean intercepted) {
        CustLog.logDebug("OplusManager-", TAG, "setInterceptNonSystemNotifications: intercepted = " + intercepted);
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            deviceSettingsManager.setInterceptNonSystemNotifications(intercepted);
        }
    }

    public void setRestoreFactoryDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setRestoreFactoryDisabled disable = " + disable);
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            // The restore-factory, search and time setters pass null as the first argument; the
            // notification and watermark setters send only the value.
            deviceSettingsManager.setRestoreFactoryDisabled(null, disable);
        }
    }

    public void setSettingsSearchDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSettingsSearchDisabled disable = " + disable);
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            // The settings-search flag is sent to setSearchIndexDisabled, a differently named
            // method on DeviceSettingsManager.
            deviceSettingsManager.setSearchIndexDisabled(null, disable);
        }
    }

    public void setTimeAndDateSetDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setTimeAndDateSetDisabled disable = " + disabled);
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            deviceSettingsManager.setTimeAndDateSetDisabled(null, disabled);
        }
    }

    public void setTopWatermarkEnable(String value) {
        CustLog.logDebug("OplusManager-", TAG, "set Top Watermark Enable ");
        DeviceSettingsManager deviceSettingsManager = DeviceSettingsManager.getInstance(mContext);
        if (deviceSettingsManager != null) {
            // The string is passed through without checks or parsing, so its format is up to
            // DeviceSettingsManager.
            deviceSettingsManager.setTopWatermarkEnable(value);
        }
    }
}
