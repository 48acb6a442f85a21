/*
 * Binder stub for the DeviceContactManager interface that keeps the given Context and overrides no
 * interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.DeviceContactManager;

public class OplusDeviceContactManagerImpl extends DeviceContactManager.Stub {
    private static final String TAG = "OplusDeviceContactManagerImpl";
    private Context mContext = null;

    public OplusDeviceContactManagerImpl(Context context) {
        mContext = context;
    }
}
