/*
 * Binder stub for the IOplusDeviceApplicationManager interface that keeps the given Context and
 * overrides no interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.IOplusDeviceApplicationManager;

public class OplusDeviceApplicationManagerImpl extends IOplusDeviceApplicationManager.Stub {
    private static final String TAG = "OplusDeviceApplicationManagerImpl";
    private Context mContext = null;

    public OplusDeviceApplicationManagerImpl(Context context) {
        mContext = context;
    }
}
