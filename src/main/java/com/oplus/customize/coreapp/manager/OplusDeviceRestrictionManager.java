/*
 * Takes device-restriction settings, each logged as a "web config" call, and passes them on to
 * DeviceRestrictionManager, or to CytaTiaManager for uninstall protection. Each forwarding method
 * fetches the manager from its getInstance at call time, and does nothing when that returns null.
 * Slot-1 data, slot-2 data and navigation mode are not passed on at once: they post a message to
 * the shared mHandler and cancel any pending message of the same kind first. Only the last value
 * set within the delay reaches the manager. The class is a lazy singleton, and testLog is the only
 * path that uses the AIDL binder.
 */
package com.oplus.customize.coreapp.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.oplus.enterprise.mdmcoreservice.manager.CytaTiaManager;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import java.util.List;

import device.aidl.IOplusDeviceRestrictionManager;
import cust.core.CustLog;

public class OplusDeviceRestrictionManager extends DeviceBaseManager {
    /**
     * Written into the Bundle by setNavigationMode and read back in handleMessage, so both sides
     * must use these same two constants.
     */
    private static final String BUNDLE_NAVIGATION_MODE_KEY = "navigation_mode";
    private static final String BUNDLE_NAVIGATION_REVERTIBLE_KEY = "navigation_revertible";
    /**
     * The three event codes must stay distinct, because removeMessages cancels by code and each
     * setter must cancel only its own pending event.
     */
    private static final int EVENT_SET_NAVIGATION_STATE = 1002;
    private static final int EVENT_SET_SLOT1_STATE = 1000;
    private static final int EVENT_SET_SLOT2_STATE = 1001;
    /**
     * The navigation change waits 5000 ms, while the slot events use a literal 500 ms delay in
     * their setters.
     */
    private static final int NAVIGATION_STATE_DELAY_MS = 5000;
    private static final String TAG = "OplusDeviceRestrictionManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that a thread seeing a
     * non-null reference also sees a fully built object.
     */
    private static volatile OplusDeviceRestrictionManager sInstance = null;
    /**
     * Used only by getInstance to serialize creation of the instance.
     */
    private static final Object mLock = new Object();
    // Applies the slot data and navigation changes that are posted with a delay.
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the Looper thread the Handler was bound to, so the delayed work never runs
            // on the caller's thread; an unknown what value falls through and is still reported as
            // handled.
            switch (msg.what) {
                case EVENT_SET_SLOT1_STATE:
                    // The setter posts the caller's String as msg.obj, so the cast holds; a null
                    // String is posted and passed on as null.
                    setSlot1DataDisabled((String) msg.obj);
                    break;
                case EVENT_SET_SLOT2_STATE:
                    setSlot2DataDisabled((String) msg.obj);
                    break;
                case EVENT_SET_NAVIGATION_STATE:
                    // Bundle.getInt and getBoolean return 0 and false for a missing key, but
                    // setNavigationMode always writes both keys.
                    Bundle bundle = (Bundle) msg.obj;
                    setNavigationChangeMode(bundle.getInt(OplusDeviceRestrictionManager.BUNDLE_NAVIGATION_MODE_KEY), bundle.getBoolean(OplusDeviceRestrictionManager.BUNDLE_NAVIGATION_REVERTIBLE_KEY));
                    break;
            }
            // Returning true keeps the Handler from also calling its own handleMessage.
            return true;
        }
    });

    /**
     * Private, so getInstance is the only way to create an instance; mHandler is built during this
     * constructor.
     */
    private OplusDeviceRestrictionManager(Context context) {
        super(context);
    }

    /**
     * Looks up the binder by its service name and wraps it with the generated Stub.asInterface;
     * only testLog calls it.
     */
    private IOplusDeviceRestrictionManager getIOplusDeviceRestrictionManager() {
        return IOplusDeviceRestrictionManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceRestrictionManager"));
    }

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing first callers from both creating one. Only the first caller's Context
     * is kept; later Contexts are ignored. The Handler is created without an explicit Looper, so
     * the thread that makes the first call must have a Looper.
     */
    public static final OplusDeviceRestrictionManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceRestrictionManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reached only from handleMessage, NAVIGATION_STATE_DELAY_MS after the last setNavigationMode
     * call, with the values unpacked from its Bundle.
     */
    private void setNavigationChangeMode(int mode, boolean revertible) {
        CustLog.logDebug("OplusManager-", TAG, "setNavigationChangeMode called, mode:" + mode + ",revertible:" + revertible);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setNavigationMode(mode, revertible);
        }
    }

    /**
     * Reached only from the delayed slot-1 event; the String is passed on unchanged with a null
     * first argument.
     */
    private void setSlot1DataDisabled(String disable) {
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setSlot1DataConnectivityDisabled(null, disable);
        }
    }

    /**
     * Same as slot 1 but for the second slot, driven by EVENT_SET_SLOT2_STATE and its own debounce
     * queue.
     */
    private void setSlot2DataDisabled(String disable) {
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setSlot2DataConnectivityDisabled(null, disable);
        }
    }

    public void disableUSBDialogAndEnableAdb(boolean isDisable) {
        CustLog.logDebug("OplusManager-", TAG, "web config disableUSBDialogAndEnableAdb: " + isDisable);
        // The manager is fetched fresh on every call instead of being held in a field, so each
        // call uses whatever getInstance returns at that moment.
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.disableUSBDialogAndEnableAdb(isDisable);
        }
    }

    /**
     * Has no log line, unlike most methods here.
     */
    public boolean isNavigationBarDisabled() {
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            return mDeviceRestrictionManager.isNavigationBarDisabled();
        }
        // false is also returned when the manager is unavailable, so callers cannot tell "not
        // disabled" from "could not ask".
        return false;
    }

    public void setAdbDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAdbDisable disable = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Like most setters here, the first argument of the manager call is passed as null.
            mDeviceRestrictionManager.setAdbDisabled(null, disabled);
        }
    }

    /**
     * The mode int goes through without a range check, and the manager's boolean result is
     * returned as is.
     */
    public boolean setAirplanePolices(int mode) {
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            return mDeviceRestrictionManager.setAirplanePolices(null, mode);
        }
        // false means either that the manager refused the mode or that it could not be obtained.
        return false;
    }

    public void setAndroidBeamDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAndroidBeamDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setAndroidBeamDisabled(null, disabled);
        }
    }

    public void setAppInstallWhitelist(List<String> packages) {
        // A null list is logged as "null" by string concatenation and is then passed on unchanged.
        CustLog.logDebug("OplusManager-", TAG, "web config setAppInstallWhitelist: " + packages);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The policy is set to the same code, 2, that is used for the addAppRestriction call
            // below, and it is set before the packages are added.
            mDeviceRestrictionManager.setAppRestrictionPolicies(null, 2);
            mDeviceRestrictionManager.addAppRestriction(null, 2, packages);
        }
    }

    public void setApplicationDisabledInLauncher(List<String> packages) {
        // packages must be non-null, because its size is read for the log line before anything is
        // forwarded.
        CustLog.logDebug("OplusManager-", TAG, "web config setApplicationDisabledInLauncher list.size = " + packages.size());
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The fixed value 4097 is passed unchanged along with the list.
            mDeviceRestrictionManager.setApplicationDisabledInLauncherOrRecentTask(packages, 4097);
        }
    }

    public void setAutoRevokePermissionsWhitelist(List<String> packages) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAutoRevokePermissionsWhitelist: " + packages);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The whole list is passed in one call, with no leading null argument.
            mDeviceRestrictionManager.setAutoRevokePermissionsWhitelist(packages);
        }
    }

    public void setAutoRotatePolicy(int policy) {
        CustLog.logDebug("OplusManager-", TAG, "web config setAutoRotatePolicy policy = " + policy);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The policy int is forwarded without any range check.
            mDeviceRestrictionManager.setAutoRotatePolicy(policy);
        }
    }

    public void setBiometricDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setBiometricDisabled:" + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The leading argument passed as null, as in the other two-argument setters.
            mDeviceRestrictionManager.setBiometricDisabled(null, disabled);
        }
    }

    public void setBluetoothDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setBluetoothDisabled disable = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Turns Bluetooth itself off; the tethering setter below is a separate restriction
            // with its own call.
            mDeviceRestrictionManager.setBluetoothDisabled(null, disabled);
        }
    }

    public void setBluetoothTetheringDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setBluetoothTetheringDisable disable = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setBluetoothTetheringDisabled(null, disabled);
        }
    }

    public void setChangePictorialDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setChangePictorialDisable disable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The pictorial and wallpaper restrictions are two separate manager calls with
            // separate flags.
            mDeviceRestrictionManager.setChangePictorialDisable(null, disable);
        }
    }

    public void setChangeWallpaperDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setApplicationDisabledInLauncher disable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setChangeWallpaperDisable(null, disable);
        }
    }

    public boolean setDataRoamingDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDataRoamingDisabled:" + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Returns the manager's result; false when the manager is unavailable.
            return mDeviceRestrictionManager.setDataRoamingDisabled(null, disabled);
        }
        return false;
    }

    public void setDataSavingDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "setDataSavingDisabled: disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Logged without the "web config" prefix that most other setters use.
            mDeviceRestrictionManager.setDataSavingDisabled(null, disabled);
        }
    }

    public void setDataSyncDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDataSyncDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Takes only the flag; doze, long-press launcher, sleep standby, super power saving,
            // navigation bar and auto-rotate also use this one-argument form.
            mDeviceRestrictionManager.setDataSyncDisabled(disabled);
        }
    }

    public boolean setDefaultDataCard(int sim, Message callback) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDefaultDataCard:" + sim);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The callback Message is handed to the manager untouched; when false is returned
            // because the manager is missing, the callback is not used here.
            return mDeviceRestrictionManager.setDefaultDataCard(null, sim, callback);
        }
        return false;
    }

    /**
     * Unlike the other setters, this one goes through CytaTiaManager. The packages are added
     * to the disallowed-uninstall set, not used to replace it.
     */
    public void setDisallowedUninstallPackages(List<String> packages) {
        // Null-checks CytaTiaManager instead of DeviceRestrictionManager, so this setter can still
        // work when only DeviceRestrictionManager is unavailable, and the other way round.
        CustLog.logDebug("OplusManager-", TAG, "web config setDisallowedUninstallPackages list = " + packages);
        CytaTiaManager cytaTiaManager = CytaTiaManager.getInstance(this.mContext);
        if (cytaTiaManager != null) {
            cytaTiaManager.addDisallowedUninstallPackages(null, packages);
        }
    }

    public void setDozeModeDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setDozeModeDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Forwarded at once, with no delay or debounce.
            mDeviceRestrictionManager.setDozeModeDisabled(disabled);
        }
    }

    public void setExternalStorageDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setExternalStoragedisabled:" + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Passes the flag straight through with the usual null first argument.
            mDeviceRestrictionManager.setExternalStorageDisabled(null, disabled);
        }
    }

    public void setFloatTaskDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setFloatTaskDisabled mode = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setFloatTaskDisabled(null, disabled);
        }
    }

    public void setGpsPolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setGpsPolicies mode = " + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The mode int is passed unchanged; valid values are set by the manager, not checked
            // here.
            mDeviceRestrictionManager.setGpsPolicies(null, mode);
        }
    }

    public void setLongPressLauncherDisabled(boolean isProhibited) {
        CustLog.logDebug("OplusManager-", TAG, "web config set_long_press_launcher_disabled:" + isProhibited);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Uses the one-argument form of the manager call, with no null first argument.
            mDeviceRestrictionManager.setLongPressLauncherDisabled(isProhibited);
        }
    }

    public void setLongPressVolumeUpDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setLongPressVolumeUpDisabled disable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setLongPressVolumeUpDisabled(null, disable);
        }
    }

    public void setMicrophonePolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setMicrophonePolicies:" + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Follows the int-policy pattern of the GPS, NFC, side bar, speaker and Wi-Fi
            // assistant setters.
            mDeviceRestrictionManager.setMicrophonePolicies(null, mode);
        }
    }

    public void setMmsDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setMmsDisabled disable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setMmsDisabled(null, disable);
        }
    }

    public void setMobileDataMode(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setMobileDataMode: mode " + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The mode int is passed unchanged, with the usual null first argument.
            mDeviceRestrictionManager.setMobileDataMode(null, mode);
        }
    }

    public void setModifySystemSettingsWhitelist(List<String> packages) {
        CustLog.logDebug("OplusManager-", TAG, "web config setModifySystemSettingsWhitelist: " + packages);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Sends the whole list in one call, with no leading null argument.
            mDeviceRestrictionManager.setModifySystemSettingsWhitelist(packages);
        }
    }

    public void setNFCDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setNFCDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setNFCDisabled(null, disabled);
        }
    }

    public void setNavigationBarDisabled(boolean disabled) {
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Applied at once, unlike setNavigationMode, which is delayed.
            mDeviceRestrictionManager.setNavigationBarDisabled(disabled);
        }
    }

    /**
     * Returns at once; the mode change reaches the manager NAVIGATION_STATE_DELAY_MS later on the
     * Handler's thread. For example, a call with mode 1 at t=0 followed by mode 2 at t=2 s cancels
     * the first, and mode 2 is applied at t=7 s.
     */
    public void setNavigationMode(int mode, boolean revertible) {
        CustLog.logDebug("OplusManager-", TAG, "web config setNavigationMode:" + mode + ",revertible:" + revertible);
        Bundle modeBundle = new Bundle();
        modeBundle.putInt(BUNDLE_NAVIGATION_MODE_KEY, mode);
        modeBundle.putBoolean(BUNDLE_NAVIGATION_REVERTIBLE_KEY, revertible);
        // The pending navigation event is removed before the new one is posted, so the latest call
        // wins and the 5000 ms timer restarts.
        this.mHandler.removeMessages(EVENT_SET_NAVIGATION_STATE);
        // The bundle carries both values, because a Message has one obj slot.
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(EVENT_SET_NAVIGATION_STATE, modeBundle), NAVIGATION_STATE_DELAY_MS);
    }

    public void setNfcPolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setNfcPolicies mode = " + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setNfcPolicies(null, mode);
        }
    }

    public void setPowerSavingModeDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setPowerSavingModeDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Separate from setSuperPowerSavingModeDisabled, which uses the one-argument form.
            mDeviceRestrictionManager.setPowerSavingModeDisabled(null, disabled);
        }
    }

    public void setRecordDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setRecordDisabled:" + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setRecordDisabled(null, disabled);
        }
    }

    public void setScreenCaptureDisabled(boolean isCaptureDisable) {
        CustLog.logDebug("OplusManager-", TAG, "web config set_capture_disable:" + isCaptureDisable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The argument name differs, but it is passed as the same kind of disable flag as the
            // other setters.
            mDeviceRestrictionManager.setScreenCaptureDisabled(null, isCaptureDisable);
        }
    }

    public void setSideBarPolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSideBarPolicies mode = " + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Forwarded immediately, with the mode unchecked.
            mDeviceRestrictionManager.setSideBarPolicies(null, mode);
        }
    }

    public void setSleepStandbyOptimizationDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSleepStandbyOptimizationDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setSleepStandbyOptimizationDisabled(disabled);
        }
    }

    /**
     * Returns at once; the String is applied 500 ms later. A second call within that window
     * cancels the first, so calls with "a" at t=0 and "b" at t=300 ms send only "b", at t=800 ms.
     */
    public void setSlot1DataConnectivityDisabled(String disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSlot1DataConnectivityDisabled:" + disable);
        // The cancel must come before the post, or both the old and the new value would be
        // applied.
        this.mHandler.removeMessages(EVENT_SET_SLOT1_STATE);
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(EVENT_SET_SLOT1_STATE, disable), 500);
    }

    public void setSlot2DataConnectivityDisabled(String disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSlot2DataConnectivityDisabled:" + disable);
        this.mHandler.removeMessages(EVENT_SET_SLOT2_STATE);
        // Slot 2 has its own event code, so its pending change is independent of slot 1.
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(EVENT_SET_SLOT2_STATE, disable), 500);
    }

    public void setSpeakerPolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSpeakerPolicies:" + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Forwarded immediately, with the mode unchecked.
            mDeviceRestrictionManager.setSpeakerPolicies(null, mode);
        }
    }

    public void setStatusBarExpandPanelDisabled(boolean isDisabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setStatusBarExpandPanelDisabled:" + isDisabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setStatusBarExpandPanelDisabled(null, isDisabled);
        }
    }

    public void setSuperPowerSavingModeDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSuperPowerSavingModeDisabled disabled = " + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setSuperPowerSavingModeDisabled(disabled);
        }
    }

    /**
     * The boolean is turned around into an int policy: disable=true sends 0 and disable=false
     * sends 1.
     */
    public void setSystemUpdatePolicies(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setSystemUpdatePolicies disable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        // 1 is the default for the not-disabled case; it is only used once the manager has been
        // found.
        int policies = 1;
        if (mDeviceRestrictionManager != null) {
            if (disable) {
                policies = 0;
            }
            mDeviceRestrictionManager.setSystemUpdatePolicies(null, policies);
        }
    }

    public void setUSBFileTransferDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setUSBFileTransferDisabled:" + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // File transfer, OTG and USB tethering are three separate USB restrictions, each with
            // its own call.
            mDeviceRestrictionManager.setUSBFileTransferDisabled(null, disable);
        }
    }

    public void setUSBOtgDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setUSBOtgDisabled:" + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setUSBOtgDisabled(null, disable);
        }
    }

    public void setUsbTetheringDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setUsbTetheringDisable mode = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The log text says "mode", but the value is the disable flag passed straight through.
            mDeviceRestrictionManager.setUsbTetheringDisable(null, disable);
        }
    }

    public void setUserPasswordDisabled(boolean disabled) {
        CustLog.logDebug("OplusManager-", TAG, "web config set_user_password_disable:" + disabled);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Forwarded at once with a null first argument.
            mDeviceRestrictionManager.setUserPasswordDisabled(null, disabled);
        }
    }

    public void setVoiceDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceDisabled disabled = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Voice, incoming voice and outgoing voice are set by three separate calls.
            mDeviceRestrictionManager.setVoiceDisabled(null, disable);
        }
    }

    public void setVoiceIncomingDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceIncomingDisable disabled = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setVoiceIncomingDisable(null, disable);
        }
    }

    public void setVoiceOutgoingDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setVoiceOutgoingDisable disabled = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setVoiceOutgoingDisable(null, disable);
        }
    }

    public void setWifiAssistantPolicies(int mode) {
        CustLog.logDebug("OplusManager-", TAG, "web config setWifiAssistantPolicies mode = " + mode);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // The mode int is passed unchanged.
            mDeviceRestrictionManager.setWifiAssistantPolicies(null, mode);
        }
    }

    public void setWifiDisabled(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "web config setWifiDisabled disabled = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Forwarded at once with a null first argument.
            mDeviceRestrictionManager.setWifiDisabled(null, disable);
        }
    }

    public void setWifiRandomMacForceDisable(boolean disable) {
        CustLog.logDebug("OplusManager-", TAG, "setWifiRandomMacForceDisable enable = " + disable);
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            // Logged without the "web config" prefix; the flag goes through unchanged.
            mDeviceRestrictionManager.setWifiRandomMacForceDisable(null, disable);
        }
    }

    public void setWlanAllowListWithoutScanLimit(List<String> allowList) {
        // allowList must be non-null, because its size is read for the log line before the manager
        // is fetched.
        CustLog.logDebug("OplusManager-", TAG, "setWlanAllowListWithoutScanLimit allowList.size = " + allowList.size());
        DeviceRestrictionManager mDeviceRestrictionManager = DeviceRestrictionManager.getInstance(this.mContext);
        if (mDeviceRestrictionManager != null) {
            mDeviceRestrictionManager.setWlanAllowListWithoutScanLimit(null, allowList);
        }
    }

    /**
     * Logs at error level even on the normal path, then calls through the binder interface instead
     * of DeviceRestrictionManager.
     */
    public void testLog() {
        CustLog.logError("OplusManager-", TAG, "testLog");
        try {
            // Only RemoteException is caught and logged; any other exception from the binder
            // lookup or call reaches the caller.
            getIOplusDeviceRestrictionManager().testLog();
        } catch (RemoteException e) {
            CustLog.logError("OplusManager-", TAG, "getIOplusDeviceRestrictionManager Error");
        }
    }
}
