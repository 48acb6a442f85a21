/*
 * Binder stub for the DeviceVpnManager interface that keeps the given Context and overrides no
 * interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.DeviceVpnManager;

public class OplusDeviceVpnManagerImpl extends DeviceVpnManager.Stub {

    private static final String TAG = "OplusDeviceVpnManagerImpl";
    private Context mContext = null;

    public OplusDeviceVpnManagerImpl(Context context) {
        this.mContext = context;
    }

}
