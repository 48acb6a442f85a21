/*
 * Binder stub for the phone interface that keeps its Context and fetches the
 * OplusCustomizePhoneManager instance at construction, but overrides no interface methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;
import android.os.customize.OplusCustomizePhoneManager;

import device.aidl.DevicePhoneManager;

public class OplusDevicePhoneManagerImpl extends DevicePhoneManager.Stub {
    private static final String TAG = "OplusCustomizePhoneManagerImpl";
    private OplusCustomizePhoneManager mOplusCustomizePhoneManager = null;
    private Context mContext = null;

    public OplusDevicePhoneManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizePhoneManager = OplusCustomizePhoneManager.getInstance(mContext);
    }
}
