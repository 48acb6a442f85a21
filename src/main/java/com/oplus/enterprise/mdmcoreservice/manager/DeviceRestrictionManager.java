/*
 * Turns device restriction policies into calls on the remote restriction interface through one
 * shared client. They cover ADB and USB, radios and tethering, mobile data, power modes,
 * navigation, system UI and per-app lists. Each public method resolves the interface afresh via
 * getIDeviceRestrictionManager and makes exactly one remote call, keeping no state between calls
 * beyond the singleton. Some methods forward admin and some take or drop it, so the remote
 * signature decides what the service sees. setDefaultDataCard is the one method that adds a step,
 * relaying the service's Bundle to a caller-supplied Message.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import app.cytatia.IDeviceRestrictionManager;

import cust.core.CustLog;

import com.oplus.customize.coreapp.manager.DeviceBaseManager;

import java.util.List;

/**
 * Process-wide singleton client of the restriction manager. Every method forwards to the remote
 * service; failures are logged, not thrown, and give false, null or nothing.
 */
public class DeviceRestrictionManager extends DeviceBaseManager {
    /**
     * Used as the log tag in every CustLog call below.
     */
    private static final String TAG = "DeviceRestrictionManager";
    /**
     * Static monitor guarding the one-time construction in getInstance; it is never taken again
     * once sInstance is set.
     */
    private static final Object mLock = new Object();
    /**
     * volatile makes the unlocked first read in getInstance safe: a thread that sees non-null also
     * sees the fully constructed manager.
     */
    private static volatile DeviceRestrictionManager sInstance;

    /**
     * Private, so getInstance is the only way to create a manager; the context goes to
     * DeviceBaseManager.
     */
    private DeviceRestrictionManager(Context context) {
        super(context);
    }

    /**
     * The binder is looked up again on every call, so a restarted service is picked up.
     */
    private IDeviceRestrictionManager getIDeviceRestrictionManager() {
        // The service name is the only input, and no binder is held in a field, so there is
        // nothing to reset when the service restarts.
        return IDeviceRestrictionManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceRestrictionManager"));
    }

    /**
     * Only the first caller's context is kept.
     */
    public static final DeviceRestrictionManager getInstance(Context context) {
        // The first check avoids the lock on every call after creation. The second, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new DeviceRestrictionManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The service answers with a Bundle; it is handed to callback (as its data) and sent when the
     * callback has a target. Returns whether the service answered.
     */
    public boolean setDefaultDataCard(ComponentName admin, int slotId, Message callback) {
        try {
            // The remote call runs first; if it throws, the callback is never touched and the
            // method ends at the final return false.
            Bundle result = getIDeviceRestrictionManager().setDefaultDataCard(admin, slotId);
            // A null callback, or one whose target Handler is unset, is skipped, and the answer
            // then reaches the caller only through the return value.
            if (callback != null && callback.getTarget() != null) {
                // Data is attached before sending because the Handler may read the Message on its
                // own thread as soon as it is queued. A null result is attached and sent too.
                callback.setData(result);
                // From here the Message is owned by the Handler's queue, so the caller should not
                // send or recycle it again.
                callback.sendToTarget();
            }
            // True only when a Bundle came back. The callback is sent either way when it has a
            // target, so its receiver must handle null data.
            return result != null;
        } catch (RemoteException e) {
            // RemoteException is caught first and logged with its stack trace. Any other
            // exception, such as a NullPointerException if the lookup yields null, falls to the
            // next catch, which logs only its text. The same two-step pattern runs through every
            // method below.
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDefaultDataCard: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDefaultDataCard Error" + e);
        }
        // Reached only from one of the catches, so any thrown call gives false.
        return false;
    }

    /**
     * admin is not passed to the service.
     */
    public void addAppRestriction(ComponentName admin, int listType, List<String> packageNames) {
        try {
            // listType and packageNames go to the service with no client-side check, so an empty
            // or null list is left to the service to handle.
            getIDeviceRestrictionManager().addAppRestriction(listType, packageNames);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "addAppRestriction: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "addAppRestriction Error" + e);
        }
    }

    /**
     * No admin parameter at all; the flag is the whole request.
     */
    public void disableUSBDialogAndEnableAdb(boolean disable) {
        try {
            getIDeviceRestrictionManager().disableUSBDialogAndEnableAdb(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "disableUSBDialogAndEnableAdb: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "disableUSBDialogAndEnableAdb Error" + e);
        }
    }

    /**
     * On failure this returns false, the same value a successful call gives when ADB is not
     * disabled, so the result alone does not show an error.
     */
    public boolean isAdbDisabled(ComponentName admin) {
        try {
            return getIDeviceRestrictionManager().isAdbDisabled(admin);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "isAdbDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "isAdbDisabled Error" + e);
        }
        // A single fallback for both catches; the try returns directly on success.
        return false;
    }

    /**
     * Reads the state set by disableUSBDialogAndEnableAdb from the service each time; this class
     * caches nothing.
     */
    public boolean isDisableUSBDialogAndEnableAdb() {
        try {
            return getIDeviceRestrictionManager().isDisableUSBDialogAndEnableAdb();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "isDisableUSBDialogAndEnableAdb: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "isDisableUSBDialogAndEnableAdb Error" + e);
        }
        // false on failure, the same as a real answer of not disabled.
        return false;
    }

    /**
     * Query side of setNavigationBarDisabled; false after a failure matches a real not-disabled
     * answer.
     */
    public boolean isNavigationBarDisabled() {
        try {
            return getIDeviceRestrictionManager().isNavigationBarDisabled();
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "isNavigationBarDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "isNavigationBarDisabled Error" + e);
        }
        return false;
    }

    /**
     * Forwards admin with the flag, while disableUSBDialogAndEnableAdb above sends the flag alone.
     */
    public void setAdbDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setAdbDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAdbDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAdbDisabled Error" + e);
        }
    }

    /**
     * policy is an int code forwarded without range checks, and the service defines its values.
     * The other Policies setters below follow the same rule.
     */
    public boolean setAirplanePolices(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setAirplanePolices(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAirplanePolices: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAirplanePolices Error" + e);
        }
        return false;
    }

    /**
     * The boolean is the service's own answer. A failed call also yields false, so false does not
     * prove the service refused.
     */
    public boolean setAndroidBeamDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setAndroidBeamDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAndroidBeamDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAndroidBeamDisabled Error" + e);
        }
        return false;
    }

    /**
     * admin is not passed to the service.
     */
    public void setAppRestrictionPolicies(ComponentName admin, int policies) {
        // policies is one int sent as given; any meaning of its bits is up to the service.
        try {
            getIDeviceRestrictionManager().setAppRestrictionPolicies(policies);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAppRestrictionPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAppRestrictionPolicies Error" + e);
        }
    }

    /**
     * No admin is taken; appList and disableArea are forwarded together in one call.
     */
    public void setApplicationDisabledInLauncherOrRecentTask(List<String> appList, int disableArea) {
        try {
            getIDeviceRestrictionManager().setApplicationDisabledInLauncherOrRecentTask(appList, disableArea);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setApplicationDisabledInLauncherOrRecentTask: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setApplicationDisabledInLauncherOrRecentTask Error" + e);
        }
    }

    /**
     * Returns the service's list as given. On failure it returns null rather than an empty list,
     * unlike getAllowedRunningApp, so callers need a null check before iterating.
     */
    public List<String> setAutoRevokePermissionsWhitelist(List<String> packages) {
        try {
            return getIDeviceRestrictionManager().setAutoRevokePermissionsWhitelist(packages);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAutoRevokePermissionsWhitelist: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAutoRevokePermissionsWhitelist Error" + e);
        }
        // null here is the failure marker; any list the service returns, even an empty one, passes
        // through.
        return null;
    }

    /**
     * Neither admin nor a result: a caller cannot tell from here whether the policy took effect.
     */
    public void setAutoRotatePolicy(int policy) {
        try {
            getIDeviceRestrictionManager().setAutoRotatePolicy(policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setAutoRotatePolicy: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setAutoRotatePolicy Error" + e);
        }
    }

    /**
     * admin is not passed to the service.
     */
    public void setBiometricDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setBiometricDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setBiometricDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setBiometricDisabled Error" + e);
        }
    }

    /**
     * Here admin is forwarded, unlike setBiometricDisabled just above.
     */
    public void setBluetoothDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setBluetoothDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setBluetoothDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setBluetoothDisabled Error" + e);
        }
    }

    /**
     * Bluetooth tethering returns the service's answer, while setBluetoothDisabled above returns
     * nothing.
     */
    public boolean setBluetoothTetheringDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setBluetoothTetheringDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setBluetoothTetheringDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setBluetoothTetheringDisabled Error" + e);
        }
        return false;
    }

    /**
     * Same shape as setChangeWallpaperDisable below: admin and flag pass straight through and no
     * result comes back.
     */
    public void setChangePictorialDisable(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setChangePictorialDisable(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setChangePictorialDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setChangePictorialDisable Error" + e);
        }
    }

    public void setChangeWallpaperDisable(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setChangeWallpaperDisable(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setChangeWallpaperDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setChangeWallpaperDisable Error" + e);
        }
    }

    /**
     * Data roaming forwards admin and returns the service's answer, or false after a failure.
     */
    public boolean setDataRoamingDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setDataRoamingDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDataRoamingDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDataRoamingDisabled Error" + e);
        }
        return false;
    }

    /**
     * Data saving has the same shape as data roaming above: admin forwarded, boolean answer
     * returned.
     */
    public boolean setDataSavingDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setDataSavingDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDataSavingDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDataSavingDisabled Error" + e);
        }
        return false;
    }

    /**
     * Takes only the flag; admin is neither accepted nor sent.
     */
    public boolean setDataSyncDisabled(boolean disable) {
        try {
            return getIDeviceRestrictionManager().setDataSyncDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDataSyncDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDataSyncDisabled Error" + e);
        }
        // Reached only when the call threw; a successful false is returned from inside the try.
        return false;
    }

    /**
     * Same shape as setDataSyncDisabled; both return false on any thrown call.
     */
    public boolean setDozeModeDisabled(boolean disable) {
        try {
            return getIDeviceRestrictionManager().setDozeModeDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setDozeModeDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setDozeModeDisabled Error" + e);
        }
        return false;
    }

    /**
     * admin is not passed to the service.
     */
    public void setExternalStorageDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setExternalStorageDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setExternalStorageDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setExternalStorageDisabled Error" + e);
        }
    }

    /**
     * admin travels with the flag; the result is the service's boolean, or false on failure.
     */
    public boolean setFloatTaskDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setFloatTaskDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setFloatTaskDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setFloatTaskDisabled Error" + e);
        }
        return false;
    }

    /**
     * policy is forwarded as an int; see setAirplanePolices for how these codes are handled here.
     */
    public boolean setGpsPolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setGpsPolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setGpsPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setGpsPolicies Error" + e);
        }
        return false;
    }

    /**
     * Admin-less and void, so the flag is the whole request and no outcome is reported.
     */
    public void setLongPressLauncherDisabled(boolean disable) {
        try {
            getIDeviceRestrictionManager().setLongPressLauncherDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setLongPressLauncherDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setLongPressLauncherDisabled Error" + e);
        }
    }

    /**
     * Unlike setLongPressLauncherDisabled just above, this one forwards admin.
     */
    public void setLongPressVolumeUpDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setLongPressVolumeUpDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setLongPressVolumeUpDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setLongPressVolumeUpDisabled Error" + e);
        }
    }

    /**
     * Microphone policy follows the int-code pattern of the other Policies setters.
     */
    public boolean setMicrophonePolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setMicrophonePolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setMicrophonePolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setMicrophonePolicies Error" + e);
        }
        return false;
    }

    /**
     * Void setter; a failed call leaves only a log entry.
     */
    public void setMmsDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setMmsDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setMmsDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setMmsDisabled Error" + e);
        }
    }

    /**
     * mode is an int forwarded as given; the client does not check its range and returns nothing.
     */
    public void setMobileDataMode(ComponentName admin, int mode) {
        try {
            getIDeviceRestrictionManager().setMobileDataMode(admin, mode);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setMobileDataMode: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setMobileDataMode Error" + e);
        }
    }

    /**
     * Mirrors setAutoRevokePermissionsWhitelist: the service's list on success, null on failure.
     */
    public List<String> setModifySystemSettingsWhitelist(List<String> packages) {
        try {
            return getIDeviceRestrictionManager().setModifySystemSettingsWhitelist(packages);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setModifySystemSettingsWhitelist: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setModifySystemSettingsWhitelist Error" + e);
        }
        return null;
    }

    /**
     * setNFCDisabled takes a flag and returns nothing, while setNfcPolicies below takes an int
     * policy and returns the service's answer; both forward admin.
     */
    public void setNFCDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setNFCDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setNFCDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setNFCDisabled Error" + e);
        }
    }

    /**
     * Counterpart of isNavigationBarDisabled; takes no admin.
     */
    public void setNavigationBarDisabled(boolean disable) {
        try {
            getIDeviceRestrictionManager().setNavigationBarDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setNavigationBarDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setNavigationBarDisabled Error" + e);
        }
    }

    /**
     * navType and enabled are both forwarded with no admin; false covers a refusal and a failure
     * alike.
     */
    public boolean setNavigationMode(int navType, boolean enabled) {
        try {
            return getIDeviceRestrictionManager().setNavigationMode(navType, enabled);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setNavigationMode: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setNavigationMode Error" + e);
        }
        return false;
    }

    /**
     * Returns the service's answer for the int policy. The caller gets false both when the service
     * declines and when the call throws.
     */
    public boolean setNfcPolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setNfcPolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setNfcPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setNfcPolicies Error" + e);
        }
        return false;
    }

    /**
     * Void, with admin forwarded; compare setSuperPowerSavingModeDisabled below, which takes no
     * admin and returns a boolean.
     */
    public void setPowerSavingModeDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setPowerSavingModeDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setPowerSavingModeDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setPowerSavingModeDisabled Error" + e);
        }
    }

    /**
     * Record and screen capture setters share one shape: admin and flag in, the service's boolean
     * or false out.
     */
    public boolean setRecordDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setRecordDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setRecordDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setRecordDisabled Error" + e);
        }
        return false;
    }

    /**
     * Screen capture setter forwards admin; false also results from any thrown call.
     */
    public boolean setScreenCaptureDisabled(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setScreenCaptureDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setScreenCaptureDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setScreenCaptureDisabled Error" + e);
        }
        return false;
    }

    /**
     * Side bar policy is an int code forwarded as given.
     */
    public boolean setSideBarPolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setSideBarPolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSideBarPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSideBarPolicies Error" + e);
        }
        return false;
    }

    /**
     * Admin-less boolean setter; false may come from the service or from a thrown call.
     */
    public boolean setSleepStandbyOptimizationDisabled(boolean disable) {
        try {
            return getIDeviceRestrictionManager().setSleepStandbyOptimizationDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSleepStandbyOptimizationDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSleepStandbyOptimizationDisabled Error" + e);
        }
        return false;
    }

    /**
     * disable is a String here, not a boolean, and is forwarded as text; no parsing or validation
     * happens on the client.
     */
    public void setSlot1DataConnectivityDisabled(ComponentName admin, String disable) {
        try {
            // The String is passed through as is; null is not replaced or rejected here.
            getIDeviceRestrictionManager().setSlot1DataConnectivityDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSlot1DataConnectivityDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSlot1DataConnectivityDisabled Error" + e);
        }
    }

    /**
     * Same as setSlot1DataConnectivityDisabled except for the remote method reached; there is no
     * slot index parameter.
     */
    public void setSlot2DataConnectivityDisabled(ComponentName admin, String disable) {
        try {
            getIDeviceRestrictionManager().setSlot2DataConnectivityDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSlot2DataConnectivityDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSlot2DataConnectivityDisabled Error" + e);
        }
    }

    /**
     * Speaker policy follows the same int-code pattern as the microphone one.
     */
    public boolean setSpeakerPolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setSpeakerPolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSpeakerPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSpeakerPolicies Error" + e);
        }
        return false;
    }

    /**
     * Void setter forwarding admin; a failure is only logged.
     */
    public void setStatusBarExpandPanelDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setStatusBarExpandPanelDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setStatusBarExpandPanelDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setStatusBarExpandPanelDisabled Error" + e);
        }
    }

    /**
     * No admin; returns the service's answer, or false after a thrown call.
     */
    public boolean setSuperPowerSavingModeDisabled(boolean disable) {
        try {
            return getIDeviceRestrictionManager().setSuperPowerSavingModeDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSuperPowerSavingModeDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSuperPowerSavingModeDisabled Error" + e);
        }
        return false;
    }

    /**
     * policies is forwarded as one int with admin; the result is the service's boolean.
     */
    public boolean setSystemUpdatePolicies(ComponentName admin, int policies) {
        try {
            return getIDeviceRestrictionManager().setSystemUpdatePolicies(admin, policies);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setSystemUpdatePolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setSystemUpdatePolicies Error" + e);
        }
        return false;
    }

    /**
     * admin is not passed to the service.
     */
    public void setUSBFileTransferDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setUSBFileTransferDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setUSBFileTransferDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setUSBFileTransferDisabled Error" + e);
        }
    }

    /**
     * admin is not passed to the service.
     */
    public void setUSBOtgDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setUSBOtgDisabled(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setUSBOtgDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setUSBOtgDisabled Error" + e);
        }
    }

    /**
     * admin is not passed to the service.
     */
    public void setUsbTetheringDisable(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setUsbTetheringDisable(disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setUsbTetheringDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setUsbTetheringDisable Error" + e);
        }
    }

    /**
     * Forwards admin, unlike the three USB setters above.
     */
    public void setUserPasswordDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setUserPasswordDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setUserPasswordDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setUserPasswordDisabled Error" + e);
        }
    }

    /**
     * The voice, incoming and outgoing setters below share one shape: admin and flag forwarded,
     * nothing returned.
     */
    public void setVoiceDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setVoiceDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setVoiceDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceDisabled Error" + e);
        }
    }

    /**
     * Incoming and outgoing voice setters are separate remote methods; neither reports a result.
     */
    public void setVoiceIncomingDisable(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setVoiceIncomingDisable(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setVoiceIncomingDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceIncomingDisable Error" + e);
        }
    }

    public void setVoiceOutgoingDisable(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setVoiceOutgoingDisable(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setVoiceOutgoingDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setVoiceOutgoingDisable Error" + e);
        }
    }

    /**
     * Wi-Fi assistant policy is an int code; false can mean a refusal or a failed call.
     */
    public boolean setWifiAssistantPolicies(ComponentName admin, int policy) {
        try {
            return getIDeviceRestrictionManager().setWifiAssistantPolicies(admin, policy);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setWifiAssistantPolicies: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setWifiAssistantPolicies Error" + e);
        }
        return false;
    }

    /**
     * Void and admin-forwarding, unlike setWifiRandomMacForceDisable below, which returns the
     * service's answer.
     */
    public void setWifiDisabled(ComponentName admin, boolean disable) {
        try {
            getIDeviceRestrictionManager().setWifiDisabled(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setWifiDisabled: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setWifiDisabled Error" + e);
        }
    }

    /**
     * Returns the service's boolean for the random MAC flag; a thrown call gives false.
     */
    public boolean setWifiRandomMacForceDisable(ComponentName admin, boolean disable) {
        try {
            return getIDeviceRestrictionManager().setWifiRandomMacForceDisable(admin, disable);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setWifiRandomMacForceDisable: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setWifiRandomMacForceDisable Error" + e);
        }
        return false;
    }

    /**
     * allowList goes to the service with admin and no client-side check, so null or empty lists
     * are left to the service.
     */
    public boolean setWlanAllowListWithoutScanLimit(ComponentName admin, List<String> allowList) {
        try {
            // The remote boolean is returned as is; true means only that the service reported
            // success.
            return getIDeviceRestrictionManager().setWlanAllowListWithoutScanLimit(admin, allowList);
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Manager-", TAG, "setWlanAllowListWithoutScanLimit: fail", e);
        } catch (Exception e) {
            CustLog.logError("Manager-", TAG, "setWlanAllowListWithoutScanLimit Error" + e);
        }
        // Reached only after a caught exception.
        return false;
    }
}
