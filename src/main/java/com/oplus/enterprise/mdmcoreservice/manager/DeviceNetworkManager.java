/*
 * Sends network restriction requests from one shared client to the remote network interface,
 * resolving that interface afresh on each call. addNetworkRestriction forwards a pattern with a
 * list, and setNetworkRestriction forwards a pattern alone; neither returns a result.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.cytatia.IDeviceNetworkManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.List;

/**
 * Process-wide singleton forwarding network restriction calls to the remote network service.
 * RemoteException is logged, not thrown; admin is not passed to the service.
 */
public class DeviceNetworkManager extends DeviceBaseManager {
    private static final String TAG = "DeviceNetworkManager";
    private static final Object mLock = new Object();
    private static volatile DeviceNetworkManager sInstance;

    private DeviceNetworkManager(Context context) {
        super(context);
    }

    /**
     * Not cached in a field, so each request reaches whatever getMdmManager gives at that moment.
     */
    private IDeviceNetworkManager getIDeviceNetworkManager() {
        return IDeviceNetworkManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceNetworkManager"));
    }

    /**
     * Double-checked creation: only the first caller's context is kept.
     */
    public static final DeviceNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceNetworkManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Only RemoteException is caught here. Any other exception, such as a NullPointerException if
     * the lookup yields null, reaches the caller, unlike the other managers, which also catch
     * Exception.
     */
    public void addNetworkRestriction(ComponentName admin, int pattern, List<String> list) {
        try {
            getIDeviceNetworkManager().addNetworkRestriction(pattern, list);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "addNetworkRestriction: fail", e);
        }
    }

    public void setNetworkRestriction(ComponentName admin, int pattern) {
        try {
            getIDeviceNetworkManager().setNetworkRestriction(pattern);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setNetworkRestriction: fail", e);
        }
    }
}
