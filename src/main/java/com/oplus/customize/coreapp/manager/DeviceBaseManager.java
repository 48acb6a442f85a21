package com.oplus.customize.coreapp.manager;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import app.coreapp.CoreAppService;

import cust.core.CustLog;

/** Base of the management clients: reaches a manager binder through the core binder. */
public class DeviceBaseManager {
    private static final String CORE_SERVICE = "opluscoreappservice";
    protected final Context mContext;

    public DeviceBaseManager(Context context) {
        this.mContext = context;
    }

    /** The manager binder served under serviceName, or null when the core binder or the manager is missing. */
    protected IBinder getMdmManager(String serviceName) {
        // Looked up on every call, so a core service that is published again is picked up;
        // asInterface gives null when nothing is registered under CORE_SERVICE.
        CoreAppService core = CoreAppService.Stub.asInterface(ServiceManager.getService(CORE_SERVICE));
        if (core == null) {
            CustLog.logError("OplusManager-", "DeviceBaseManager", "core service is not published");
            return null;
        }
        try {
            // The binder may be null when the core service serves nothing under serviceName;
            // callers must check.
            return core.getService(serviceName);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("OplusManager-", "DeviceBaseManager", "getService failed", e);
            return null;
        }
    }
}
