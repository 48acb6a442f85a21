/*
 * Binder service for the connectivity interface that forwards each setter to the
 * OplusCustomizeConnectivityManager instance fetched once in the constructor. Every method first
 * calls CoreAppPolicy's checkPermission, then logs the call, then forwards its value unchanged.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;
import android.os.customize.OplusCustomizeConnectivityManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import cust.core.CustLog;

import device.aidl.DeviceConnectivityManager;

import java.util.List;

/**
 * Hands the connectivity policies to the framework manager after the licence gate.
 */
public class OplusDeviceConnectivityManagerImpl extends DeviceConnectivityManager.Stub {
    private static final String TAG = "OplusDeviceConnectivityManagerImpl";
    private Context mContext = null;
    /**
     * Fetched once from the Context at construction and reused by every setter below.
     */
    private OplusCustomizeConnectivityManager mOplusCustomizeConnectivityManager;

    public OplusDeviceConnectivityManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizeConnectivityManager = OplusCustomizeConnectivityManager.getInstance(mContext);
    }

    /**
     * Order matters: checkPermission runs before the log and the forward, so if it throws, nothing
     * is logged or changed. The mode is not range-checked here; it goes to the framework manager
     * as received.
     */
    @Override
    public void setBluetoothPolicies(int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setBluetoothPolicies " + mode);
        mOplusCustomizeConnectivityManager.setBluetoothPolicies(mode);
    }

    @Override
    public void setWlanPolicies(int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setWlanPolicies " + mode);
        mOplusCustomizeConnectivityManager.setWlanPolicies(mode);
    }

    /**
     * Takes a level rather than a mode, but follows the same check, log and forward sequence.
     */
    @Override
    public void setWifiApPolicies(int level) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setWifiApPolicies " + level);
        mOplusCustomizeConnectivityManager.setWifiApPolicies(level);
    }

    @Override
    public void setWifiApDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setWifiApDisabled " + disabled);
        mOplusCustomizeConnectivityManager.setWifiApDisabled(disabled);
    }

    @Override
    public void setWifiSharingDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setWifiSharingDisabled " + disabled);
        mOplusCustomizeConnectivityManager.setWifiSharingDisabled(disabled);
    }

    @Override
    public void setGPSDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setGPSDisabled " + disabled);
        mOplusCustomizeConnectivityManager.setGPSDisabled(disabled);
    }

    @Override
    public void setNetworkSettingsResetDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "setNetworkSettingsResetDisabled " + disabled);
        mOplusCustomizeConnectivityManager.setNetworkSettingsResetDisabled(disabled);
    }

    /** A null or empty list adds nothing. */
    @Override
    public void addSSIDToWhiteList(List<String> ssids) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("OplusImpl-", TAG, "addSSIDToWhiteList " + ssids);
        // The permission check and the log still run for a null or empty list; the log then reads
        // "addSSIDToWhiteList null" or "addSSIDToWhiteList []".
        if (ssids != null && !ssids.isEmpty()) {
            mOplusCustomizeConnectivityManager.addSSIDToWhiteList(ssids);
        }
    }
}
