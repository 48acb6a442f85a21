/*
 * Binder service whose one method passes a reboot-animation delay count to the
 * OplusCustomizeControlerManager instance fetched in the constructor.
 */
package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;
import android.os.customize.OplusCustomizeControlerManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import cust.core.CustLog;

import device.aidl.DeviceControlerManager;

public class OplusDeviceControlerManagerImpl extends DeviceControlerManager.Stub {
    private static final String TAG = "OplusDeviceControlerManagerImpl";
    private Context mContext = null;
    private OplusCustomizeControlerManager mOplusCustomizeControlerManager;

    public OplusDeviceControlerManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizeControlerManager = OplusCustomizeControlerManager.getInstance(mContext);
    }

    @Override
    public void setMaxDelayTimeForCustomizeRebootanim(int delaycount) {
        // This method calls CoreAppPolicy.trace() rather than checkPermission, and skips the
        // forward silently when getInstance returned null. The log appends the manager's string
        // form right after the count, e.g. 5 followed by "null".
        CustLog.logDebug("OplusImpl-", TAG, "setMaxDelayTimeForCustomizeRebootanim  " + delaycount + mOplusCustomizeControlerManager);
        CoreAppPolicy.getInstance().trace();
        if (mOplusCustomizeControlerManager != null) {
            mOplusCustomizeControlerManager.setMaxDelayTimeForCustomizeRebootanim(delaycount);
        }
    }
}
