/*
 * Binder stub for the restriction interface. Its one overridden method, testLog, asks
 * CoreAppPolicy's shared instance to dump its log, and no other field is used.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import device.aidl.IOplusDeviceRestrictionManager;

public class OplusDeviceRestrictionManagerImpl extends IOplusDeviceRestrictionManager.Stub {
    private static final String TAG = "OplusDeviceRestrictionManagerImpl";
    private PackageManager mPackageManager = null;
    private Context mContext = null;

    public OplusDeviceRestrictionManagerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void testLog() {
        CoreAppPolicy.getInstance().dumpLog();
    }
}
