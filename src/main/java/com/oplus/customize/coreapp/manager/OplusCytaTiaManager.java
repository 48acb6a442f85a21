/*
 * Sets which installed app acts as the device's default browser, dialer or messaging app, named by
 * package. Each setter logs the package name and passes it unchanged to the imported
 * CytaTiaManager. If that lookup yields null, the call is skipped and nothing is reported back.
 * Nothing is caught, so an exception thrown by the manager reaches the caller.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.CytaTiaManager;

/**
 * Singleton wrapper for default browser, dialer and messaging apps. It keeps no manager field;
 * CytaTiaManager is looked up from the inherited mContext on every call.
 */
public class OplusCytaTiaManager extends DeviceBaseManager {

    private static final String TAG = "OplusCytaTiaManager";

    private static volatile OplusCytaTiaManager sInstance;
    private static final Object mLock = new Object();

    private OplusCytaTiaManager(Context context) {
        super(context);
    }

    private device.aidl.CytaTiaManager getIOplusCytaTiaManager() {
        // Wraps the binder that getMdmManager gives for this service name as the AIDL interface;
        // Stub.asInterface yields null when that binder is null.
        return device.aidl.CytaTiaManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusCytaTiaManager"));
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the lock keeps construction to one thread. Only the first caller's context is
     * used; later calls get the same object whatever context they pass.
     */
    public static final OplusCytaTiaManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusCytaTiaManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    public void setDefaultBrowser(String packageName) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDefaultBrowser packageName :" + packageName);
        CytaTiaManager cytaTiaManager = CytaTiaManager.getInstance(mContext);
        if (cytaTiaManager != null) {
            cytaTiaManager.setDefaultBrowser(packageName);
        }
    }

    public void setDefaultDialer(String packageName) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDefaultDialer packageName :" + packageName);
        CytaTiaManager cytaTiaManager = CytaTiaManager.getInstance(mContext);
        if (cytaTiaManager != null) {
            cytaTiaManager.setDefaultDialer(packageName);
        }
    }

    public void setDefaultMessage(String packageName) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDefaultMessage packageName :" + packageName);
        CytaTiaManager cytaTiaManager = CytaTiaManager.getInstance(mContext);
        if (cytaTiaManager != null) {
            cytaTiaManager.setDefaultMessage(packageName);
        }
    }
}
