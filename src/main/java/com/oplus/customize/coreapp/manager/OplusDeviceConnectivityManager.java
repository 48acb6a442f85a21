/*
 * Each public setter wraps its argument in a Call lambda and passes it to call. call fetches the
 * connectivity binder afresh, skips with a debug log when it is absent and logs any exception, so
 * no result or error reaches the caller.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;
import android.os.RemoteException;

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

    /**
     * Double-checked locking over a volatile field; the context of the first call is the one kept
     * for the process.
     */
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
        // Null when the core binder or this manager is not published; call checks for that before
        // use.
        return device.aidl.DeviceConnectivityManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceConnectivityManager"));
    }

    public void setBluetoothPolicies(int mode) {
        // The lambda captures mode and runs only if call finds the binder. With no binder the
        // setting is dropped, not queued.
        call("setBluetoothPolicies", manager -> manager.setBluetoothPolicies(mode));
    }

    public void setWlanPolicies(int mode) {
        call("setWlanPolicies", manager -> manager.setWlanPolicies(mode));
    }

    public void setWifiApPolicies(int level) {
        call("setWifiApPolicies", manager -> manager.setWifiApPolicies(level));
    }

    public void setWifiApDisabled(boolean disabled) {
        call("setWifiApDisabled", manager -> manager.setWifiApDisabled(disabled));
    }

    public void setWifiSharingDisabled(boolean disabled) {
        call("setWifiSharingDisabled", manager -> manager.setWifiSharingDisabled(disabled));
    }

    public void setGPSDisabled(boolean disabled) {
        call("setGPSDisabled", manager -> manager.setGPSDisabled(disabled));
    }

    public void setNetworkSettingsResetDisabled(boolean disabled) {
        call("setNetworkSettingsResetDisabled", manager -> manager.setNetworkSettingsResetDisabled(disabled));
    }

    public void addSSIDToWhiteList(List<String> list) {
        call("addSSIDToWhiteList", manager -> manager.addSSIDToWhiteList(list));
    }

    /**
     * A separate functional interface is needed because the binder methods throw the checked
     * RemoteException, which Runnable or Consumer cannot declare.
     */
    private interface Call {
        void run(device.aidl.DeviceConnectivityManager manager) throws RemoteException;
    }

    /** Logs the call and hands it to the binder; failures are logged, not thrown. */
    private void call(String method, Call call) {
        // Only the method name is logged, not the argument values.
        CustLog.logInfo("OplusManager-", TAG, method);
        try {
            device.aidl.DeviceConnectivityManager manager = getIOplusDeviceConnectivityManager();
            if (manager != null) {
                call.run(manager);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceConnectivityManager manager is null");
            }
        } catch (Exception e) {
            // Catches Exception, so a RemoteException and any runtime error from the binder are
            // both reduced to one log line.
            CustLog.logError("OplusManager-", TAG, method + " error!" + e);
        }
    }
}
