/* Stand-in for the device framework's android.os.customize.OplusCustomizeRestrictionManager (not part of the app). */
package android.os.customize;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each restriction as the device framework does: a setter stores its value and the matching
 * getter returns it. With no policy set nothing is disabled and every list is empty.
 */
public class OplusCustomizeRestrictionManager {
    private static OplusCustomizeRestrictionManager sInstance;
    private final Context mContext;
    private final Map<String, Boolean> mFlags = new HashMap<>();
    private final Map<String, Integer> mPolicies = new HashMap<>();
    private final Map<String, List<String>> mLists = new HashMap<>();

    private OplusCustomizeRestrictionManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusCustomizeRestrictionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeRestrictionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private synchronized boolean put(String key, boolean value) {
        mFlags.put(key, value);
        return true;
    }

    private synchronized boolean flag(String key, boolean unset) {
        return mFlags.getOrDefault(key, unset);
    }

    private boolean flag(String key) {
        return flag(key, false);
    }

    private synchronized boolean put(String key, int value) {
        mPolicies.put(key, value);
        return true;
    }

    private synchronized int policy(String key, int unset) {
        return mPolicies.getOrDefault(key, unset);
    }

    private synchronized List<String> list(String key) {
        return new ArrayList<>(mLists.getOrDefault(key, new ArrayList<>()));
    }

    private synchronized boolean putList(String key, List<String> values) {
        mLists.put(key, values == null ? new ArrayList<>() : new ArrayList<>(values));
        return true;
    }

    private synchronized boolean addToList(String key, List<String> values) {
        List<String> list = mLists.computeIfAbsent(key, k -> new ArrayList<>());
        if (values != null) {
            for (String value : values) {
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
        }
        return true;
    }

    private synchronized boolean removeFromList(String key, List<String> values) {
        if (values == null) {
            mLists.remove(key);
        } else if (mLists.containsKey(key)) {
            mLists.get(key).removeAll(values);
        }
        return true;
    }

    // Install lists: operation 1 adds, 2 removes (all entries when the list is null).
    private void installList(String key, int operation, List<String> packages) {
        if (operation == 1) {
            addToList(key, packages);
        } else if (operation == 2) {
            removeFromList(key, packages);
        }
    }

    public void addAppInstallPackageBlacklist(int operation, List<String> packages) {
        installList("install_black", operation, packages);
    }

    public void addAppInstallPackageWhitelist(int operation, List<String> packages) {
        installList("install_white", operation, packages);
    }

    /** Type 0 is the black list, 1 the white list. */
    public List<String> getAppInstallPackageList(int type) {
        return type == 0 ? list("install_black") : type == 1 ? list("install_white") : new ArrayList<>();
    }

    public void setAppInstallRestrictionPolicies(int policies) {
        put("install_policies", policies);
    }

    public int getAppInstallRestrictionPolicies() {
        return policy("install_policies", 0);
    }

    /** A null list only sets the mode; the mode's package list is replaced otherwise. Unset mode reads as 2 (none). */
    public void setAppUninstallationPolicies(int mode, List<String> packages) {
        put("uninstall_mode", mode);
        if (packages != null) {
            putList("uninstall_" + mode, packages);
        }
    }

    public int getAppUninstallationPolicies() {
        return policy("uninstall_mode", 2);
    }

    public List<String> getAppUninstallationPackageList(int mode) {
        return list("uninstall_" + mode);
    }

    public boolean addDisallowedClearDataCacheApps(List<String> packages) {
        return addToList("clear_data", packages);
    }

    public boolean removeDisallowedClearDataCacheApps(List<String> packages) {
        return packages != null && removeFromList("clear_data", packages);
    }

    public List<String> getDisallowedClearDataCacheApps() {
        return list("clear_data");
    }

    public void setApplicationDisabledInLauncherOrRecentTask(List<String> packages, int area) {
        putList("launcher_disabled_" + area, packages);
    }

    public List<String> getApplicationDisabledInLauncherOrRecentTask(int area) {
        return list("launcher_disabled_" + area);
    }

    public boolean setBluetoothDisabledProfiles(List<String> profiles) {
        return putList("bt_profiles", profiles);
    }

    public List<String> getBluetoothDisabledProfiles() {
        return list("bt_profiles");
    }

    public boolean setWlanAllowListWithoutScanLimit(ComponentName admin, List<String> packages) {
        return putList("wlan_scan_allow", packages);
    }

    public List<String> getWlanAllowListWithoutScanLimit(ComponentName admin) {
        return list("wlan_scan_allow");
    }

    public boolean allowWifiCellularNetwork(ComponentName admin, String packageName) {
        return addToList("wifi_cellular", Collections.singletonList(packageName));
    }

    public boolean setAirplanePolices(ComponentName admin, int policy) {
        return put("airplane", policy);
    }

    public int getAirplanePolices(ComponentName admin) {
        return policy("airplane", 0);
    }

    public boolean setCameraPolicies(int policy) {
        return put("camera", policy);
    }

    public int getCameraPolicies() {
        return policy("camera", 0);
    }

    public Bundle setDefaultDataCard(ComponentName admin, int slot) {
        put("data_card", slot);
        Bundle result = new Bundle();
        result.putBoolean("HANDLE_CMD_RESULT", true);
        return result;
    }

    public int getDefaultDataCard(ComponentName admin) {
        return policy("data_card", 0);
    }

    public boolean setGpsPolicies(ComponentName admin, int policy) {
        return put("gps", policy);
    }

    public int getGpsPolicies(ComponentName admin) {
        return policy("gps", 0);
    }

    public void setMobileDataMode(ComponentName admin, int mode) {
        put("mobile_data", mode);
    }

    public int getMobileDataMode(ComponentName admin) {
        return policy("mobile_data", 0);
    }

    /** Unset reads as 2, the policy that leaves NFC to the user. */
    public boolean setNfcPolicies(ComponentName admin, int policy) {
        return put("nfc", policy);
    }

    public int getNfcPolicies(ComponentName admin) {
        return policy("nfc", 2);
    }

    public boolean setPasswordNumSequenceMaxLength(int length) {
        return put("pwd_sequence", length);
    }

    public int getPasswordNumSequenceMaxLength() {
        return policy("pwd_sequence", 0);
    }

    public boolean setPasswordRepeatMaxLength(int length) {
        return put("pwd_repeat", length);
    }

    public int getPasswordRepeatMaxLength() {
        return policy("pwd_repeat", 0);
    }

    public boolean setSideBarPolicies(ComponentName admin, int policy) {
        return put("side_bar", policy);
    }

    public int getSideBarPolicies(ComponentName admin) {
        return policy("side_bar", 0);
    }

    // The slot value arrives as text: a number, or "true"/"false" for 1/0.
    private static int slotValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Boolean.parseBoolean(value) ? 1 : 0;
        }
    }

    public void setSlot1DataConnectivityDisabled(ComponentName admin, String value) {
        put("slot1_data", slotValue(value));
    }

    public int getSlot1DataConnectivityDisabled(ComponentName admin) {
        return policy("slot1_data", 0);
    }

    public void setSlot2DataConnectivityDisabled(ComponentName admin, String value) {
        put("slot2_data", slotValue(value));
    }

    public int getSlot2DataConnectivityDisabled(ComponentName admin) {
        return policy("slot2_data", 0);
    }

    public boolean setSystemUpdatePolicies(ComponentName admin, int policy) {
        return put("system_update", policy);
    }

    public int getSystemUpdatePolicies(ComponentName admin) {
        return policy("system_update", 0);
    }

    public boolean setTorchPolicies(int policy) {
        return put("torch", policy);
    }

    public int getTorchPolicies() {
        return policy("torch", 0);
    }

    /** Unset reads as 2, the policy that leaves face unlock to the user. */
    public boolean setUnlockByFacePolicies(ComponentName admin, int policy) {
        return put("face_policy", policy);
    }

    public int getUnlockByFacePolicies(ComponentName admin) {
        return policy("face_policy", 2);
    }

    public boolean setUnlockByFingerprintPolicies(ComponentName admin, int policy) {
        return put("fingerprint_policy", policy);
    }

    public int getUnlockByFingerprintPolicies(ComponentName admin) {
        return policy("fingerprint_policy", 2);
    }

    public boolean setUserPasswordPolicies(ComponentName admin, int policy) {
        return put("password_policy", policy);
    }

    public int getUserPasswordPolicies(ComponentName admin) {
        return policy("password_policy", 0);
    }

    public boolean setWifiAssistantPolicies(ComponentName admin, int policy) {
        return put("wifi_assistant", policy);
    }

    public int getWifiAssistantPolicies(ComponentName admin) {
        return policy("wifi_assistant", 0);
    }

    public boolean setNavigationMode(int state, boolean revertible) {
        put("navigation_revertible", revertible);
        return put("navigation_mode", state);
    }

    /** The adapter's own address; the device keeps no other. */
    public String getLocalBluetoothAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getAddress();
    }

    public String getLocalBtRandomAddress() {
        return getLocalBluetoothAddress();
    }

    public boolean isWifiOpen(ComponentName admin) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public void setClipboardEnabled(boolean enabled) {
        put("clipboard_enabled", enabled);
    }

    public boolean getClipboardStatus() {
        return flag("clipboard_enabled", true);
    }

    public void openCloseNFC(ComponentName admin, boolean open) {
        put("nfc_on", open);
    }

    public boolean isNFCTurnOn(ComponentName admin) {
        return flag("nfc_on");
    }

    public void setMultiAppSupport(boolean support) {
        put("multi_app", support);
    }

    public boolean isMultiAppSupport() {
        return flag("multi_app", true);
    }

    public void setBluetoothEnabled(boolean enabled) {
        put("bt_enabled", enabled);
    }

    public boolean isBluetoothEnabled() {
        return flag("bt_enabled");
    }

    public boolean setBluetoothRandomEnabled(boolean enabled) {
        return put("bt_random", enabled);
    }

    public boolean isBluetoothRandomEnabled() {
        return flag("bt_random");
    }

    public boolean setWifiInBackground(ComponentName admin, boolean allow) {
        return put("wifi_background", allow);
    }

    // The switches below: each setter stores its flag, its query returns it, unset is false.

    public void setAdbDisabled(ComponentName admin, boolean disabled) {
        put("adb", disabled);
    }

    public boolean isAdbDisabled(ComponentName admin) {
        return flag("adb");
    }

    public boolean setAndroidAnimationDisabled(boolean disabled) {
        return put("animation", disabled);
    }

    public boolean isAndroidAnimationDisabled() {
        return flag("animation");
    }

    public boolean setAndroidBeamDisabled(ComponentName admin, boolean disabled) {
        return put("beam", disabled);
    }

    public boolean isAndroidBeamDisabled(ComponentName admin) {
        return flag("beam");
    }

    public void setAppLockDisabled(boolean disabled) {
        put("app_lock", disabled);
    }

    public boolean isAppLockDisabled() {
        return flag("app_lock");
    }

    public void setBackButtonDisabled(boolean disabled) {
        put("back_button", disabled);
    }

    public boolean isBackButtonDisabled() {
        return flag("back_button");
    }

    public void setBiometricDisabled(boolean disabled) {
        put("biometric", disabled);
    }

    public boolean isBiometricDisabled() {
        return flag("biometric");
    }

    public boolean setBluetoothDataTransferDisable(boolean disabled) {
        return put("bt_transfer", disabled);
    }

    public boolean isBluetoothDataTransferDisabled() {
        return flag("bt_transfer");
    }

    public void setBluetoothDisabled(boolean disabled) {
        put("bt", disabled);
    }

    public boolean isBluetoothDisabled() {
        return flag("bt");
    }

    public boolean setBluetoothOutGoingCallDisable(boolean disabled) {
        return put("bt_outgoing_call", disabled);
    }

    public boolean isBluetoothOutGoingCallDisabled() {
        return flag("bt_outgoing_call");
    }

    public boolean setBluetoothPairingDisable(boolean disabled) {
        return put("bt_pairing", disabled);
    }

    public boolean isBluetoothPairingDisabled() {
        return flag("bt_pairing");
    }

    public boolean setBluetoothTetheringDisable(boolean disabled) {
        return put("bt_tethering", disabled);
    }

    public boolean isBluetoothTetheringDisabled() {
        return flag("bt_tethering");
    }

    public void setChangeWallpaperDisable(ComponentName admin, boolean disabled) {
        put("wallpaper", disabled);
    }

    public boolean isChangeWallpaperDisabled(ComponentName admin) {
        return flag("wallpaper");
    }

    public boolean setCustomizeDozeModeDisabled(boolean disabled) {
        return put("doze", disabled);
    }

    public boolean setDataRoamingDisabled(boolean disabled) {
        return put("data_roaming", disabled);
    }

    public boolean isDataRoamingDisabled() {
        return flag("data_roaming");
    }

    public boolean setDataSyncDisabled(boolean disabled) {
        return put("data_sync", disabled);
    }

    public boolean isDataSyncDisabled() {
        return flag("data_sync");
    }

    public boolean setDiscoverableDisabled(boolean disabled) {
        return put("discoverable", disabled);
    }

    public boolean isDiscoverableDisabled() {
        return flag("discoverable");
    }

    public boolean setEchoPasswordDisabled(boolean disabled) {
        return put("echo_password", disabled);
    }

    public boolean isEchoPasswordDisabled() {
        return flag("echo_password");
    }

    public void setExternalStorageDisabled(boolean disabled) {
        put("external_storage", disabled);
    }

    public boolean isExternalStorageDisabled() {
        return flag("external_storage");
    }

    public boolean setFileSharedDisabled(boolean disabled) {
        return put("file_shared", disabled);
    }

    public boolean getFileSharedDisabled() {
        return flag("file_shared");
    }

    public boolean setFindMyPhoneDisabled(boolean disabled) {
        return put("find_my_phone", disabled);
    }

    public boolean isFindMyPhoneDisabled() {
        return flag("find_my_phone");
    }

    public boolean setFloatTaskDisabled(ComponentName admin, boolean disabled) {
        return put("float_task", disabled);
    }

    public boolean isFloatTaskDisabled(ComponentName admin) {
        return flag("float_task");
    }

    public boolean setScreenCaptureDisabled(boolean disabled) {
        return put("screen_capture", disabled);
    }

    public boolean getForbidRecordScreenState() {
        return flag("screen_capture");
    }

    public void setHomeButtonDisabled(boolean disabled) {
        put("home_button", disabled);
    }

    public boolean isHomeButtonDisabled() {
        return flag("home_button");
    }

    public void setLanguageChangeDisabled(ComponentName admin, boolean disabled) {
        put("language", disabled);
    }

    public boolean isLanguageChangeDisabled(ComponentName admin) {
        return flag("language");
    }

    public boolean setLimitedDiscoverableDisable(boolean disabled) {
        return put("limited_discoverable", disabled);
    }

    public boolean isLimitedDiscoverableDisabled() {
        return flag("limited_discoverable");
    }

    public void setLongPressLauncherDisabled(boolean disabled) {
        put("long_press_launcher", disabled);
    }

    public boolean isLongPressLauncherDisabled() {
        return flag("long_press_launcher");
    }

    public void setLongPressVolumeUpDisabled(boolean disabled) {
        put("long_press_volume_up", disabled);
    }

    public boolean isLongPressVolumeUpDisabled() {
        return flag("long_press_volume_up");
    }

    public void setMmsDisabled(boolean disabled) {
        put("mms", disabled);
    }

    public boolean isMmsDisabled() {
        return flag("mms");
    }

    public void setNFCDisabled(ComponentName admin, boolean disabled) {
        put("nfc_disabled", disabled);
    }

    public boolean isNFCDisabled(ComponentName admin) {
        return flag("nfc_disabled");
    }

    public void setNavigationBarDisabled(boolean disabled) {
        put("navigation_bar", disabled);
    }

    public boolean isNavigationBarDisabled() {
        return flag("navigation_bar");
    }

    public void setPowerDisable(boolean disabled) {
        put("power", disabled);
    }

    public boolean getPowerDisable() {
        return flag("power");
    }

    public void setPowerSavingModeDisabled(ComponentName admin, boolean disabled) {
        put("power_saving", disabled);
    }

    public boolean isPowerSavingModeDisabled(ComponentName admin) {
        return flag("power_saving");
    }

    public boolean setPrivateSafeDisabled(boolean disabled) {
        return put("private_safe", disabled);
    }

    public boolean isPrivateSafeDisabled() {
        return flag("private_safe");
    }

    public void setSafeModeDisabled(boolean disabled) {
        put("safe_mode", disabled);
    }

    public boolean isSafeModeDisabled() {
        return flag("safe_mode");
    }

    public void setSettingsApplicationDisabled(ComponentName admin, boolean disabled) {
        put("settings_app", disabled);
    }

    public boolean isSettingsApplicationDisabled(ComponentName admin) {
        return flag("settings_app");
    }

    public boolean setSleepByPowerButtonDisabled(ComponentName admin, boolean disabled) {
        return put("sleep_by_power", disabled);
    }

    public boolean isSleepByPowerButtonDisabled(ComponentName admin) {
        return flag("sleep_by_power");
    }

    public boolean setSleepStandbyOptimizationDisabled(boolean disabled) {
        return put("sleep_standby", disabled);
    }

    public boolean isSleepStandbyOptimizationDisabled() {
        return flag("sleep_standby");
    }

    public boolean setSplitScreenDisable(ComponentName admin, boolean disabled) {
        return put("split_screen", disabled);
    }

    public boolean getSplitScreenDisable(ComponentName admin) {
        return flag("split_screen");
    }

    public boolean setSuperPowerSavingModeDisabled(boolean disabled) {
        return put("super_power_saving", disabled);
    }

    public boolean isSuperPowerSavingModeDisabled() {
        return flag("super_power_saving");
    }

    public void setTaskButtonDisabled(boolean disabled) {
        put("task_button", disabled);
    }

    public boolean isTaskButtonDisabled() {
        return flag("task_button");
    }

    public void setUSBDataDisabled(boolean disabled) {
        put("usb_data", disabled);
    }

    public boolean isUSBDataDisabled() {
        return flag("usb_data");
    }

    public void setUSBFileTransferDisabled(boolean disabled) {
        put("usb_file_transfer", disabled);
    }

    public boolean isUSBFileTransferDisabled() {
        return flag("usb_file_transfer");
    }

    public void setUSBOtgDisabled(boolean disabled) {
        put("usb_otg", disabled);
    }

    public boolean isUSBOtgDisabled() {
        return flag("usb_otg");
    }

    public boolean setUnknownSourceAppInstallDisabled(ComponentName admin, boolean disabled) {
        return put("unknown_source", disabled);
    }

    public boolean isUnknownSourceAppInstallDisabled(ComponentName admin) {
        return flag("unknown_source");
    }

    public boolean setUnlockByFaceDisabled(ComponentName admin, boolean disabled) {
        return put("face_unlock", disabled);
    }

    public boolean isUnlockByFaceDisabled(ComponentName admin) {
        return flag("face_unlock");
    }

    public boolean setUnlockByFingerprintDisabled(ComponentName admin, boolean disabled) {
        return put("fingerprint_unlock", disabled);
    }

    public boolean isUnlockByFingerprintDisabled(ComponentName admin) {
        return flag("fingerprint_unlock");
    }

    public void setUsbDebugSwitchDisabled(ComponentName admin, boolean disabled) {
        put("usb_debug_switch", disabled);
    }

    public boolean isUsbDebugSwitchDisabled(ComponentName admin) {
        return flag("usb_debug_switch");
    }

    public void setUsbTetheringDisable(boolean disabled) {
        put("usb_tethering", disabled);
    }

    public boolean isUsbTetheringDisabled() {
        return flag("usb_tethering");
    }

    public void setVoiceDisabled(ComponentName admin, boolean disabled) {
        put("voice", disabled);
    }

    public boolean isVoiceDisabled(ComponentName admin) {
        return flag("voice");
    }

    public void setVoiceIncomingDisable(ComponentName admin, boolean disabled) {
        put("voice_incoming", disabled);
    }

    public boolean isVoiceIncomingDisabled(ComponentName admin, int slot) {
        return flag("voice_incoming");
    }

    public void setVoiceOutgoingDisable(ComponentName admin, boolean disabled) {
        put("voice_outgoing", disabled);
    }

    public boolean isVoiceOutgoingDisabled(ComponentName admin, int slot) {
        return flag("voice_outgoing");
    }

    public void setWifiDisabled(ComponentName admin, boolean disabled) {
        put("wifi", disabled);
    }

    public boolean isWifiDisabled(ComponentName admin) {
        return flag("wifi");
    }

    public boolean setWifiRandomMacForceDisable(ComponentName admin, boolean disabled) {
        return put("wifi_random_mac", disabled);
    }

    public boolean isWifiRandomMacForceDisable(ComponentName admin) {
        return flag("wifi_random_mac");
    }
}
