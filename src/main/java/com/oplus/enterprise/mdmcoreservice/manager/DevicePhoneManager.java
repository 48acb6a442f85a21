/*
 * Turns call and SIM-slot restrictions into calls on the remote phone interface through one shared
 * client. Each method passes admin and the flag through unchanged and returns the service's
 * boolean answer, except setSlotTwoDisabled, which returns nothing. The slot-specific voice
 * methods come in pairs for slot 1 and slot 2 and differ only in which remote method they reach.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;

import app.cytatia.IDevicePhoneManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

/**
 * Process-wide singleton client of the phone and SMS manager. Every method forwards to the remote
 * service; failures are logged and reported as false (or nothing), not thrown.
 */
public class DevicePhoneManager extends DeviceBaseManager {
    private static final String TAG = "DevicePhoneManager";
    /**
     * Lock for the double-checked singleton creation; it is held only while the first instance is
     * built.
     */
    private static final Object mLock = new Object();
    /**
     * volatile so the unsynchronized first read in getInstance never sees a partly built object.
     */
    private static volatile DevicePhoneManager sInstance;

    private DevicePhoneManager(Context context) {
        super(context);
    }

    /** Looked up on every call, so a restarted service is picked up. */
    private IDevicePhoneManager getIDevicePhoneManager() {
        return IDevicePhoneManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DevicePhoneManager"));
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once sInstance is set.
     */
    public static final DevicePhoneManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DevicePhoneManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean setIncomingThirdCallDisabled(ComponentName admin, boolean disabled) {
        try {
            // A single catch of Exception also covers RemoteException, which is a checked
            // subclass. Only the message text is logged, not the stack trace, unlike the managers
            // that call logErrorWithThrowable.
            return getIDevicePhoneManager().setIncomingThirdCallDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setIncomingThirdCallDisabled error " + e);
            // false covers both a refusal by the service and a failed call, so callers can't tell
            // them apart from the result.
            return false;
        }
    }

    public boolean setOutgoingThirdCallDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setOutgoingThirdCallDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setOutgoingThirdCallDisabled error " + e);
            return false;
        }
    }

    public boolean setRoamingCallDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setRoamingCallDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setRoamingCallDisabled error " + e);
            return false;
        }
    }

    /**
     * Returns void, so the caller gets no sign of whether the service applied the change or the
     * call failed.
     */
    public void setSlotTwoDisabled(ComponentName admin, boolean disabled) {
        try {
            getIDevicePhoneManager().setSlotTwoDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSlotTwoDisabled error " + e);
        }
    }

    public boolean setVideoCallDisabled(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setVideoCallDisabled(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVideoCallDisabled error " + e);
            return false;
        }
    }

    /**
     * Slot 1 and slot 2 have separate remote methods rather than a slot index parameter;
     * setVoiceIncomingDisabledforSlot2 below mirrors this one.
     */
    public boolean setVoiceIncomingDisabledforSlot1(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setVoiceIncomingDisabledforSlot1(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceIncomingDisabledforSlot1 error " + e);
            return false;
        }
    }

    public boolean setVoiceIncomingDisabledforSlot2(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setVoiceIncomingDisabledforSlot2(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceIncomingDisabledforSlot2 error " + e);
            return false;
        }
    }

    public boolean setVoiceOutgoingDisabledforSlot1(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setVoiceOutgoingDisabledforSlot1(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceOutgoingDisabledforSlot1 error " + e);
            return false;
        }
    }

    public boolean setVoiceOutgoingDisabledforSlot2(ComponentName admin, boolean disabled) {
        try {
            return getIDevicePhoneManager().setVoiceOutgoingDisabledforSlot2(admin, disabled);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceOutgoingDisabledforSlot2 error " + e);
            return false;
        }
    }
}
