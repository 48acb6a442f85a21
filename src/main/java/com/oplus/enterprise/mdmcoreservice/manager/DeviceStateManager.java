/*
 * Forwards per-app allow-lists and the lock-screen notification policy to the device state
 * service, fetching its binder again on every call. Each method has two catch clauses: a
 * RemoteException is logged with its stack trace, and any other exception is logged only as a
 * message. No method returns a result, so a caller never learns whether a setting reached the
 * service. getInstance keeps the Context from its first call.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.Context;
import android.os.RemoteException;

import app.cytatia.IDeviceStateManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.List;

/**
 * Process-wide singleton for the device state service. Failures are logged, not thrown.
 */
public class DeviceStateManager extends DeviceBaseManager {
    private static final String TAG = "DeviceStateManager";
    /**
     * Monitor used only while getInstance creates the object.
     */
    private static final Object mLock = new Object();
    /**
     * Volatile, so the unlocked first check in getInstance sees a complete object.
     */
    private static volatile DeviceStateManager sInstance;

    private DeviceStateManager(Context context) {
        super(context);
    }

    /** Looked up again on every call, so a restarted service is picked up. */
    private IDeviceStateManager getIDeviceStateManager() {
        return IDeviceStateManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceStateManager"));
    }

    public static final DeviceStateManager getInstance(Context context) {
        // Checked once without the lock and again inside it, so only one instance is ever created.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceStateManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setAllowedAllFilesAccessList(List<String> packageList) {
        try {
            // The list is passed as given, including null or an empty list.
            getIDeviceStateManager().setAllowedAllFilesAccessList(packageList);
        } catch (RemoteException e) {
            // RemoteException must stay before Exception, because the reverse order makes this
            // clause unreachable and the code would not compile.
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAllowedAllFilesAccessList: fail", e);
        } catch (Exception e) {
            // Other exceptions are logged as a message only, without a stack trace.
            CustLog.logError("Manager-", TAG, "setAllowedAllFilesAccessList Error" + e);
        }
    }

    public void setAllowedChangeWifiStateList(List<String> packageList) {
        try {
            getIDeviceStateManager().setAllowedChangeWifiStateList(packageList);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAllowedChangeWifiStateList: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAllowedChangeWifiStateList Error" + e);
        }
    }

    public void setAllowedGetUsageStatusList(List<String> packageList) {
        try {
            getIDeviceStateManager().setAllowedGetUsageStatusList(packageList);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAllowedGetUsageStatusList: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAllowedGetUsageStatusList Error" + e);
        }
    }

    public void setAllowedNotificationListenerAccessList(List<String> packageList) {
        try {
            getIDeviceStateManager().setAllowedNotificationListenerAccessList(packageList);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAllowedNotificationListenerAccessList: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAllowedNotificationListenerAccessList Error" + e);
        }
    }

    public void setLockScreenNotificationPolicy(int policy) {
        try {
            // policy is forwarded without any range check here.
            getIDeviceStateManager().setLockScreenNotificationPolicy(policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setLockScreenNotificationPolicy: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setLockScreenNotificationPolicy Error" + e);
        }
    }
}
