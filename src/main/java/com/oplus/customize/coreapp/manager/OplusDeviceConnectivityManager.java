package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;

import java.util.List;

/**
 * Singleton wrapper that forwards the connectivity policies of the configuration to the
 * connectivity binder looked up per call. Failures are logged, not thrown.
 */
public class OplusDeviceConnectivityManager extends DeviceBaseManager {
    private static final String TAG = "OplusDeviceConnectivityManager";
    private static final Object mLock = new Object();
    private static volatile OplusDeviceConnectivityManager sInstance = null;

    private OplusDeviceConnectivityManager(Context context) {
        super(context);
    }

    public static final OplusDeviceConnectivityManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceConnectivityManager(context);
                }
            }
        }
        return sInstance;
    }

    private device.aidl.DeviceConnectivityManager getIOplusDeviceConnectivityManager() {
        return device.aidl.DeviceConnectivityManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceConnectivityManager"));
    }

    public void setBluetoothPolicies(int mode) {
        CustLog.logInfo("OplusManager-", TAG, "setBluetoothPolicies");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setBluetoothPolicies(mode);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setBluetoothPolicies error!" + e);
        }
    }

    public void setWlanPolicies(int mode) {
        CustLog.logInfo("OplusManager-", TAG, "setWlanPolicies");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setWlanPolicies(mode);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setWlanPolicies error!" + e);
        }
    }

    public void setWifiApPolicies(int level) {
        CustLog.logInfo("OplusManager-", TAG, "setWifiApPolicies");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setWifiApPolicies(level);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setWifiApPolicies error!" + e);
        }
    }

    public void setWifiApDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setWifiApDisabled");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setWifiApDisabled(disabled);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setWifiApDisabled error!" + e);
        }
    }

    public void setWifiSharingDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setWifiSharingDisabled");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setWifiSharingDisabled(disabled);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setWifiSharingDisabled error!" + e);
        }
    }

    public void setGPSDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setGPSDisabled");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setGPSDisabled(disabled);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setGPSDisabled error!" + e);
        }
    }

    public void setNetworkSettingsResetDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setNetworkSettingsResetDisabled");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.setNetworkSettingsResetDisabled(disabled);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setNetworkSettingsResetDisabled error!" + e);
        }
    }

    public void addSSIDToWhiteList(List<String> list) {
        CustLog.logInfo("OplusManager-", TAG, "addSSIDToWhiteList");
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                manager.addSSIDToWhiteList(list);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "addSSIDToWhiteList error!" + e);
        }
    }
}
