/*
 * Applies call and SIM-slot restrictions: third-party incoming and outgoing calls, roaming calls,
 * video calls, the second slot, and incoming or outgoing voice calls per slot. Every setter logs
 * the flag and fetches the imported DevicePhoneManager for mContext at call time. It then forwards
 * the boolean unchanged, with null as the first argument. When that lookup gives null, the setter
 * returns without effect. No method catches exceptions, so a failure from the manager reaches the
 * caller, and no state is kept besides the singleton itself.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;

import cust.core.CustLog;


import com.oplus.enterprise.mdmcoreservice.manager.DevicePhoneManager;

public class OplusDevicePhoneManager extends DeviceBaseManager {

    private static final String TAG = "OplusDevicePhoneManager";

    private static volatile OplusDevicePhoneManager sInstance;
    private static final Object mLock = new Object();

    private OplusDevicePhoneManager(Context context) {
        super(context);
    }

    private device.aidl.DevicePhoneManager getIOplusDevicePhoneManager() {
        // Wraps the binder that getMdmManager gives for this service name as the AIDL interface;
        // Stub.asInterface returns null for a null binder.
        return device.aidl.DevicePhoneManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDevicePhoneManager"));
    }

    /**
     * The context passed here matters only on the first call, when it reaches DeviceBaseManager
     * through the constructor; afterwards every setter works with that first mContext, whatever
     * context later callers pass.
     */
    public static final OplusDevicePhoneManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDevicePhoneManager(context);
                }
                return sInstance;
            }
        }
        return sInstance;
    }

    // 禁止第三方呼入
    public void setIncomingThirdCallDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setIncomingThirdCallDisabled, disabled = " + disabled);
        // Fetched per call and not cached, so each setter uses whatever getInstance returns for
        // mContext at that moment.
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setIncomingThirdCallDisabled(null, disabled);
        }
    }

    // 禁止第三方呼出
    public void setOutgoingThirdCallDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setOutgoingThirdCallDisabled, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setOutgoingThirdCallDisabled(null, disabled);
        }
    }

    // 禁止漫游通话
    public void setRoamingCallDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setRoamingCallDisabled, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            // Like the other setters, the flag is sent as is; true and false both go through the
            // same call, so re-enabling uses this method with false.
            devicePhoneManager.setRoamingCallDisabled(null, disabled);
        }
    }

    /**
     * The flag is forwarded unchanged as the second argument of setSlotTwoDisabled.
     */
    public void setSlotTwoDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSlotTwoDisabled mode = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setSlotTwoDisabled(null, disabled);
        }
    }

    // 禁止视频通话
    public void setVideoCallDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVideoCallDisabled, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setVideoCallDisabled(null, disabled);
        }
    }

    // 手机卡1禁止拨入
    public void setVoiceIncomingDisabledforSlot1(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceIncomingDisabledforSlot1, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            // No slot number is passed; the slot is chosen by which of the four per-slot methods
            // is called, each mapping to the same-named method on DevicePhoneManager.
            devicePhoneManager.setVoiceIncomingDisabledforSlot1(null, disabled);
        }
    }

    // 手机卡2禁止拨入
    public void setVoiceIncomingDisabledforSlot2(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceIncomingDisabledforSlot2, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setVoiceIncomingDisabledforSlot2(null, disabled);
        }
    }

    // 手机卡1禁止拨出
    public void setVoiceOutgoingDisabledforSlot1(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceOutgoingDisabledforSlot1, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            // Incoming and outgoing are separate calls, so restricting one direction on a slot
            // leaves the other direction's setter untouched here.
            devicePhoneManager.setVoiceOutgoingDisabledforSlot1(null, disabled);
        }
    }

    // 手机卡2禁止拨出
    public void setVoiceOutgoingDisabledforSlot2(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceOutgoingDisabledforSlot2, disabled = " + disabled);
        DevicePhoneManager devicePhoneManager = DevicePhoneManager.getInstance(mContext);
        if (devicePhoneManager != null) {
            devicePhoneManager.setVoiceOutgoingDisabledforSlot2(null, disabled);
        }
    }
}
