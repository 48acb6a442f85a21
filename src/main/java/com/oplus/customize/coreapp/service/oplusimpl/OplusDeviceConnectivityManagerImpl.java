package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.DeviceConnectivityManager;

/**
 * Holds only the context; it adds no methods to the stub.
 */
public class OplusDeviceConnectivityManagerImpl extends DeviceConnectivityManager.Stub {
    private static final String TAG = "OplusDeviceConnectivityManagerImpl";
    private Context mContext = null;

    public OplusDeviceConnectivityManagerImpl(Context context) {
        mContext = context;
    }
}
