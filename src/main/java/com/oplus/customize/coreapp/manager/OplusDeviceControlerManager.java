/*
 * Forwards device-control requests as a process-wide singleton: enabling an accessibility service,
 * setting a custom settings menu, choosing the default launcher, and capping the delay of a
 * customized reboot animation. The first three go through the DeviceControlerManager fetched once
 * in the constructor. The last goes through the AIDL interface obtained on each call. Nothing is
 * returned, and most failures end in a log line. setDefaultLauncher has no try block, so its
 * exceptions reach the caller.
 */
package com.oplus.customize.coreapp.manager;

import android.content.ComponentName;
import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.DeviceControlerManager;

import java.util.List;

public class OplusDeviceControlerManager extends DeviceBaseManager {

    private static final String TAG = "OplusDeviceControlerManager";

    private static volatile OplusDeviceControlerManager sInstance;
    private static final Object mLock = new Object();

    /**
     * Assigned only in the constructor; if DeviceControlerManager.getInstance gave null then, the
     * three methods using it only log or do nothing for as long as the singleton lives.
     */
    private DeviceControlerManager mDeviceControlerManager = null;

    private OplusDeviceControlerManager(Context context) {
        super(context);
        mDeviceControlerManager = DeviceControlerManager.getInstance(context);
    }

    private device.aidl.DeviceControlerManager getIOplusDeviceControlerManager() {
        return device.aidl.DeviceControlerManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceControlerManager"));
    }

    /**
     * The context argument matters only on the first call, when it builds the instance; the
     * volatile field and the second null check under the lock keep it to one construction across
     * threads.
     */
    public static final OplusDeviceControlerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceControlerManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    public void enableAccessibilityService(String componentPackageName, String componentClassName) {
        try {
            if (mDeviceControlerManager != null) {
                CustLog.logDebug("OplusManager-", TAG, "mdm service mDeviceControlerManager manager: " + mDeviceControlerManager);
                // null goes as the first argument and the target as a ComponentName built from the
                // two names; ComponentName's constructor throws on a null package or class name,
                // and the catch below turns that into a log line.
                mDeviceControlerManager.enableAccessibilityService(null, new ComponentName(componentPackageName, componentClassName));
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service mDeviceControlerManager manager is null");
            }
        } catch(Exception e){
            CustLog.logInfo("OplusManager-", TAG,"enableAccessibilityService error!");
            e.printStackTrace();
        }
    }

    public void setCustomSettingsMenu(List<String> menus) {
        try {
            if (mDeviceControlerManager != null) {
                CustLog.logDebug("OplusManager-", TAG, "mdm service mDeviceControlerManager manager: " + mDeviceControlerManager);
                mDeviceControlerManager.setCustomSettingsMenu(null, menus);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service mDeviceControlerManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG,"enableAccessibilityService error!");
            e.printStackTrace();
        }
    }

    public void setDefaultLauncher(String packageName) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDefaultBrowser packageName :" + packageName);
        if (mDeviceControlerManager != null) {
            mDeviceControlerManager.setDefaultLauncher(packageName);
        }
    }

    public void setMaxDelayTimeForCustomizeRebootanim(int time) {
        CustLog.logDebug("OplusManager-", TAG, "setMaxDelayTimeForCustomizeRebootanim start ");
        try {
            // A null interface from the lookup or a failed remote call both land in the catch,
            // which logs the exception and returns normally.
            getIOplusDeviceControlerManager().setMaxDelayTimeForCustomizeRebootanim(time);
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setMaxDelayTimeForCarrierRebootanim exception: " + e);
        }
    }
}
