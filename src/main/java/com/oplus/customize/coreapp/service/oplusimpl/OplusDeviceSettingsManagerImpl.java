/*
 * Binder service whose one method traces the call through CoreAppPolicy and returns a fixed key
 * string.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import device.aidl.DeviceSettingsManager;

public class OplusDeviceSettingsManagerImpl extends DeviceSettingsManager.Stub {

    private static final String TAG = "OplusDeviceSettingsManagerImpl";
    private final Context mContext;

    public OplusDeviceSettingsManagerImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public String getInternalKeyNumForTestMDM() {
        CoreAppPolicy.getInstance().trace();
        // The value never varies: it is always "InternalKey:667".
        return "InternalKey:" + Integer.toString(667);
    }

}
