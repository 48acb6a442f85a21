/*
 * Forwards network restriction calls to the framework network manager after checkPermission,
 * logging each pattern and list at debug level. No state is kept beyond the manager handle fetched
 * in the constructor.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.content.Context;
import android.os.customize.OplusCustomizeNetworkManager;

import app.cytatia.IDeviceNetworkManager;
import cust.core.CustLog;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import java.util.List;

/** Network restriction policies, kept by the device framework. */
public class DeviceNetworkManagerImpl extends IDeviceNetworkManager.Stub {
    private static final String TAG = "DeviceNetworkManagerImpl";
    private final OplusCustomizeNetworkManager mOplusCustomizeNetworkManager;

    public DeviceNetworkManagerImpl(Context context) {
        mOplusCustomizeNetworkManager = OplusCustomizeNetworkManager.getInstance(context);
    }

    /** A null or empty list adds nothing. */
    @Override
    public void addNetworkRestriction(int pattern, List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "addNetworkRestriction pattern = " + pattern + " list = " + list);
        // The check comes after the debug log, so even an ignored call leaves a log line.
        if (list == null || list.isEmpty()) {
            return;
        }
        mOplusCustomizeNetworkManager.addNetworkRestriction(pattern, list);
    }

    @Override
    public void setNetworkRestriction(int pattern) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setNetworkRestriction pattern = " + pattern);
        // Unlike addNetworkRestriction, this passes any pattern value through without checking it.
        mOplusCustomizeNetworkManager.setNetworkRestriction(pattern);
    }
}
