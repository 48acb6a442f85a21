/*
 * Binder stub for the DeviceStateManager interface that keeps the given Context and overrides no
 * interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.DeviceStateManager;

public class OplusDeviceStateManagerImpl extends DeviceStateManager.Stub {

    private static final String TAG = "OplusDeviceStateManagerImpl";
    private Context mContext = null;

    public OplusDeviceStateManagerImpl(Context context) {
        this.mContext = context;
    }

}
