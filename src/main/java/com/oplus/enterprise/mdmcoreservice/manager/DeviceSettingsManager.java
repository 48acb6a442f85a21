/*
 * Each public method looks up the settings service binder again, forwards its arguments and
 * catches any Exception, not only RemoteException. Runtime errors raised on the way are therefore
 * swallowed as well. Only the exception's toString is logged, without a stack trace. The boolean
 * methods return false on failure, which callers cannot tell apart from a refusal by the service.
 * getInstance keeps the Context from its first call and ignores the Context of later calls.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;

import app.cytatia.IDeviceSettingsManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

/**
 * Process-wide singleton client of the settings and notification manager. Every method forwards to the remote
 * service; failures are logged and reported as false (or nothing), not thrown.
 */
public class DeviceSettingsManager extends DeviceBaseManager {
    private static final String TAG = "DeviceSettingsManager";
    /**
     * Monitor used only while getInstance creates the object.
     */
    private static final Object mLock = new Object();
    /**
     * Volatile, so the unlocked read in getInstance never sees a half-built object.
     */
    private static volatile DeviceSettingsManager sInstance;

    private DeviceSettingsManager(Context context) {
        super(context);
    }

    /** Looked up on every call, so a restarted service is picked up. */
    private IDeviceSettingsManager getIDeviceSettingsManager() {
        return IDeviceSettingsManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceSettingsManager"));
    }

    public static final DeviceSettingsManager getInstance(Context context) {
        // Checked once without the lock and again inside it, so racing first callers share one
        // instance.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceSettingsManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean setInterceptAllNotifications(boolean intercepted) {
        try {
            // Returns false if any exception occurs, so false means either refused or failed.
            return getIDeviceSettingsManager().setInterceptAllNotifications(intercepted);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setInterceptAllNotifications error " + e);
            return false;
        }
    }

    public boolean setInterceptNonSystemNotifications(boolean intercepted) {
        try {
            return getIDeviceSettingsManager().setInterceptNonSystemNotifications(intercepted);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setInterceptNonSystemNotifications error " + e);
            return false;
        }
    }

    /**
     * admin is passed through to the service unchanged. A failure here returns false, like the
     * other setters.
     */
    public boolean setRestoreFactoryDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDeviceSettingsManager().setRestoreFactoryDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setRestoreFactoryDisabled error " + e);
            return false;
        }
    }

    public boolean setSearchIndexDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDeviceSettingsManager().setSearchIndexDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSearchIndexDisabled error " + e);
            return false;
        }
    }

    public boolean setTimeAndDateSetDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDeviceSettingsManager().setTimeAndDateSetDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setTimeAndDateSetDisabled error " + e);
            return false;
        }
    }

    /**
     * Void, so a failed call leaves no trace except the log line.
     */
    public void setTopWatermarkEnable(String text) {
        try {
            getIDeviceSettingsManager().setTopWatermarkEnable(text);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setTopWatermarkEnable error " + e);
        }
    }
}
