/*
 * Gives callers one shared client that sends device-control requests to the remote control
 * interface: accessibility services, the settings menu and the default launcher. Each public
 * method resolves that interface afresh and makes one remote call. The void methods leave only a
 * log entry on failure, while setDefaultLauncher turns a failure into false. Nothing is shared
 * between calls beyond the singleton itself.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.cytatia.DeviceControlManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.List;

/**
 * Process-wide singleton for the device control service. Failures are logged, not thrown.
 */
public class DeviceControlerManager extends DeviceBaseManager {
    private static final String TAG = "DeviceControlerManager";
    /**
     * Monitor for the one-time creation in getInstance, shared by every caller in the process.
     */
    private static final Object mLock = new Object();
    /**
     * volatile so that a thread seeing it non-null through the unlocked first check also sees the
     * finished object.
     */
    private static volatile DeviceControlerManager sInstance;

    private DeviceControlerManager(Context context) {
        super(context);
    }

    /** Looked up again on every call, so a restarted service is picked up. */
    private DeviceControlManager getIDeviceControlerManager() {
        return DeviceControlManager.DeviceControlStub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceControlerManager"));
    }

    /**
     * Only the first caller's context reaches the constructor; later ones are ignored. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static final DeviceControlerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceControlerManager(context);
                }
            }
        }
        return sInstance;
    }

    /** admin is not passed to the service. */
    public void enableAccessibilityService(ComponentName admin, ComponentName componentName) {
        try {
            getIDeviceControlerManager().enableAccessibilityService(componentName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "enableAccessibilityService: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "enableAccessibilityService Error" + e);
        }
    }

    /**
     * Unlike enableAccessibilityService, admin is forwarded to the service along with menus.
     */
    public void setCustomSettingsMenu(ComponentName admin, List<String> menus) {
        try {
            getIDeviceControlerManager().setCustomSettingsMenu(admin, menus);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setCustomSettingsMenu: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setCustomSettingsMenu Error" + e);
        }
    }

    /** The service's own result, or false when the call fails. */
    public boolean setDefaultLauncher(String packageName) {
        try {
            return getIDeviceControlerManager().setDefaultLauncher(packageName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDefaultLauncher: fail", e);
            return false;
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDefaultLauncher Error" + e);
            return false;
        }
    }
}
