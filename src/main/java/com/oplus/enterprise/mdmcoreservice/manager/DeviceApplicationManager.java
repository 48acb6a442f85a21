package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import app.cytatia.IDeviceApplicationManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton. Every method forwards to the application manager service; failures are
 * logged, not thrown.
 */
public class DeviceApplicationManager extends DeviceBaseManager {
    private static final String TAG = "DeviceApplicationManager";
    /**
     * One lock shared by all callers, used only while the instance is first created; the
     * forwarding calls never take it.
     */
    private static final Object mLock = new Object();
    /**
     * volatile so that a thread seeing a non-null value also sees a fully built instance under
     * double-checked locking.
     */
    private static volatile DeviceApplicationManager sInstance;

    private DeviceApplicationManager(Context context) {
        super(context);
    }

    /** Looked up again on every call, so a restarted service is picked up. */
    private IDeviceApplicationManager getIDeviceApplicationManager() {
        return IDeviceApplicationManager.Stub.asInterface(
                getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceApplicationManager"));
    }

    /** Only the first caller's context is kept. */
    public static final DeviceApplicationManager getInstance(Context context) {
        // Lock-free fast path once created. The second check under the lock keeps two racing first
        // callers from building two instances.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceApplicationManager(context);
                }
            }
        }
        return sInstance;
    }

    /** admin is not passed to the service; the packages are added with no reason. */
    public void addPersistentApp(ComponentName admin, List<String> packageNames) {
        // Same as the three-argument overload with a null reason.
        addPersistentApp(admin, packageNames, null);
    }

    /** admin is not passed to the service. */
    public void addPersistentApp(ComponentName admin, List<String> packageNames, String reason) {
        try {
            // The binder lookup runs inside the try, so an exception while obtaining it is logged
            // just like a failed call.
            getIDeviceApplicationManager().addPersistentApp(packageNames, reason);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "addPersistentApp: fail", e);
        } catch (Exception e) {
            // Any other exception is logged only as text, with no stack trace.
            CustLog.logError("Manager-", TAG, "addPersistentApp Error" + e);
        }
    }

    /** On failure this returns an empty immutable list rather than null. */
    public List<String> getAllowedRunningApp() {
        try {
            // Whatever list the service returns, including null, is passed back unchanged.
            return getIDeviceApplicationManager().getAllowedRunningApp();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "getAllowedRunningApp: fail", e);
            // Callers cannot tell a failed call from an empty allowed list.
            return Collections.emptyList();
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "getAllowedRunningApp Error" + e);
            return Collections.emptyList();
        }
    }
}
