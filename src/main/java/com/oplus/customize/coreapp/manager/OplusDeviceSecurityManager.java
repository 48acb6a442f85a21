/*
 * Forwards security and provisioning operations along two routes. Iptables commands, runtime
 * permission grants, per-app permission JSON and device-owner assignment go to the
 * DeviceSecurityManager fetched once in the constructor. Authorization info, server type, test
 * verify mode and verify error logs go to the AIDL interface obtained on each call. Methods with a
 * result start from a fallback (null, an empty list, 0, -1, an empty string or false) and return
 * it when the manager is missing or the call throws. grantAllRuntimePermission and
 * setAppPermission have no try block, so their exceptions reach the caller.
 */
package com.oplus.customize.coreapp.manager;

import android.content.ComponentName;
import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.DeviceSecurityManager;

import java.util.Collections;
import java.util.List;

public class OplusDeviceSecurityManager extends DeviceBaseManager {

    private static final String TAG = "OplusDeviceSecurityManager";

    private static volatile OplusDeviceSecurityManager sInstance;
    private static final Object mLock = new Object();

    /**
     * Assigned once in the constructor; a null here makes every method that uses it return its
     * fallback or do nothing for the life of the singleton.
     */
    private DeviceSecurityManager mDeviceSecurityManager = null;

    private OplusDeviceSecurityManager(Context context) {
        super(context);
        mDeviceSecurityManager = DeviceSecurityManager.getInstance(context);
    }

    private device.aidl.DeviceSecurityManager getIOplusDeviceSecurityManager() {
        // Wraps the binder from getMdmManager as the AIDL interface; Stub.asInterface gives null
        // for a null binder, which the callers below check.
        return device.aidl.DeviceSecurityManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceSecurityManager"));
    }

    /**
     * Only the first caller's context builds the instance; the volatile field with the locked
     * second check keeps construction to one thread.
     */
    public static final OplusDeviceSecurityManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceSecurityManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    public String executeShellToSetIptables(ComponentName admin, String commandline) {
        // Stays null when the manager is null or the call throws, so the caller sees the same null
        // in those cases as when the manager itself returns null.
        String result = null;
        try {
            if (mDeviceSecurityManager != null) {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager:" + mDeviceSecurityManager);
                result = mDeviceSecurityManager.executeShellToSetIptables(admin, commandline);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "executeShellToSetIptables error!");
            e.printStackTrace();
        }
        return result;
    }

    public List<String> getAllAuthorizationInfo() {
        // Collections.emptyList() is immutable, so a caller receiving this fallback cannot add to
        // it.
        List<String> values = Collections.emptyList();
        try {
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                // Whatever the remote side returns is passed back as is, including null, instead
                // of the empty fallback.
                values = manager.getAllAuthorizationInfo();
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "getAllAuthorizationInfo error!");
            e.printStackTrace();
        }
        return values;
    }

    public int getServerType() {
        int serverType = 0;
        try {
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                serverType = manager.getServerType();
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "getServerType error!");
            e.printStackTrace();
        }
        return serverType;
    }

    public int getTestMdmVerifyMode() {
        int testMdmVerifyMode = -1;
        try {
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                testMdmVerifyMode = manager.getTestMdmVerifyMode();
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "getTestMdmVerifyMode error!");
            e.printStackTrace();
        }
        return testMdmVerifyMode;
    }

    public String getVerifyErrorLog(String pkgName) {
        String verifyErrorLog = "";
        try {
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                verifyErrorLog = manager.getVerifyErrorLog(pkgName);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "getVerifyErrorLog error!");
            e.printStackTrace();
        }
        return verifyErrorLog;
    }

    public void grantAllRuntimePermission(List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "go into auto grantAllRuntimePermission");
        if (mDeviceSecurityManager != null) {
            // packageNames must not be null, or the loop throws NullPointerException; packages are
            // granted one call each in list order, and an exception on one stops the rest since
            // nothing is caught.
            for (String pkgName : packageNames) {
                mDeviceSecurityManager.grantAllRuntimePermission(pkgName);
            }
        }
    }

    public void setAppPermission(String pkgName, String jsonData) {
        CustLog.logInfo("OplusManager-", TAG, "go into auto setAppPermission");
        if (mDeviceSecurityManager != null) {
            mDeviceSecurityManager.setAppPermission(pkgName, jsonData);
        }
    }

    public boolean setDeviceOwner(String packageName, String className) {
        try {
            if (mDeviceSecurityManager != null) {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager:" + mDeviceSecurityManager);
                // Returns the manager's own answer; false comes back both when the manager is null
                // and when the call throws.
                return mDeviceSecurityManager.setDeviceOwner(new ComponentName(packageName, className));
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "setDeviceOwner error!");
            e.printStackTrace();
        }
        return false;
    }

    public boolean setDeviceOwnerAfterBootWizard(String packageName, String className) {
        try {
            if (mDeviceSecurityManager != null) {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager:" + mDeviceSecurityManager);
                // Makes the same call as setDeviceOwner with the same ComponentName and fallback;
                // this method adds no step of its own.
                return mDeviceSecurityManager.setDeviceOwner(new ComponentName(packageName, className));
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "setDeviceOwner error!");
            e.printStackTrace();
        }
        return false;
    }

    public void setServerType(int serverType) {
        try {
            // getMdmManager is called again on each use here, while mDeviceSecurityManager stays
            // fixed from construction.
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                manager.setServerType(serverType);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "setServerType error!");
            e.printStackTrace();
        }
    }

    public void setTestMdmVerifyMode(int verifyMode, String pkgName) {
        try {
            device.aidl.DeviceSecurityManager manager = getIOplusDeviceSecurityManager();
            if (manager != null) {
                // Both the mode and the package name are sent in one call; a thrown exception is
                // logged and the method returns normally.
                manager.setTestMdmVerifyMode(verifyMode, pkgName);
            } else {
                CustLog.logDebug("OplusManager-", TAG, "mdm service IOplusDeviceSecurityManager manager is null");
            }
        } catch (Exception e) {
            CustLog.logInfo("OplusManager-", TAG, "setTestMdmVerifyMode error!");
            e.printStackTrace();
        }
    }
}
