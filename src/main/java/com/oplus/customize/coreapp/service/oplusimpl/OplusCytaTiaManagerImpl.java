/*
 * Binder stub for the CytaTiaManager interface that only stores the Context passed in and
 * overrides no methods.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;

import device.aidl.CytaTiaManager;

public class OplusCytaTiaManagerImpl extends CytaTiaManager.Stub {
    private static final String TAG = "OplusCytaTiaManagerImpl";
    private Context mContext = null;

    public OplusCytaTiaManagerImpl(Context context) {
        mContext = context;
    }
}
