/*
 * Binder stub for the DeviceNetworkManager interface that keeps the given Context and overrides no
 * interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.DeviceNetworkManager;

public class OplusDeviceNetworkManagerImpl extends DeviceNetworkManager.Stub {
    private static final String TAG = "OplusDeviceNetworkManagerImpl";
    private Context mContext = null;

    public OplusDeviceNetworkManagerImpl(Context context) {
        mContext = context;
    }
}
