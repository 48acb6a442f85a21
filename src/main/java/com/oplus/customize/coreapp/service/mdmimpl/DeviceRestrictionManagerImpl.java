/*
 * Implements the binder side of a device-restriction interface: every overridden method first
 * calls CoreAppPolicy's checkPermission, then either forwards to one of three customize managers
 * fetched in the constructor (restriction, common, security) or reads and writes state directly
 * through ConfigStore properties, Settings tables, PackageManager enabled states, audio parameters
 * or DevicePolicyManager. Getters fall back to a fixed value (false, 0, -1, 2, an empty list or
 * null) when a manager is missing or throws, and most setters log failures instead of rethrowing
 * them. Every DevicePolicyManager call runs between setCustomDevicePolicyEnabled(true) and a
 * matching false in a finally block. Several manager calls clear the binder calling identity first
 * and restore it afterwards. The two app-op whitelists are kept by ListHelper in system properties
 * and use mAppOpsFilter to apply one app-op mode to each listed package.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.usb.IUsbManager;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.os.Binder;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserManager;
import android.os.customize.OplusCustomizeCommonManager;
import android.os.customize.OplusCustomizeControlerManager;
import android.os.customize.OplusCustomizeRestrictionManager;
import android.os.customize.OplusCustomizeSecurityManager;
import android.provider.Settings;
import android.text.TextUtils;

import core.BrowserRestrictionHelper;
import cust.core.ConfigStore;
import cust.core.CustLog;
import cust.core.ListHelper;
import cust.core.UninstallMenuHelper;
import cust.core.UsbModeChecker;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import com.android.internal.view.RotationPolicy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.cytatia.IDeviceRestrictionManager;

/**
 * Apart from the context and the three manager references set once in the constructor, instances
 * keep no fields that change, so each getter reads its answer fresh from a manager, a property, a
 * setting or a system service rather than from a cached copy.
 */
public class DeviceRestrictionManagerImpl extends IDeviceRestrictionManager.Stub {

    /**
     * Package whose enabled state setDataSyncDisabled switches; disabling uses
     * COMPONENT_ENABLED_STATE_DISABLED_USER (3), unlike the pictorial and children-space packages,
     * which use DISABLED (2).
     */
    public static final String CLOUD_APPLICATION_PACKAGE_NAME = "com.heytap.cloud";
    public static final String FLOATING_BALL_SWITCH = "floating_ball_switch";
    /**
     * Package whose enabled state stands for the pictorial restriction: setChangePictorialDisable
     * writes it and isChangePictorialDisabled reads it back, counting only state 2 as disabled.
     */
    public static final String HEYTAP_PICTORIAL = "com.heytap.pictorial";
    /**
     * System settings key that receives a BluetoothAdapter scan-mode constant when connectability
     * or discoverability is disabled with a successful result; enabling again never writes it.
     */
    private static final String KEY_BT_SCAN_MODE = "oplus_bt_scan_mode";
    /**
     * Global settings key set to 0 by setWifiRandomMacForceDisable when disabling, before the
     * restriction manager is consulted.
     */
    private static final String NON_PERSISTENT_MAC_RANDOMIZATION_FEATURE_FLAG =
            "non_persistent_mac_randomization_force_enabled";
    /**
     * System property that holds the literal "true" or "false" for the children-space restriction;
     * isKidsSpaceDisabled honours only these two exact strings and treats anything else as not
     * disabled.
     */
    private static final String PERSIST_DISABLE_CHILDREN_SPACE = "persist.sys.disable_children_space";
    /**
     * Menu item key whose presence in the uninstall-menu list means the user-password restriction
     * is on; setUserPasswordDisabled adds or removes it and isUserPasswordDisabled tests for it.
     */
    private static final String SETTINGS_SCREEN_LOCK_KEY = "screen_lock";
    /**
     * Secure settings key where 1 means the status bar panel may not be expanded; any other value,
     * or an unset key read with default 0, means it may.
     */
    public static final String STATUSBAR_EXPAND_KEY = "statusbar_expand_disable";
    private static final String TAG = "DeviceRestrictionManagerImpl";
    private static boolean DEBUG;
    /**
     * Operation code passed as the first argument of the install black and white list calls to add
     * packages; the same calls with DELETE_APP_LIST remove them, so one manager method serves both
     * directions.
     */
    private static final int ADD_APP_LIST = 1;
    /**
     * listType of the black list in the app and browser restriction calls.
     */
    private static final int BLACK_LIST = 1;
    /**
     * Removal code for the install-list calls; removeAppRestriction sends it with the given
     * packages and removeAllAppRestriction with a null list.
     */
    private static final int DELETE_APP_LIST = 2;
    /**
     * Microphone policy values shared by getMicrophonePolicies and setMicrophonePolicies; the
     * forbidden state is the lower number, 0, and the enabled state is 1.
     */
    private static final int MIC_POLICY_ENABLE = 1;
    private static final int MIC_POLICY_FORBID = 0;
    /**
     * Caller-facing navigation states accepted by setNavigationMode; they are translated to the
     * NAV_TYPE_* values before reaching the restriction manager, so the two sets of numbers must
     * not be mixed up.
     */
    private static final int NAV_STATE_SWIPE_SIDE_GESTURE = 1;
    private static final int NAV_STATE_VIRTUAL_KEY = 2;
    private static final int NAV_TYPE_SWIPE_SIDE_GESTURE = 3;
    private static final int NAV_TYPE_VIRTUAL_KEY = 0;
    /**
     * Value returned by the camera, torch, GPS and side-bar getters when the lookup throws or, for
     * GPS and side bar, when the manager is missing.
     */
    private static final int NORMAL = 0;
    /**
     * Uninstall policy modes; setAppUninstallationPolicies rejects anything outside 0 to 1, and
     * getAppUninstallationPolicies reports 2 when the manager's policy matches neither mode.
     */
    private static final int UNINSTALL_POLICY_BLACK_LIST_MODE = 0;
    private static final int UNINSTALL_POLICY_WHITE_LIST_MODE = 1;
    /**
     * listType of the white list in the app and browser restriction calls.
     */
    private static final int WHITE_LIST = 2;
    /**
     * Browser packages examined in list order; setSystemBrowserDisabled stops at the first one
     * that is installed, while isSystemBrowserDisabled goes through every entry.
     */
    private static final List<String> SYSTEM_BROWSER_PACKAGES = Arrays.asList("com.android.browser", "com.heytap.browser");
    /**
     * Service context used to obtain system services, the package manager and the content resolver
     * for settings writes.
     */
    private Context mContext;
    /**
     * Manager for the numeric command calls handleCmdExt and getPolicy, used by the Wi-Fi SAR,
     * Bluetooth connectable, location Bluetooth scanning and hard-factory methods; each result
     * comes back in a Bundle under a string key.
     */
    private OplusCustomizeCommonManager mOplusCustomizeCommonManager = null;
    /**
     * Manager most methods delegate to; many methods test it for null and return a fixed default
     * instead of calling it, while others call it inside a try and return the default from the
     * catch.
     */
    private OplusCustomizeRestrictionManager mOplusCustomizeRestrictionManager = null;
    /**
     * Manager whose custom-device-policy switch brackets every DevicePolicyManager call in this
     * class; when it is null those methods skip the policy work and return their default.
     */
    private OplusCustomizeSecurityManager mOplusCustomizeSecurityManager;
    // Applies the app-op code args[0] with mode args[1] to every package of the list.
    private ListHelper.ListFilter mAppOpsFilter = new ListHelper.ListFilter() {
        @Override
        public List<String> filter(List<String> list, Object... args) {
            // The casts require two Integer arguments in op, mode order, which every ListHelper
            // call in this class supplies after the filter; fewer arguments would throw
            // ArrayIndexOutOfBoundsException and other types ClassCastException.
            return DeviceRestrictionManagerImpl.this.setAppOpsMode(list, (Integer) args[0], (Integer) args[1]);
        }
    };

    /**
     * Fetches the three managers once; mContext is assigned first because each getInstance call
     * receives it.
     */
    public DeviceRestrictionManagerImpl(Context context) {
        this.mContext = context;
        this.mOplusCustomizeRestrictionManager = OplusCustomizeRestrictionManager.getInstance(this.mContext);
        this.mOplusCustomizeCommonManager = OplusCustomizeCommonManager.getInstance(this.mContext);
        this.mOplusCustomizeSecurityManager = OplusCustomizeSecurityManager.getInstance(this.mContext);
    }

    /**
     * Sets the app-op mode for op on each package and returns only the names that were applied. A
     * package that is not installed makes getPackageUid throw NameNotFoundException, which is
     * logged and the name is left out; other exceptions are not caught. Null or empty input
     * returns an empty list without touching AppOpsManager. Example: [a, missing, b] returns [a,
     * b], with the mode set on a and b.
     */
    private List<String> setAppOpsMode(List<String> packageNames, int op, int mode) {
        List<String> out = new ArrayList<>();
        if (packageNames != null && !packageNames.isEmpty()) {
            AppOpsManager appOpsManager = (AppOpsManager) this.mContext.getSystemService(Context.APP_OPS_SERVICE);
            for (String packageName : packageNames) {
                try {
                    // The uid is resolved per package with flags 0 because AppOpsManager.setMode
                    // needs the uid and package name together.
                    appOpsManager.setMode(op, this.mContext.getPackageManager().getPackageUid(packageName, 0), packageName, mode);
                    out.add(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    CustLog.logErrorWithThrowable("Impl-", TAG, "setAppOpsMode failed!", e);
                    e.printStackTrace();
                }
            }
        }
        return out;
    }

    /**
     * listType 1 targets the black list and 2 the white list; other values are ignored.
     */
    @Override
    public void addAppRestriction(int listType, List<String> packageNames) {
        // Lists other than 1 and 2, or a missing manager, make this call a silent no-op with
        // nothing reported back.
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            if (listType == BLACK_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageBlacklist(ADD_APP_LIST, packageNames);
            } else if (listType == WHITE_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageWhitelist(ADD_APP_LIST, packageNames);
            }
        }
    }

    /**
     * Hands the whitelist property key, the new packages, mAppOpsFilter and the op/mode pair to
     * ListHelper.appendToList and returns whatever list it gives back.
     */
    @Override
    public List<String> addAutoRevokePermissionsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        // Packages on this path get MODE_ERRORED for OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED, while
        // the remove and clear paths apply MODE_ALLOWED to the same op; the two values must stay
        // paired.
        return ListHelper.appendToList("persist.sys.auto_revoke_permissions_whitelist", packages, this.mAppOpsFilter, AppOpsManager.OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED, AppOpsManager.MODE_ERRORED);
    }

    /**
     * Black list URLs go to the helper with flag false and white list URLs with true;
     * removeBrowserRestriction and clearBrowserRestriction use the same mapping, while the getter
     * and setMode use numbers instead.
     */
    @Override
    public void addBrowserRestriction(int listType, List<String> urls) {
        CoreAppPolicy.getInstance().checkPermission();
        if (listType == BLACK_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).addUrls(urls, false);
        } else if (listType == WHITE_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).addUrls(urls, true);
        }
    }

    /**
     * Returns false both when the manager is missing and when it throws, so a false result does
     * not tell the caller which of the two happened.
     */
    @Override
    public boolean addDisallowedClearDataCacheApps(List<String> appList) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.addDisallowedClearDataCacheApps(appList);
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "addDisallowedClearDataCacheApps fail!", e);
            return false;
        }
    }

    /**
     * Uses its own property, separate from the auto-revoke whitelist; both lists share
     * mAppOpsFilter but pass different ops to it.
     */
    @Override
    public List<String> addModifySystemSettingsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        // OP_WRITE_SETTINGS pairs the other way round from OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED:
        // MODE_ALLOWED here, MODE_ERRORED on the remove and clear paths.
        return ListHelper.appendToList("persist.sys.modify_system_settings_whitelist", packages, this.mAppOpsFilter, AppOpsManager.OP_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
    }

    /**
     * A missing manager reports true here, the opposite of the false default most other setters in
     * this class use.
     */
    @Override
    public boolean allowWifiCellularNetwork(ComponentName who, String value) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.allowWifiCellularNetwork(who, value);
        }
        return true;
    }

    /**
     * setAutoRevokePermissionsWhitelist calls this before re-adding, so the op on the old entries
     * is reset to MODE_ALLOWED before the new list gets MODE_ERRORED.
     */
    @Override
    public void clearAutoRevokePermissionsWhitelist() {
        CoreAppPolicy.getInstance().checkPermission();
        // MODE_ALLOWED must match the value used by removeAutoRevokePermissionsWhitelist, or
        // clearing and removing would leave packages in different states.
        ListHelper.processAndClear("persist.sys.auto_revoke_permissions_whitelist", this.mAppOpsFilter, AppOpsManager.OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED, AppOpsManager.MODE_ALLOWED);
    }

    /**
     * listType 1 clears the black list URLs with flag false and 2 the white list with flag true;
     * any other value does nothing.
     */
    @Override
    public void clearBrowserRestriction(int listType) {
        CoreAppPolicy.getInstance().checkPermission();
        if (listType == BLACK_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).clearUrls(false);
        } else if (listType == WHITE_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).clearUrls(true);
        }
    }

    /**
     * setModifySystemSettingsWhitelist calls this before its add step, so old entries return to
     * MODE_ERRORED before new ones are granted MODE_ALLOWED.
     */
    @Override
    public void clearModifySystemSettingsWhitelist() {
        CoreAppPolicy.getInstance().checkPermission();
        // MODE_ERRORED must match the value used by removeModifySystemSettingsWhitelist.
        ListHelper.processAndClear("persist.sys.modify_system_settings_whitelist", this.mAppOpsFilter, AppOpsManager.OP_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
    }

    /**
     * Returns true whatever happens, because a failure in setClipboardEnabled is only logged; the
     * flag is inverted on the way through, so disable true sends setClipboardEnabled(false).
     */
    @Override
    public boolean disableClipboard(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        // Clearing the calling identity makes the manager call run as this process rather than the
        // binder caller.
        long token = Binder.clearCallingIdentity();
        try {
            this.mOplusCustomizeRestrictionManager.setClipboardEnabled(!disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "enableClipboard", e);
        } finally {
            // Restored in finally so the binder thread does not keep this process's identity after
            // the method returns or throws.
            Binder.restoreCallingIdentity(token);
        }
        return true;
    }

    /**
     * Stores the flag as "true" or "false", which isDisableUSBDialogAndEnableAdb reads back with
     * Boolean.parseBoolean; this method changes no other state.
     */
    @Override
    public void disableUSBDialogAndEnableAdb(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        ConfigStore.setValue("persist.sys.disable_usb_dialog_and_enable_adb", String.valueOf(disable));
    }

    /**
     * Sends command 18004 with an empty Bundle and returns the boolean under HANDLE_CMD_RESULT; an
     * absent key gives false, and any exception, including one from a null result Bundle, is
     * logged and gives false.
     */
    @Override
    public boolean disableWifiSar() {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        try {
            return this.mOplusCustomizeCommonManager.handleCmdExt(18004, arg).getBoolean("HANDLE_CMD_RESULT", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "disableWifiSar fail!", e);
            return false;
        }
    }

    /**
     * -1 when the manager is missing; otherwise the manager's value is passed through unchanged,
     * with exceptions left uncaught.
     */
    @Override
    public int getAirplanePolices(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getAirplanePolices(who);
        }
        return -1;
    }

    /**
     * Translates the caller's list type to the manager's list index: BLACK_LIST (1) asks for index
     * 0 and WHITE_LIST (2) for index 1. Any other type, or a missing manager, returns null rather
     * than an empty list.
     */
    @Override
    public List<String> getAppRestriction(int listType) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            if (listType == BLACK_LIST) {
                return this.mOplusCustomizeRestrictionManager.getAppInstallPackageList(0);
            }
            if (listType == WHITE_LIST) {
                return this.mOplusCustomizeRestrictionManager.getAppInstallPackageList(1);
            }
        }
        return null;
    }

    /**
     * 0 when the manager is missing; no exception handling, so a manager failure reaches the
     * caller.
     */
    @Override
    public int getAppRestrictionPolicies() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getAppInstallRestrictionPolicies();
        }
        return 0;
    }

    /**
     * Returns a list whose first entry is the active mode as a string, followed by that mode's
     * packages. Example: policy 0 with packages [p, q] gives ["0", p, q]. A policy outside 0 and 1
     * gives ["2"], because the freshly created empty list is used. If fetching the packages
     * throws, the empty list stays, giving ["0"] or ["1"]. A missing manager returns an empty
     * list, and a null list from the manager is returned as null with no mode entry.
     */
    @Override
    public List<String> getAppUninstallationPolicies() throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        List<String> appList = new ArrayList<>();
        if (this.mOplusCustomizeRestrictionManager != null) {
            // 2 is reported when neither the black list nor the white list mode is active
            int mode = 2;
            int policy = this.mOplusCustomizeRestrictionManager.getAppUninstallationPolicies();
            boolean enableBlackList = policy == UNINSTALL_POLICY_BLACK_LIST_MODE;
            boolean enableWhiteList = policy == UNINSTALL_POLICY_WHITE_LIST_MODE;
            if (enableBlackList || enableWhiteList) {
                if (enableBlackList) {
                    mode = UNINSTALL_POLICY_BLACK_LIST_MODE;
                } else {
                    mode = UNINSTALL_POLICY_WHITE_LIST_MODE;
                }
                try {
                    appList = this.mOplusCustomizeRestrictionManager.getAppUninstallationPackageList(mode);
                } catch (Exception e) {
                    CustLog.logDebug("Impl-", TAG, "getAppUninstallationPolicies:err!");
                }
            }
            if (appList != null) {
                // The mode is inserted at index 0 so callers can always read it from the head of
                // the list before the package names.
                appList.add(0, String.valueOf(mode));
            }
        }
        return appList;
    }

    /**
     * The flag is logged and passed straight through; a missing manager yields
     * Collections.emptyList(), which callers cannot modify.
     */
    @Override
    public List<String> getApplicationDisabledInLauncherOrRecentTask(int flag) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logError("Impl-", TAG, "getApplicationDisabledInLauncherOrRecentTask flag = " + flag);
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getApplicationDisabledInLauncherOrRecentTask(flag);
        }
        return Collections.emptyList();
    }

    /**
     * Reads the same property that add, remove, clear and set use for this whitelist.
     */
    @Override
    public List<String> getAutoRevokePermissionsWhitelist() {
        CoreAppPolicy.getInstance().checkPermission();
        return ListHelper.loadList("persist.sys.auto_revoke_permissions_whitelist");
    }

    /**
     * Returns 0 when nothing was stored; otherwise parses the string that setAutoRotatePolicy
     * wrote with String.valueOf, so it returns the last requested policy even if that policy
     * changed nothing on screen. A stored value that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException out of this call.
     */
    @Override
    public int getAutoRotatePolicy() {
        CoreAppPolicy.getInstance().checkPermission();
        String policy = ConfigStore.getValue("persist.sys.auto_rotate_policy");
        if (policy == null) {
            return 0;
        }
        return Integer.parseInt(policy);
    }

    /**
     * A missing manager yields a new empty ArrayList, which the caller may modify.
     */
    @Override
    public List<String> getBluetoothDisabledProfiles() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getBluetoothDisabledProfiles();
        }
        return new ArrayList<>();
    }

    /**
     * The helper numbers the lists the other way round: BLACK_LIST (1) becomes 2, WHITE_LIST (2)
     * becomes 1, and any other type becomes 0. setBrowserRestriction applies the same mapping when
     * it calls setMode.
     */
    @Override
    public List<String> getBrowserRestrictionUrls(int listType) {
        CoreAppPolicy.getInstance().checkPermission();
        int type = 0;
        if (listType == BLACK_LIST) {
            type = 2;
        } else if (listType == WHITE_LIST) {
            type = 1;
        }
        return BrowserRestrictionHelper.getInstance(this.mContext).getUrls(type);
    }

    /**
     * Any exception from the lookup falls back to NORMAL (0).
     */
    @Override
    public int getCameraPolicies() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getCameraPolicies();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getCameraPolicies fail!", e);
            return NORMAL;
        }
    }

    /**
     * Reads a field by reflection: className is loaded with Class.forName, its declared field is
     * made accessible and read from current. Returns null when any argument is null or any step
     * throws, such as an unknown class or field or an object of the wrong type. Only fields
     * declared on that exact class are found, not inherited ones. No permission check is made
     * here.
     */
    public Object getDeclaredField(Object current, String className, String fieldName) {
        CustLog.logInfo("Impl-", TAG, current + " getDeclaredField : " + className + "." + fieldName);
        Object result = null;
        if (current != null && className != null && fieldName != null) {
            try {
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                result = field.get(current);
            } catch (Exception e) {
                CustLog.logInfo("Impl-", TAG, "getDeclaredField exception caught : " + e.getMessage());
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 0 when the lookup throws.
     */
    @Override
    public int getDefaultDataCard(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getDefaultDataCard(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getDefaultDataCard fail!", e);
            return 0;
        }
    }

    /**
     * null both when the manager is missing and when the lookup throws.
     */
    @Override
    public List<String> getDisallowedClearDataCacheApps() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.getDisallowedClearDataCacheApps();
            }
            return null;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getDisallowedClearDataCacheApps fail!", e);
            return null;
        }
    }

    /**
     * false covers a missing manager, a failure and a genuine not-disabled answer alike.
     */
    @Override
    public boolean getFileSharedDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.getFileSharedDisabled();
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getFileSharedDisabled fail", e);
            return false;
        }
    }

    /**
     * NORMAL (0) when the manager is missing; exceptions from the manager are not caught here.
     */
    @Override
    public int getGpsPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getGpsPolicies(who);
        }
        return NORMAL;
    }

    /**
     * The who argument is not forwarded, because the manager method takes no arguments.
     */
    @Override
    public String getLocalBluetoothAddress(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getLocalBluetoothAddress();
        }
        return "00:00:00:00:00:00";
    }

    /**
     * Like getLocalBluetoothAddress, does not forward who to the manager.
     */
    @Override
    public String getLocalBtRandomAddress(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getLocalBtRandomAddress();
        }
        return "00:00:00:00:00:00";
    }

    /**
     * Reads back the audio parameter that setMicrophonePolicies writes; a reply containing "true"
     * maps to MIC_POLICY_FORBID (0), while an empty or any other reply maps to MIC_POLICY_ENABLE
     * (1).
     */
    @Override
    public int getMicrophonePolicies(ComponentName who) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        String micForbid = ((AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE)).getParameters("OPLUS_AUDIO_GET_MICROPHONE_FORBID");
        if (!TextUtils.isEmpty(micForbid) && micForbid.contains("true")) {
            return MIC_POLICY_FORBID;
        }
        return MIC_POLICY_ENABLE;
    }

    /**
     * -1 when the manager is missing.
     */
    @Override
    public int getMobileDataMode(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getMobileDataMode(who);
        }
        return -1;
    }

    /**
     * Reads the property that add, remove, clear and set keep for the OP_WRITE_SETTINGS whitelist.
     */
    @Override
    public List<String> getModifySystemSettingsWhitelist() {
        CoreAppPolicy.getInstance().checkPermission();
        return ListHelper.loadList("persist.sys.modify_system_settings_whitelist");
    }

    /**
     * A failed lookup reports 2, not NORMAL; the identity is cleared for the manager call and
     * restored in finally on every path.
     */
    @Override
    public int getNfcPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call getNfcPolicies!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.getNfcPolicies(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getNfcPolicies error!", e);
            return 2;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Reads the DevicePolicyManager password expiration timeout for admin who while the
     * custom-policy switch is on; the finally turns the switch off even if the lookup throws.
     * Returns 0 when the security manager or DevicePolicyManager is missing or the call fails.
     */
    @Override
    public long getPasswordExpirationTimeout(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long timeoutMs = 0;
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    timeoutMs = dpm.getPasswordExpirationTimeout(who);
                    CustLog.logDebug("Impl-", TAG, "getPasswordExpirationTimeout timeoutMs = " + timeoutMs);
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "getPasswordExpirationTimeout: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
        return timeoutMs;
    }

    /**
     * 0 when the manager is missing.
     */
    @Override
    public int getPasswordNumSequenceMaxLength() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getPasswordNumSequenceMaxLength();
        }
        return 0;
    }

    /**
     * 0 when the manager is missing, matching getPasswordNumSequenceMaxLength.
     */
    @Override
    public int getPasswordRepeatMaxLength() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getPasswordRepeatMaxLength();
        }
        return 0;
    }

    /**
     * The early return for a missing manager sits inside the try, so the finally still restores
     * the calling identity on that path.
     */
    @Override
    public boolean getPowerDisable(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.getPowerDisable();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isTaskButtonDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Same bracketing as getPasswordExpirationTimeout but reads getRequiredStrongAuthTimeout; 0
     * means no value could be obtained.
     */
    @Override
    public long getRequiredStrongAuthTime(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long timeoutMs = 0;
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    timeoutMs = dpm.getRequiredStrongAuthTimeout(who);
                    CustLog.logDebug("Impl-", TAG, "getRequiredStrongAuthTime timeoutMs = " + timeoutMs);
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "getRequiredStrongAuthTime: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
        return timeoutMs;
    }

    /**
     * Catches Throwable rather than Exception, so errors such as a missing method at run time also
     * fall back to NORMAL.
     */
    @Override
    public int getSideBarPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.getSideBarPolicies(who);
            }
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getSideBarPolicies error!", e);
        }
        return NORMAL;
    }

    /**
     * -1 when the lookup throws.
     */
    @Override
    public int getSlot1DataConnectivityDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getSlot1DataConnectivityDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getSlot1DataConnectivityDisabled fail!", e);
            return -1;
        }
    }

    /**
     * -1 when the lookup throws, as for slot 1.
     */
    @Override
    public int getSlot2DataConnectivityDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getSlot2DataConnectivityDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getSlot2DataConnectivityDisabled fail!", e);
            return -1;
        }
    }

    /**
     * Queries the audio parameter directly through AudioSystem; a reply containing "=On" means
     * muted and reports 0, anything else 1, matching setSpeakerPolicies where 0 mutes.
     */
    @Override
    public int getSpeakerPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (AudioSystem.getParameters("speaker_mute").contains("=On")) {
            return 0;
        }
        return 1;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean getSplitScreenDisable(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getSplitScreenDisable(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getSplitScreenDisable fail", e);
            return false;
        }
    }

    /**
     * -1 when the lookup throws.
     */
    @Override
    public int getSystemUpdatePolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getSystemUpdatePolicies(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getSystemUpdatePolicies fail!", e);
            return -1;
        }
    }

    /**
     * NORMAL (0) when the lookup throws.
     */
    @Override
    public int getTorchPolicies() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getTorchPolicies();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            return NORMAL;
        }
    }

    /**
     * Converts the current USB function bitmask to its string form through the USB service binder;
     * an absent service or a remote failure leaves the empty string.
     */
    @Override
    public String getUSBTransferPolicy() {
        CoreAppPolicy.getInstance().checkPermission();
        String value = "";
        try {
            value = UsbManager.usbFunctionsToString(IUsbManager.Stub.asInterface(ServiceManager.getServiceOrThrow(Context.USB_SERVICE)).getCurrentFunctions());
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getUSBTransferPolicy error", e);
        }
        return value;
    }

    /**
     * A failed lookup reports 2.
     */
    @Override
    public int getUnlockByFacePolicies(ComponentName who) {
        // Unlike the NFC and button calls, the calling identity is not cleared here.
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getUnlockByFacePolicies(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getUnlockByFacePolicies fail!", e);
            return 2;
        }
    }

    /**
     * A failed lookup reports 2.
     */
    @Override
    public int getUnlockByFingerprintPolicies(ComponentName who) {
        // No calling identity change here either, as in the face policy getter.
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getUnlockByFingerprintPolicies(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getUnlockByFingerprintPolicies fail!", e);
            return 2;
        }
    }

    /**
     * -1 when the lookup throws.
     */
    @Override
    public int getUserPasswordPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.getUserPasswordPolicies(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getUserPasswordPolicies fail!", e);
            return -1;
        }
    }

    /**
     * -1 when the manager is missing; manager exceptions are not caught.
     */
    @Override
    public int getWifiAssistantPolicies(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getWifiAssistantPolicies(who);
        }
        return -1;
    }

    /**
     * Reads policy 18000 and returns the float under WIFI_DBM, which setWifiSarPwrDbm sends with
     * command 18001; -1.0f signals an absent key or a failure.
     */
    @Override
    public float getWifiSarPwrDbm() {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        try {
            return this.mOplusCustomizeCommonManager.getPolicy(18000, arg).getFloat("WIFI_DBM", -1.0f);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getWifiSarPwrDbm fail!", e);
            return -1.0f;
        }
    }

    /**
     * Reads policy 18002 and the WIFI_MW key that setWifiSarPwrMw sends with command 18003; -1.0f
     * signals an absent key or a failure.
     */
    @Override
    public float getWifiSarPwrMw() {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        try {
            return this.mOplusCustomizeCommonManager.getPolicy(18002, arg).getFloat("WIFI_MW", -1.0f);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getWifiSarPwrMw fail!", e);
            return -1.0f;
        }
    }

    /**
     * A missing manager yields a new empty ArrayList.
     */
    @Override
    public List<String> getWlanAllowListWithoutScanLimit(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.getWlanAllowListWithoutScanLimit(who);
        }
        return new ArrayList<>();
    }

    /**
     * who is forwarded to the manager; false when the manager is missing.
     */
    @Override
    public boolean isAdbDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isAdbDisabled(who);
        }
        return false;
    }

    /**
     * Catches Throwable, so linkage errors also read as not disabled.
     */
    @Override
    public boolean isAndroidAnimationDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.isAndroidAnimationDisabled();
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isAndroidAnimationDisabled error!", e);
            return false;
        }
    }

    /**
     * Identity cleared for the manager call; any exception reads as not disabled.
     */
    @Override
    public boolean isAndroidBeamDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call isAndroidBeamDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.isAndroidBeamDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isAndroidBeamDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * disabled starts false so a missing manager reports not disabled.
     */
    @Override
    public boolean isAppLockDisabled() {
        boolean disabled = false;
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                disabled = this.mOplusCustomizeRestrictionManager.isAppLockDisabled();
            }
            return disabled;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isAppLockDisabled fail", e);
            return false;
        }
    }

    /**
     * As in isTaskButtonDisabled, the null return inside the try still passes through the finally
     * that restores the identity.
     */
    @Override
    public boolean isBackButtonDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.isBackButtonDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isTaskButtonDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isBiometricDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBiometricDisabled();
        }
        return false;
    }

    /**
     * Reads policy 18006 and the BT_CONNECTABLE_DISABLED key that setBluetoothConnectableDisabled
     * sends with command 18005; an absent key or a failure gives false.
     */
    @Override
    public boolean isBluetoothConnectableDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        try {
            return this.mOplusCustomizeCommonManager.getPolicy(18006, arg).getBoolean("BT_CONNECTABLE_DISABLED", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isBluetoothConnectableDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isBluetoothDataTransferDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothDataTransferDisabled();
        }
        return false;
    }

    /**
     * who is not forwarded; the manager call takes no arguments.
     */
    @Override
    public boolean isBluetoothDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothDisabled();
        }
        return false;
    }

    /**
     * who is not forwarded; false when the manager is missing.
     */
    @Override
    public boolean isBluetoothEnabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothEnabled();
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isBluetoothOutGoingCallDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothOutGoingCallDisabled();
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isBluetoothPairingDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothPairingDisabled();
        }
        return false;
    }

    /**
     * who is not forwarded to the manager.
     */
    @Override
    public boolean isBluetoothRandomEnabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothRandomEnabled();
        }
        return false;
    }

    /**
     * who is not forwarded to the manager.
     */
    @Override
    public boolean isBluetoothTetheringDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isBluetoothTetheringDisabled();
        }
        return false;
    }

    /**
     * Reads the DISALLOW_CONFIG_BRIGHTNESS user restriction that setBrightnessAdjustedEnabled adds
     * or clears; the answer is inverted, so enabled means the restriction is absent. Defaults to
     * enabled when UserManager is unavailable.
     */
    @Override
    public boolean isBrightnessAdjustedEnabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean enabled = true;
        UserManager userManager = (UserManager) this.mContext.getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
            enabled = !userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_BRIGHTNESS);
        }
        CustLog.logDebug("Impl-", TAG, "isBrightnessAdjustedEnabled: " + enabled);
        return enabled;
    }

    /**
     * Only PackageManager state 2 (disabled) counts as disabled. State 3, or a failed lookup
     * mapped to -1, reads as not disabled.
     */
    @Override
    public boolean isChangePictorialDisabled(ComponentName who) {
        int state;
        CoreAppPolicy.getInstance().checkPermission();
        try {
            state = this.mContext.getPackageManager().getApplicationEnabledSetting(HEYTAP_PICTORIAL);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isChangePictorialDisabled error", e);
            state = -1;
        }
        // COMPONENT_ENABLED_STATE_DISABLED is 2, the value setChangePictorialDisable writes when
        // disabling.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return true;
        }
        return false;
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isChangeWallpaperDisabled(ComponentName who) {
       CoreAppPolicy.getInstance().checkPermission();
       if (this.mOplusCustomizeRestrictionManager != null) {
           return this.mOplusCustomizeRestrictionManager.isChangeWallpaperDisabled(who);
       }
       return false;
    }

    /**
     * status starts true, so a failed lookup reports the clipboard as not disabled. The result is
     * the inverse of the clipboard status: a status of false returns true.
     */
    @Override
    public boolean isClipboardDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        boolean status = true;
        try {
            status = this.mOplusCustomizeRestrictionManager.getClipboardStatus();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "enableClipboard", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        if (!status) {
            return true;
        }
        return false;
    }

    /**
     * false when the manager is missing or throws.
     */
    @Override
    public boolean isDataRoamingDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.isDataRoamingDisabled();
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isDataRoamingDisabled() error!", e);
            return false;
        }
    }

    /**
     * Reads the property written by setDataSavingDisabled; an unset property means not disabled,
     * and only "true" in any letter case parses as true.
     */
    @Override
    public boolean isDataSavingDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        String state = ConfigStore.getValue("persist.sys.oplus.data_saving_disable");
        if (state == null) {
            return false;
        }
        return Boolean.parseBoolean(state);
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isDataSyncDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isDataSyncDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isDataSyncDisabled fail!", e);
            return false;
        }
    }

    /**
     * Reads the flag stored by disableUSBDialogAndEnableAdb; unset means false.
     */
    @Override
    public boolean isDisableUSBDialogAndEnableAdb() {
        CoreAppPolicy.getInstance().checkPermission();
        String state = ConfigStore.getValue("persist.sys.disable_usb_dialog_and_enable_adb");
        if (state == null) {
            return false;
        }
        return Boolean.parseBoolean(state);
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isDiscoverableDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isDiscoverableDisabled();
        }
        return false;
    }

    /**
     * Catches Throwable, so any error reads as not disabled.
     */
    @Override
    public boolean isEchoPasswordDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.isEchoPasswordDisabled();
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isEchoPasswordDisabled error!", e);
            return false;
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isExternalStorageDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isExternalStorageDisabled();
        }
        return false;
    }

    /**
     * false when the manager is missing or throws.
     */
    @Override
    public boolean isFindMyPhoneDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.isFindMyPhoneDisabled();
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isFindMyPhoneDisabled fail", e);
            return false;
        }
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isFloatTaskDisabled(ComponentName who) {
       CoreAppPolicy.getInstance().checkPermission();
       if (this.mOplusCustomizeRestrictionManager != null) {
           return this.mOplusCustomizeRestrictionManager.isFloatTaskDisabled(who);
       }
       return false;
   }

    /**
     * Reads policy 18014 and the RECOVERY_POLICIES int that setHardFactoryDisabled sends as 1 or
     * 0; only 1 counts as disabled, so the -1 from an absent key or a failure reads as not
     * disabled.
     */
    @Override
    public boolean isHardFactoryDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        int result = -1;
        try {
            result = this.mOplusCustomizeCommonManager.getPolicy(18014, new Bundle()).getInt("RECOVERY_POLICIES", -1);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isHardFactoryDisabled fail!", e);
        }
        if (result == 1) {
            return true;
        }
        return false;
    }

    /**
     * Same identity and null handling as the other button getters.
     */
    @Override
    public boolean isHomeButtonDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.isHomeButtonDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isTaskButtonDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Reads the flag setImmediatelyDestroyActivitiesDisabled stores on every call; unset means
     * false.
     */
    @Override
    public boolean isImmediatelyDestroyActivitiesDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        String state = ConfigStore.getValue("persist.sys.control_keep_activities");
        if (state == null) {
            return false;
        }
        return Boolean.parseBoolean(state);
    }

    /**
     * Reads the property only when the manager exists, though the manager itself is not called;
     * any value other than the exact strings "true" or "false", including null, gives false.
     */
    @Override
    public boolean isKidsSpaceDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            String state = ConfigStore.getValue(PERSIST_DISABLE_CHILDREN_SPACE);
            if ("true".equals(state) || "false".equals(state)) {
                return Boolean.parseBoolean(state);
            }
        }
        return false;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isLanguageChangeDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isLanguageChangeDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            return false;
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isLimitedDiscoverableDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isLimitedDiscoverableDisabled();
        }
        return false;
    }

    /**
     * Reads policy 18008 and the LOCATION_BT_SCANNING_DISABLED key that
     * setLocationBluetoothScanningDisabled sends with command 18007; false on an absent key or a
     * failure.
     */
    @Override
    public boolean isLocationBluetoothScanningDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        try {
            return this.mOplusCustomizeCommonManager.getPolicy(18008, arg).getBoolean("LOCATION_BT_SCANNING_DISABLED", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isBTLocationDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isLongPressLauncherDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isLongPressLauncherDisabled();
        }
        return false;
    }

    /**
     * Identity cleared around the lookup; the null return still passes through the finally.
     */
    @Override
    public boolean isLongPressVolumeUpDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.isLongPressVolumeUpDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isLongPressVolumeUpDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * who is not forwarded; false when the manager is missing.
     */
    @Override
    public boolean isMmsDisabled(ComponentName who) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call isMmsDisabled.");
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isMmsDisabled();
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isMultiAppSupport() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isMultiAppSupport();
        }
        return false;
    }

    /**
     * Identity cleared for the manager call and restored in finally; failures read as not
     * disabled.
     */
    @Override
    public boolean isNFCDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call isNFCDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.isNFCDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isNFCDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Identity cleared for the manager call; failures read as NFC off.
     */
    @Override
    public boolean isNFCTurnOn(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call isNFCTurnOn!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.isNFCTurnOn(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isNFCTurnOn error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isNavigationBarDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isNavigationBarDisabled();
        }
        return false;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isPowerSavingModeDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isPowerSavingModeDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isPowerSavingModeDisabled error", e);
            return false;
        }
    }

    /**
     * disabled starts false, so a missing manager reports not disabled.
     */
    @Override
    public boolean isPrivateSafeDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        boolean disabled = false;
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                disabled = this.mOplusCustomizeRestrictionManager.isPrivateSafeDisabled();
            }
            return disabled;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isPrivateSafeDisabled fail", e);
            return false;
        }
    }

    /**
     * Reads the audio parameter that setRecordDisabled writes; true only when the reply is
     * non-empty and contains "true".
     */
    @Override
    public boolean isRecordDisabled(ComponentName who) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        String recordForbid = ((AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE)).getParameters("record_forbid");
        return !TextUtils.isEmpty(recordForbid) && recordForbid.contains("true");
    }

    /**
     * Identity cleared around the lookup; null manager and failures both read as not disabled.
     */
    @Override
    public boolean isSafeModeDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.isSafeModeDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isSafeModeDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Answers from the manager's forbid-record-screen state, which setScreenCaptureDisabled
     * changes; who is not forwarded.
     */
    @Override
    public boolean isScreenCaptureDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setScreenCaptureDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.getForbidRecordScreenState();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setScreenCaptureDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isSettingsApplicationDisabled(ComponentName who) {
       CoreAppPolicy.getInstance().checkPermission();
       if (this.mOplusCustomizeRestrictionManager != null) {
           return this.mOplusCustomizeRestrictionManager.isSettingsApplicationDisabled(who);
       }
       return false;
    }

    /**
     * false when the manager is missing or throws.
     */
    @Override
    public boolean isSleepByPowerButtonDisabled(ComponentName who) {
       CoreAppPolicy.getInstance().checkPermission();
       try {
           if (this.mOplusCustomizeRestrictionManager != null) {
               return this.mOplusCustomizeRestrictionManager.isSleepByPowerButtonDisabled(who);
           }
           return false;
       } catch (Exception e) {
           CustLog.logErrorWithThrowable("Impl-", TAG, "isSleepByPowerButtonDisabled fail", e);
           return false;
       }
   }

    /**
     * Catches Throwable; any error reads as not disabled.
     */
    @Override
    public boolean isSleepStandbyOptimizationDisabled() {
       CoreAppPolicy.getInstance().checkPermission();
       try {
           if (this.mOplusCustomizeRestrictionManager != null) {
               return this.mOplusCustomizeRestrictionManager.isSleepStandbyOptimizationDisabled();
           }
           return false;
       } catch (Throwable e) {
           CustLog.logErrorWithThrowable("Impl-", TAG, "isSleepStandbyOptimizationDisabled error!", e);
           return false;
       }
    }

    /**
     * Reads the Secure key written by setStatusBarExpandPanelDisabled with default 0; only exactly
     * 1 counts as disabled.
     */
    @Override
    public boolean isStatusBarExpandPanelDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (Settings.Secure.getInt(this.mContext.getContentResolver(), STATUSBAR_EXPAND_KEY, 0) == 1) {
            return true;
        }
        return false;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isSuperPowerSavingModeDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isSuperPowerSavingModeDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isPowerSavingModeDisabled error", e);
            return false;
        }
    }

    /**
     * Reads the property that setSwipeUpUnlockDisabled writes only after DevicePolicyManager
     * accepted the change; Boolean.parseBoolean(null) is false, so an unset property reads as not
     * disabled.
     */
    @Override
    public boolean isSwipeUpUnlockDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        String disable = ConfigStore.getValue("persist.sys.keyguard_disable_swipe_up");
        CustLog.logDebug("Impl-", TAG, "isSwipeUpUnlockDisabled: " + disable);
        return Boolean.parseBoolean(disable);
    }

    /**
     * Reports disabled if any installed browser in SYSTEM_BROWSER_PACKAGES has state 3 or 2. A
     * package that is not installed throws from getPackageInfo and is skipped by the catch, so the
     * loop moves on to the next one.
     */
    @Override
    public boolean isSystemBrowserDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        PackageManager pm = this.mContext.getPackageManager();
        for (String browserPkg : SYSTEM_BROWSER_PACKAGES) {
            try {
                if (!TextUtils.isEmpty(browserPkg) && pm != null && pm.getPackageInfo(browserPkg, 0) != null) {
                    // DISABLED_USER (3) is caught here and DISABLED (2) by the next test; DEFAULT
                    // and ENABLED fall through so the loop moves on to the next package.
                    if (pm.getApplicationEnabledSetting(browserPkg) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                        return true;
                    }
                    if (pm.getApplicationEnabledSetting(browserPkg) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        return true;
                    }
                }
            } catch (Exception e) {
                CustLog.logErrorWithThrowable("Impl-", TAG, "isSystemBrowserDisabled error", e);
            }
        }
        return false;
    }

    /**
     * Identity cleared around the lookup; the null return inside the try still reaches the
     * finally.
     */
    @Override
    public boolean isTaskButtonDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager == null) {
                return false;
            }
            return this.mOplusCustomizeRestrictionManager.isTaskButtonDisabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isTaskButtonDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isUSBDataDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isUSBDataDisabled();
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isUSBFileTransferDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isUSBFileTransferDisabled();
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isUSBOtgDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isUSBOtgDisabled();
        }
        return false;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isUnknownSourceAppInstallDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isUnknownSourceAppInstallDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isUnknownSourceAppInstallDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isUnlockByFaceDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isUnlockByFaceDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isUnlockByFaceDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isUnlockByFingerprintDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isUnlockByFingerprintDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isUnlockByFingerprintDisabled fail!", e);
            return false;
        }
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isUsbDebugSwitchDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isUsbDebugSwitchDisabled(who);
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean isUsbTetheringDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isUsbTetheringDisabled();
        }
        return false;
    }

    /**
     * Shares the uninstall-menu list with setUserPasswordDisabled: the presence of the screen-lock
     * key means disabled. A null list reads as not disabled.
     */
    @Override
    public boolean isUserPasswordDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        List<String> disableMenuList = UninstallMenuHelper.getMenuItems(this.mContext, UninstallMenuHelper.modeKey);
        if (disableMenuList != null) {
            return disableMenuList.contains(SETTINGS_SCREEN_LOCK_KEY);
        }
        return false;
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isVoiceDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isVoiceDisabled(who);
        }
        return false;
    }

    /**
     * who and mode are forwarded; false when the manager is missing.
     */
    @Override
    public boolean isVoiceIncomingDisabled(ComponentName who, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isVoiceIncomingDisabled(who, mode);
        }
        return false;
    }

    /**
     * who and mode are forwarded; false when the manager is missing.
     */
    @Override
    public boolean isVoiceOutgoingDisabled(ComponentName who, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isVoiceOutgoingDisabled(who, mode);
        }
        return false;
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isWifiDisabled(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isWifiDisabled(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isWifiDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the lookup throws.
     */
    @Override
    public boolean isWifiOpen(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.isWifiOpen(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isWifiOpen fail!", e);
            return false;
        }
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean isWifiRandomMacForceDisable(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.isWifiRandomMacForceDisable(who);
        }
        return false;
    }

    /**
     * Identity cleared for the manager call; failures are logged and not reported back since the
     * method returns nothing.
     */
    @Override
    public void openCloseNFC(ComponentName who, boolean open) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call openCloseNFC!!!");
        long token = Binder.clearCallingIdentity();
        try {
            this.mOplusCustomizeRestrictionManager.openCloseNFC(who, open);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "openCloseNFC error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Collects the url column of each row the helper returns for queryLimit and skipLimit. A null
     * cursor yields an empty list. If the column is missing or a read fails, the throwable is
     * logged and the rows read so far are returned; the cursor is closed in every case.
     */
    @Override
    public List<String> queryBrowserHistory(int queryLimit, int skipLimit) {
        CoreAppPolicy.getInstance().checkPermission();
        Cursor cursor = BrowserRestrictionHelper.getInstance(this.mContext).queryHistory(queryLimit, skipLimit);
        List<String> historyList = new ArrayList<>();
        if (cursor != null) {
            try {
                // Rewinds to before the first row so the moveToNext loop starts at row 0 wherever
                // the helper left the cursor.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    historyList.add(cursor.getString(cursor.getColumnIndex("url")));
                }
            } catch (Throwable th) {
                CustLog.logErrorWithThrowable("Impl-", TAG, "queryBrowserHistory", th);
            } finally {
                BrowserRestrictionHelper.closeCursor(cursor);
            }
        }
        return historyList;
    }

    /**
     * Passes DELETE_APP_LIST with a null package list, unlike addAppRestriction's ADD_APP_LIST
     * with a list; other listType values are ignored.
     */
    @Override
    public void removeAllAppRestriction(int listType) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            if (listType == BLACK_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageBlacklist(DELETE_APP_LIST, null);
            } else if (listType == WHITE_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageWhitelist(DELETE_APP_LIST, null);
            }
        }
    }

    /**
     * Removal reuses the add calls with the DELETE_APP_LIST operation.
     */
    @Override
    public void removeAppRestriction(int listType, List<String> packageNames) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            if (listType == BLACK_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageBlacklist(DELETE_APP_LIST, packageNames);
            } else if (listType == WHITE_LIST) {
                this.mOplusCustomizeRestrictionManager.addAppInstallPackageWhitelist(DELETE_APP_LIST, packageNames);
            }
        }
    }

    /**
     * Passes the packages to remove, the filter and MODE_ALLOWED to ListHelper.deleteFromList and
     * returns its list.
     */
    @Override
    public List<String> removeAutoRevokePermissionsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        // Removal applies MODE_ALLOWED to OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED, the counterpart of
        // the MODE_ERRORED applied when adding.
        return ListHelper.deleteFromList("persist.sys.auto_revoke_permissions_whitelist", packages, this.mAppOpsFilter, AppOpsManager.OP_AUTO_REVOKE_PERMISSIONS_IF_UNUSED, AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Uses the same boolean mapping as addBrowserRestriction: false for the black list, true for
     * the white list; other values do nothing.
     */
    @Override
    public void removeBrowserRestriction(int listType, List<String> urls) {
        CoreAppPolicy.getInstance().checkPermission();
        if (listType == BLACK_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).removeUrls(urls, false);
        } else if (listType == WHITE_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).removeUrls(urls, true);
        }
    }

    /**
     * false both when the manager is missing and when it throws.
     */
    @Override
    public boolean removeDisallowedClearDataCacheApps(List<String> appList) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.removeDisallowedClearDataCacheApps(appList);
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "removeDisallowedClearDataCacheApps fail!", e);
            return false;
        }
    }

    /**
     * Passes the packages to remove, the filter and MODE_ERRORED to ListHelper.deleteFromList and
     * returns its list.
     */
    @Override
    public List<String> removeModifySystemSettingsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        // Removal applies MODE_ERRORED to OP_WRITE_SETTINGS, the counterpart of the MODE_ALLOWED
        // applied when adding.
        return ListHelper.deleteFromList("persist.sys.modify_system_settings_whitelist", packages, this.mAppOpsFilter, AppOpsManager.OP_WRITE_SETTINGS, AppOpsManager.MODE_ERRORED);
    }

    /**
     * Does nothing when the manager is missing; who is forwarded.
     */
    @Override
    public void setAdbDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setAdbDisabled(who, disable);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setAirplanePolices(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setAirplanePolices(who, policy);
        }
        return false;
    }

    /**
     * Catches Throwable; any error gives false.
     */
    @Override
    public boolean setAndroidAnimationDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setAndroidAnimationDisabled(disable);
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setAndroidAnimationDisabled error!", e);
            return false;
        }
    }

    @Override
    public boolean setAndroidBeamDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setAndroidBeamDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.setAndroidBeamDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setAndroidBeamDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Failures are logged only; the caller gets no result.
     */
    @Override
    public void setAppLockDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setAppLockDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setAppLockDisabled fail", e);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setAppRestrictionPolicies(int policies) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setAppInstallRestrictionPolicies(policies);
        }
    }

    /**
     * Only modes 0 and 1 are accepted, the two UNINSTALL_POLICY_* modes. Returns true
     * once both policy calls ran, whatever happens to the package deletions below.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public boolean setAppUninstallationPolicies(int mode, List<String> packageNames) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        if (mode < UNINSTALL_POLICY_BLACK_LIST_MODE || mode > UNINSTALL_POLICY_WHITE_LIST_MODE) {
            CustLog.logDebug("Impl-", TAG, "setAppUninstallationPolicies:invalid mode!");
            return false;
        }
        PackageManager pm = this.mContext.getPackageManager();
        if (pm == null) {
            return false;
        }
        if (this.mOplusCustomizeRestrictionManager == null) {
            return false;
        }
        // Both calls use the same mode: first with a null list, then with packageNames, so the
        // call carrying the packages is the last one the manager receives.
        this.mOplusCustomizeRestrictionManager.setAppUninstallationPolicies(mode, null);
        this.mOplusCustomizeRestrictionManager.setAppUninstallationPolicies(mode, packageNames);
        // In black list mode the listed packages are removed right away
        if (!(mode != UNINSTALL_POLICY_BLACK_LIST_MODE || packageNames == null || packageNames.size() <= 0)) {
            for (String packageName : packageNames) {
                try {
                    // No observer is given, so the outcome of each deletion is not reported;
                    // exceptions per package are swallowed so one failure does not stop the rest.
                    pm.deletePackage(packageName, null, 0);
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * disableArea and the list are forwarded unchanged; nothing is done when the manager is
     * missing.
     */
    @Override
    public void setApplicationDisabledInLauncherOrRecentTask(List<String> appList, int disableArea) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logError("Impl-", TAG, "setApplicationDisabledInLauncherOrRecentTask list.size = " + appList.size() + ",flag = " + disableArea);
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setApplicationDisabledInLauncherOrRecentTask(appList, disableArea);
        }
    }

    /**
     * Replaces the whole list: clearing first resets the op on every old entry, then add applies
     * MODE_ERRORED to the new ones and its result is returned. Example: old [a, b], new [b, c]; a
     * and b are reset, then b and c are set.
     */
    @Override
    public List<String> setAutoRevokePermissionsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        clearAutoRevokePermissionsWhitelist();
        return addAutoRevokePermissionsWhitelist(packages);
    }

    /**
     * Policies 1 and 3 unlock rotation, and 2 and 4 lock it. Any other value changes nothing on
     * screen but is still stored and returned by getAutoRotatePolicy.
     */
    @Override
    public void setAutoRotatePolicy(int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        if (policy == 1 || policy == 3) {
            RotationPolicy.setRotationLock(this.mContext, false, TAG);
        } else if (policy == 2 || policy == 4) {
            RotationPolicy.setRotationLock(this.mContext, true, TAG);
        }
        ConfigStore.setValue("persist.sys.auto_rotate_policy", String.valueOf(policy));
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setBackButtonDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setBackButtonDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setBackButtonDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setBiometricDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setBiometricDisabled(disabled);
        }
    }

    /**
     * Sends command 18005 with the requested flag; only when the command reports success and
     * disable is true is the scan-mode setting forced to SCAN_MODE_NONE. Enabling again leaves the
     * stored scan mode as it was. Any failure, including a null result Bundle, returns false.
     */
    @Override
    public boolean setBluetoothConnectableDisabled(boolean disable) {
       CoreAppPolicy.getInstance().checkPermission();
       Bundle arg = new Bundle();
       arg.putBoolean("BT_CONNECTABLE_DISABLED", disable);
       try {
           boolean result = this.mOplusCustomizeCommonManager.handleCmdExt(18005, arg).getBoolean("HANDLE_CMD_RESULT", false);
           if (result && disable) {
               Settings.System.putInt(this.mContext.getContentResolver(), KEY_BT_SCAN_MODE, BluetoothAdapter.SCAN_MODE_NONE);
           }
           return result;
       } catch (Exception e) {
           CustLog.logErrorWithThrowable("Impl-", TAG, "setBluetoothConnectableDisabled fail!", e);
           return false;
       }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setBluetoothDataTransferDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothDataTransferDisable(disable);
        }
        return false;
    }

    /**
     * who is not forwarded; nothing happens when the manager is missing.
     */
    @Override
    public void setBluetoothDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setBluetoothDisabled(disable);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setBluetoothDisabledProfiles(List<String> disabledProfiles) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothDisabledProfiles(disabledProfiles);
        }
        return false;
    }

    /**
     * who is not forwarded; nothing happens when the manager is missing.
     */
    @Override
    public void setBluetoothEnabled(ComponentName who, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setBluetoothEnabled(enable);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setBluetoothOutGoingCallDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothOutGoingCallDisable(disable);
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setBluetoothPairingDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothPairingDisable(disable);
        }
        return false;
    }

    /**
     * who is not forwarded; false when the manager is missing.
     */
    @Override
    public boolean setBluetoothRandomEnabled(ComponentName who, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothRandomEnabled(enable);
        }
        return false;
    }

    /**
     * who is not forwarded; false when the manager is missing.
     */
    @Override
    public boolean setBluetoothTetheringDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setBluetoothTetheringDisable(disable);
        }
        return false;
    }

    /**
     * Adds the DISALLOW_CONFIG_BRIGHTNESS user restriction for admin who when enable is false and
     * clears it when true, inside the custom-policy bracket. Errors are logged, not rethrown, and
     * the switch is turned off in finally; isBrightnessAdjustedEnabled reads the restriction back
     * through UserManager.
     */
    @Override
    public void setBrightnessAdjustedEnabled(ComponentName who, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    CustLog.logDebug("Impl-", TAG, "setBrightnessAdjustedEnabled admin = " + who + ", enabled = " + enable);
                    if (enable) {
                        dpm.clearUserRestriction(who, UserManager.DISALLOW_CONFIG_BRIGHTNESS);
                    } else {
                        dpm.addUserRestriction(who, UserManager.DISALLOW_CONFIG_BRIGHTNESS);
                    }
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "setBrightnessAdjustedEnabled: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
    }

    /**
     * Sets the helper mode: 0 turns restriction off, BLACK_LIST selects helper mode 2 and
     * WHITE_LIST mode 1, the same reversed numbering getBrowserRestrictionUrls uses. Other values
     * leave the mode as it was.
     */
    @Override
    public void setBrowserRestriction(int listType) {
        CoreAppPolicy.getInstance().checkPermission();
        if (listType == BLACK_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).setMode(2);
        } else if (listType == WHITE_LIST) {
            BrowserRestrictionHelper.getInstance(this.mContext).setMode(1);
        } else if (listType == 0) {
            BrowserRestrictionHelper.getInstance(this.mContext).setMode(0);
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setCameraPolicies(int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setCameraPolicies(policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setCameraPolicies fail!", e);
            return false;
        }
    }

    /**
     * Disabling writes state 2, which isChangePictorialDisabled reports as disabled; enabling
     * writes ENABLED (1), not DEFAULT. Flag 0 leaves out DONT_KILL_APP. Failures, such as an
     * unknown package, are logged only.
     */
    @Override
    public void setChangePictorialDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            PackageManager pm = this.mContext.getPackageManager();
            if (disable) {
                pm.setApplicationEnabledSetting(HEYTAP_PICTORIAL, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            } else {
                pm.setApplicationEnabledSetting(HEYTAP_PICTORIAL, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
            CustLog.logDebug("Impl-", TAG, "call setChangePictorialDisable finish !!! disabled = " + disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setChangePictorialDisable error", e);
        }
    }

    /**
     * The log line runs even when the manager is missing and nothing changed.
     */
    @Override
    public void setChangeWallpaperDisable(ComponentName who, boolean disable) {
       CoreAppPolicy.getInstance().checkPermission();
       if (this.mOplusCustomizeRestrictionManager != null) {
           this.mOplusCustomizeRestrictionManager.setChangeWallpaperDisable(who, disable);
       }
       CustLog.logDebug("Impl-", TAG, "call setChangeWallpaperDisable finish !!! disabled = " + disable);
    }

    /**
     * false both when the manager is missing and when it throws.
     */
    @Override
    public boolean setDataRoamingDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setDataRoamingDisabled() : " + disable);
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setDataRoamingDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setDataRoamingDisabled() error!", e);
        }
        return false;
    }

    /**
     * Returns the ConfigStore write result; isDataSavingDisabled reads the stored "true" or
     * "false" back.
     */
    @Override
    public boolean setDataSavingDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        return ConfigStore.setValue("persist.sys.oplus.data_saving_disable", String.valueOf(disable));
    }

    /**
     * Disabling sets the cloud package to DISABLED_USER (3) and turns off automatic sync for the
     * current foreground user before telling the manager; enabling sets ENABLED (1) but leaves
     * automatic sync off. The manager's result is returned, and a failure in any earlier step
     * returns false without reaching the manager.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public boolean setDataSyncDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            PackageManager pm = this.mContext.getPackageManager();
            if (disable) {
                pm.setApplicationEnabledSetting(CLOUD_APPLICATION_PACKAGE_NAME, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
            } else {
                pm.setApplicationEnabledSetting(CLOUD_APPLICATION_PACKAGE_NAME, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
            if (disable) {
                ContentResolver.setMasterSyncAutomaticallyAsUser(false, ActivityManager.getCurrentUser());
            }
            return this.mOplusCustomizeRestrictionManager.setDataSyncDisabled(disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setDataSyncDisabled fail!", e);
            return false;
        }
    }

    /**
     * null when the call throws.
     */
    @Override
    public Bundle setDefaultDataCard(ComponentName who, int slotId) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setDefaultDataCard(who, slotId);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setDefaultDataCard fail!", e);
            return null;
        }
    }

    /**
     * Follows the same rule as setBluetoothConnectableDisabled but writes SCAN_MODE_CONNECTABLE.
     * A missing manager returns false and writes nothing.
     */
    @Override
    public boolean setDiscoverableDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        if (this.mOplusCustomizeRestrictionManager != null) {
            result = this.mOplusCustomizeRestrictionManager.setDiscoverableDisabled(disable);
        }
        if (result && disable) {
            Settings.System.putInt(this.mContext.getContentResolver(), KEY_BT_SCAN_MODE, BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        }
        return result;
    }

    /**
     * Delegates to the manager's customize doze call; Throwable is caught, so any error gives
     * false.
     */
    @Override
    public boolean setDozeModeDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setCustomizeDozeModeDisabled(disable);
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setDozeModeDisabled error!", e);
            return false;
        }
    }

    /**
     * Catches Throwable; any error gives false.
     */
    @Override
    public boolean setEchoPasswordDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setEchoPasswordDisabled(disable);
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setEchoPasswordDisabled error!", e);
            return false;
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setExternalStorageDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setExternalStorageDisabled(disable);
        }
    }

    /**
     * false when the manager is missing or throws.
     */
    @Override
    public boolean setFileSharedDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setFileSharedDisabled(disable);
            }
            return false;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setFileSharedDisabled fail", e);
            return false;
        }
    }

    /**
     * result starts false, so a missing manager returns false.
     */
    @Override
    public boolean setFindMyPhoneDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                result = this.mOplusCustomizeRestrictionManager.setFindMyPhoneDisabled(disable);
            }
            return result;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setFindMyPhoneDisabled fail", e);
            return false;
        }
    }

    /**
     * who is forwarded; false when the manager is missing.
     */
    @Override
    public boolean setFloatTaskDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setFloatTaskDisabled(who, disable);
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setGpsPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setGpsPolicies(who, policy);
        }
        return false;
    }

    /**
     * Sends command 18013 with RECOVERY_POLICIES 1 when disabling and 0 otherwise; the boolean
     * result is read and then discarded, so callers learn nothing about success and must query
     * isHardFactoryDisabled.
     */
    @Override
    public void setHardFactoryDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        if (disabled) {
            arg.putInt("RECOVERY_POLICIES", 1);
        } else {
            arg.putInt("RECOVERY_POLICIES", 0);
        }
        try {
            this.mOplusCustomizeCommonManager.handleCmdExt(18013, arg).getBoolean("HANDLE_CMD_RESULT", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setHardFactoryDisabled fail!", e);
        }
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setHomeButtonDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setHomeButtonDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setTaskButtonDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * When disabling, turns the always-finish-activities option off both in the global setting and
     * in the running ActivityManager; enabling changes neither. The flag is stored on every call
     * and the write result is returned, even if the ActivityManager step failed.
     */
    @Override
    public boolean setImmediatelyDestroyActivitiesDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (disable) {
            Settings.Global.putInt(this.mContext.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
            try {
                IActivityManager am = ActivityManager.getService();
                if (am != null) {
                    am.setAlwaysFinish(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ConfigStore.setValue("persist.sys.control_keep_activities", String.valueOf(disable));
    }

    /**
     * Does nothing when the manager is missing, even though the work uses only PackageManager and
     * ConfigStore. Disable sets the children-space package to DISABLED (2) and enable to ENABLED
     * (1), then the property read by isKidsSpaceDisabled is written.
     */
    @Override
    public void setKidsSpaceDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            PackageManager pm = this.mContext.getPackageManager();
            String packageName = "com.coloros.childrenspace";
            if (disable) {
                pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            } else {
                pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
            }
            ConfigStore.setValue(PERSIST_DISABLE_CHILDREN_SPACE, Boolean.toString(disable));
        }
    }

    /**
     * Failures are logged only.
     */
    @Override
    public void setLanguageChangeDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            this.mOplusCustomizeRestrictionManager.setLanguageChangeDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setLimitedDiscoverableDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setLimitedDiscoverableDisable(disable);
        }
        return false;
    }

    /**
     * Sends command 18007 with the flag under the key that isLocationBluetoothScanningDisabled
     * reads back through policy 18008; false on failure.
     */
    @Override
    public boolean setLocationBluetoothScanningDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle arg = new Bundle();
        arg.putBoolean("LOCATION_BT_SCANNING_DISABLED", disable);
        try {
            return this.mOplusCustomizeCommonManager.handleCmdExt(18007, arg).getBoolean("HANDLE_CMD_RESULT", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setBTLocationDisabled fail!", e);
            return false;
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setLongPressLauncherDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setLongPressLauncherDisabled(disable);
        }
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setLongPressVolumeUpDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setLongPressVolumeUpDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setLongPressVolumeUpDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Writes custom_enable=1 before looking at policy, so a rejected policy still leaves that
     * parameter set. Forbid (0) mutes first and then sets the forbid and mute parameters; enable
     * (1) clears the forbid parameter before unmuting. getMicrophonePolicies reads the forbid
     * parameter back. Any other policy returns false.
     */
    @Override
    public boolean setMicrophonePolicies(ComponentName who, int policy) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setParameters("custom_enable=1");
        if (policy == MIC_POLICY_FORBID) {
            audioManager.setMicrophoneMute(true);
            audioManager.setParameters("OPLUS_AUDIO_SET_MICROPHONE_FORBID:true");
            audioManager.setParameters("mute_mic_enable=1");
            return true;
        } else if (policy != MIC_POLICY_ENABLE) {
            return false;
        } else {
            audioManager.setParameters("OPLUS_AUDIO_SET_MICROPHONE_FORBID:false");
            audioManager.setMicrophoneMute(false);
            audioManager.setParameters("mute_mic_enable=0");
            return true;
        }
    }

    /**
     * Does nothing when the manager is missing; who is not forwarded.
     */
    @Override
    public void setMmsDisabled(ComponentName who, boolean disable) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setMmsDisabled: " + disable);
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setMmsDisabled(disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setMobileDataMode(ComponentName who, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setMobileDataMode(who, mode);
        }
    }

    /**
     * Replaces the whole list: clear resets OP_WRITE_SETTINGS to MODE_ERRORED on the old entries,
     * then add grants MODE_ALLOWED to the new ones and its result is returned.
     */
    @Override
    public List<String> setModifySystemSettingsWhitelist(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        clearModifySystemSettingsWhitelist();
        return addModifySystemSettingsWhitelist(packages);
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setMultiAppSupport(boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setMultiAppSupport(enable);
        }
    }

    /**
     * Same bracketed DevicePolicyManager pattern as setBrightnessAdjustedEnabled, with
     * DISALLOW_ADD_USER: enable clears the restriction, disable adds it.
     */
    @Override
    public void setMutiUserEnabled(ComponentName who, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    CustLog.logDebug("Impl-", TAG, "setMutiUserEnabled admin = " + who + ", enabled = " + enable);
                    if (enable) {
                        dpm.clearUserRestriction(who, UserManager.DISALLOW_ADD_USER);
                    } else {
                        dpm.addUserRestriction(who, UserManager.DISALLOW_ADD_USER);
                    }
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "setMutiUserEnabled: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setNFCDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setNFCDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            this.mOplusCustomizeRestrictionManager.setNFCDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setNFCDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setNavigationBarDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setNavigationBarDisabled(disable);
        }
    }

    /**
     * navState 1 (NAV_STATE_SWIPE_SIDE_GESTURE) becomes navType 3 (NAV_TYPE_SWIPE_SIDE_GESTURE).
     * navState 2 (NAV_STATE_VIRTUAL_KEY) keeps the initial navType 0 (NAV_TYPE_VIRTUAL_KEY). Any
     * other value returns false.
     */
    @Override
    public boolean setNavigationMode(int navState, boolean revertible) {
        CoreAppPolicy.getInstance().checkPermission();
        int navType = NAV_TYPE_VIRTUAL_KEY;
        if (this.mOplusCustomizeRestrictionManager == null) {
            return false;
        }
        if (navState == NAV_STATE_SWIPE_SIDE_GESTURE) {
            navType = NAV_TYPE_SWIPE_SIDE_GESTURE;
        } else if (navState != NAV_STATE_VIRTUAL_KEY) {
            return false;
        }
        return this.mOplusCustomizeRestrictionManager.setNavigationMode(navType, revertible);
    }

    /**
     * Identity cleared for the manager call; false on failure.
     */
    @Override
    public boolean setNfcPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setNfcPolicies!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.setNfcPolicies(who, policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setNfcPolicies error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Writes the timeout for admin who while the custom-policy switch is on;
     * getPasswordExpirationTimeout reads it back.
     */
    @Override
    public void setPasswordExpirationTimeout(ComponentName who, long timeoutMs) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    CustLog.logDebug("Impl-", TAG, "setPasswordExpirationTimeout timeoutMs = " + timeoutMs);
                    dpm.setPasswordExpirationTimeout(who, timeoutMs);
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "setPasswordExpirationTimeout: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setPasswordNumSequenceMaxLength(int length) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setPasswordNumSequenceMaxLength(length);
        }
        return false;
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setPasswordRepeatMaxLength(int length) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setPasswordRepeatMaxLength(length);
        }
        return false;
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setPowerDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setPowerDisable(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setPowerDisable error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * If the restriction is being turned on while power saving is active, power saving is switched
     * off first and the restriction recorded afterwards. Turning the restriction off does not
     * switch power saving back on.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public void setPowerSavingModeDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setPowerSavingModeDisabled: disabled=" + disable);
        try {
            PowerManager pm = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);
            if (disable && pm.isPowerSaveMode()) {
                pm.setPowerSaveModeEnabled(false);
                CustLog.logDebug("Impl-", TAG, "setPowerSavingModeDisabled: setPowerSaveModeEnabled false");
            }
            this.mOplusCustomizeRestrictionManager.setPowerSavingModeDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setPowerSavingModeDisabled error", e);
        }
    }

    /**
     * result starts false, so a missing manager returns false.
     */
    @Override
    public boolean setPrivateSafeDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                result = this.mOplusCustomizeRestrictionManager.setPrivateSafeDisabled(disable);
            }
            return result;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setPrivateSafeDisabled fail", e);
            return false;
        }
    }

    /**
     * Always returns true; the audio parameter written here is the one isRecordDisabled reads.
     */
    @Override
    public boolean setRecordDisabled(ComponentName who, boolean disable) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        ((AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE)).setParameters(disable ? "record_forbid=true" : "record_forbid=false");
        return true;
    }

    /**
     * Writes the strong-auth timeout for admin who inside the custom-policy bracket;
     * getRequiredStrongAuthTime reads it back.
     */
    @Override
    public void setRequiredStrongAuthTime(ComponentName who, long timeoutMs) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    CustLog.logDebug("Impl-", TAG, "setRequiredStrongAuthTime timeoutMs = " + timeoutMs);
                    dpm.setRequiredStrongAuthTimeout(who, timeoutMs);
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "setRequiredStrongAuthTime: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setSafeModeDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setSafeModeDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setSafeModeDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Returns the manager's result; isScreenCaptureDisabled reads the state back through
     * getForbidRecordScreenState. who is not forwarded.
     */
    @Override
    public boolean setScreenCaptureDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "call setScreenCaptureDisabled!!!");
        long token = Binder.clearCallingIdentity();
        try {
            return this.mOplusCustomizeRestrictionManager.setScreenCaptureDisabled(disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setScreenCaptureDisabled error!", e);
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * The log line runs even when the manager is missing and nothing changed.
     */
    @Override
    public void setSettingsApplicationDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setSettingsApplicationDisabled(who, disable);
        }
        CustLog.logDebug("Impl-", TAG, "call setSettingsApplicationDisabled finish !!! disabled = " + disable);
    }

    /**
     * Catches Throwable; any error gives false.
     */
    @Override
    public boolean setSideBarPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                return this.mOplusCustomizeRestrictionManager.setSideBarPolicies(who, policy);
            }
            return false;
        } catch (Throwable e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setSideBarPolicies error!", e);
            return false;
        }
    }

    /**
     * false when the manager is missing or throws.
     */
    @Override
    public boolean setSleepByPowerButtonDisabled(ComponentName who, boolean disable) {
       CoreAppPolicy.getInstance().checkPermission();
       try {
           if (this.mOplusCustomizeRestrictionManager != null) {
               return this.mOplusCustomizeRestrictionManager.setSleepByPowerButtonDisabled(who, disable);
           }
           return false;
       } catch (Exception e) {
           CustLog.logErrorWithThrowable("Impl-", TAG, "setSleepByPowerButtonDisabled fail", e);
           return false;
       }
   }

    /**
     * Catches Throwable; any error gives false.
     */
    @Override
    public boolean setSleepStandbyOptimizationDisabled(boolean disable) {
       CoreAppPolicy.getInstance().checkPermission();
       try {
           if (this.mOplusCustomizeRestrictionManager != null) {
               return this.mOplusCustomizeRestrictionManager.setSleepStandbyOptimizationDisabled(disable);
           }
           return false;
       } catch (Throwable e) {
           CustLog.logErrorWithThrowable("Impl-", TAG, "setSleepStandbyOptimizationDisabled error!", e);
           return false;
       }
    }

    /**
     * disable is a string passed through unchanged, while the matching getter returns an int and
     * -1 on failure.
     */
    @Override
    public void setSlot1DataConnectivityDisabled(ComponentName who, String disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setSlot1DataConnectivityDisabled(who, disable);
        }
    }

    /**
     * Same string pass-through as the slot 1 setter.
     */
    @Override
    public void setSlot2DataConnectivityDisabled(ComponentName who, String disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setSlot2DataConnectivityDisabled(who, disable);
        }
    }

    /**
     * Policy 0 mutes the speaker and 1 unmutes it; other values return false without touching
     * audio. A status of AudioSystem.AUDIO_STATUS_OK from AudioSystem.setParameters counts as
     * success.
     */
    @Override
    public boolean setSpeakerPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        if (policy == 0) {
            if (AudioSystem.setParameters("speaker_mute=On") == AudioSystem.AUDIO_STATUS_OK) {
                return true;
            }
            return false;
        } else if (policy != 1) {
            return false;
        } else {
            if (AudioSystem.setParameters("speaker_mute=Off") == AudioSystem.AUDIO_STATUS_OK) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setSplitScreenDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setSplitScreenDisable(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setSplitScreenDisable fail", e);
            return false;
        }
    }

    /**
     * Writes 1 or 0 to the Secure key STATUSBAR_EXPAND_KEY that isStatusBarExpandPanelDisabled
     * reads.
     */
    @Override
    public void setStatusBarExpandPanelDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        Settings.Secure.putInt(this.mContext.getContentResolver(), STATUSBAR_EXPAND_KEY, disable ? 1 : 0);
    }

    /**
     * Unlike setPowerSavingModeDisabled, this does not switch off a power save mode that is
     * already active.
     */
    @Override
    public boolean setSuperPowerSavingModeDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setPowerSavingModeDisabled: disabled=" + disable);
        try {
            return this.mOplusCustomizeRestrictionManager.setSuperPowerSavingModeDisabled(disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setPowerSavingModeDisabled error", e);
            return false;
        }
    }

    /**
     * result becomes true only when DevicePolicyManager.setKeyguardDisabled accepts the change;
     * only then is the property that isSwipeUpUnlockDisabled reads persisted, so a rejected or
     * failed call keeps the earlier stored value. A missing security manager returns false without
     * touching anything.
     */
    @Override
    public boolean setSwipeUpUnlockDisabled(ComponentName who, boolean disable) {
        boolean result = false;
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeSecurityManager != null) {
            try {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(true);
                DevicePolicyManager dpm = (DevicePolicyManager) this.mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (dpm != null) {
                    CustLog.logDebug("Impl-", TAG, "setSwipeUpUnlockDisabled: " + disable + ", admin = " + who);
                    result = dpm.setKeyguardDisabled(who, disable);
                } else {
                    result = false;
                }
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "setSwipeUpUnlockDisabled: " + e);
            } finally {
                this.mOplusCustomizeSecurityManager.setCustomDevicePolicyEnabled(false);
            }
        }
        if (result) {
            ConfigStore.setValue("persist.sys.keyguard_disable_swipe_up", Boolean.toString(disable));
        }
        return result;
    }

    /**
     * Only the first installed browser in SYSTEM_BROWSER_PACKAGES order is changed, and the method
     * returns at once, so with both installed the second is never touched. isSystemBrowserDisabled, by
     * contrast, checks every entry. Enabling sets state 0 (default) and disabling sets state 2.
     * Returns false when no listed browser is installed.
     */
    @Override
    public boolean setSystemBrowserDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        PackageManager pm = this.mContext.getPackageManager();
        for (String browserPkg : SYSTEM_BROWSER_PACKAGES) {
            try {
                if (!TextUtils.isEmpty(browserPkg) && pm != null && pm.getPackageInfo(browserPkg, 0) != null) {
                    if (!disable) {
                        pm.setApplicationEnabledSetting(browserPkg, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
                        return true;
                    }
                    pm.setApplicationEnabledSetting(browserPkg, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                    return true;
                }
            } catch (Exception e) {
                CustLog.logErrorWithThrowable("Impl-", TAG, "setSystemBrowserDisabled error", e);
            }
        }
        return false;
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setSystemUpdatePolicies(ComponentName who, int policies) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setSystemUpdatePolicies(who, policies);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setSystemUpdatePolicies fail!", e);
            return false;
        }
    }

    /**
     * Identity cleared for the manager call; failures are only logged.
     */
    @Override
    public void setTaskButtonDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            if (this.mOplusCustomizeRestrictionManager != null) {
                this.mOplusCustomizeRestrictionManager.setTaskButtonDisabled(disable);
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setTaskButtonDisabled error!", e);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setTorchPolicies(int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setTorchPolicies(policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setTorchPolicies fail!", e);
            return false;
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setUSBDataDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setUSBDataDisabled(disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setUSBFileTransferDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setUSBFileTransferDisabled(disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setUSBOtgDisabled(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setUSBOtgDisabled(disable);
        }
    }

    /**
     * Accepts only modes that UsbModeChecker approves; a null or rejected policy returns false
     * without writing. A valid policy is stored in the property, and for anything but "unlimited"
     * the remembered-selection setting is also written, its result replacing the earlier one.
     * Example: "mtp" stores the property and writes selection 1; "unlimited" writes only the
     * property.
     */
    @Override
    public boolean setUSBTransferPolicy(String policy) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        if (policy != null) {
            try {
                if (!UsbModeChecker.isValidUsbMode(policy)) {
                    CustLog.logInfo("Impl-", TAG, "setUSBTransferPolicy policy is " + policy + " not in the optional range");
                } else {
                    result = ConfigStore.setValue("persist.sys.usb_transfer_policy", policy);
                    if (!policy.equals("unlimited")) {
                        // Remembered USB selection: "none" -> 0, "mtp" -> 1, any other policy -> 2
                        int selection = 0;
                        if (!policy.equals("none")) {
                            if (policy.equals("mtp")) {
                                selection = 1;
                            } else {
                                selection = 2;
                            }
                        }
                        result = Settings.System.putInt(this.mContext.getContentResolver(), "usb_remeber_selection", selection);
                    }
                }
            } catch (Exception e) {
                CustLog.logErrorWithThrowable("Impl-", TAG, "setUSBTransferPolicy error", e);
            }
        }
        return result;
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUnknownSourceAppInstallDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUnknownSourceAppInstallDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUnknownSourceAppInstallDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUnlockByFaceDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUnlockByFaceDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUnlockByFaceDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUnlockByFacePolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUnlockByFacePolicies(who, policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUnlockByFacePolicies fail!", e);
            return false;
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUnlockByFingerprintDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUnlockByFingerprintDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUnlockByFingerprintDisabled fail!", e);
            return false;
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUnlockByFingerprintPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUnlockByFingerprintPolicies(who, policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUnlockByFingerprintPolicies fail!", e);
            return false;
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setUsbDebugSwitchDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setUsbDebugSwitchDisabled(who, disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setUsbTetheringDisable(boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setUsbTetheringDisable(disable);
        }
    }

    /**
     * Loads the uninstall-menu list, adds the screen-lock key when disabling (once, no duplicates)
     * or removes it when enabling, and writes the whole list back through setCustomSettingsMenu
     * with a null first argument. Nothing happens when the controller manager is missing;
     * isUserPasswordDisabled reads the same list.
     */
    @Override
    public void setUserPasswordDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        OplusCustomizeControlerManager controlerManager = OplusCustomizeControlerManager.getInstance(this.mContext);
        if (controlerManager != null) {
            List<String> disableMenuList = UninstallMenuHelper.getMenuItems(this.mContext, UninstallMenuHelper.modeKey);
            if (disable) {
                if (!disableMenuList.contains(SETTINGS_SCREEN_LOCK_KEY)) {
                    disableMenuList.add(SETTINGS_SCREEN_LOCK_KEY);
                }
            } else if (disableMenuList.contains(SETTINGS_SCREEN_LOCK_KEY)) {
                disableMenuList.remove(SETTINGS_SCREEN_LOCK_KEY);
            }
            controlerManager.setCustomSettingsMenu(null, disableMenuList);
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setUserPasswordPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setUserPasswordPolicies(who, policy);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setUserPasswordPolicies fail!", e);
            return false;
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setVoiceDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setVoiceDisabled(who, disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setVoiceIncomingDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setVoiceIncomingDisable(who, disable);
        }
    }

    /**
     * Does nothing when the manager is missing.
     */
    @Override
    public void setVoiceOutgoingDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            this.mOplusCustomizeRestrictionManager.setVoiceOutgoingDisable(who, disable);
        }
    }

    /**
     * false when the manager is missing.
     */
    @Override
    public boolean setWifiAssistantPolicies(ComponentName who, int policy) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setWifiAssistantPolicies(who, policy);
        }
        return false;
    }

    /**
     * Failures are logged only.
     */
    @Override
    public void setWifiDisabled(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            this.mOplusCustomizeRestrictionManager.setWifiDisabled(who, disable);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setWifiDisabled fail!", e);
        }
    }

    /**
     * false when the call throws.
     */
    @Override
    public boolean setWifiInBackground(ComponentName who, boolean allow) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeRestrictionManager.setWifiInBackground(who, allow);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setWifiInBackground fail!", e);
            return false;
        }
    }

    /**
     * The global flag is cleared only when disabling and before the manager call, so it is written
     * even when the manager is missing and false is returned.
     */
    @Override
    public boolean setWifiRandomMacForceDisable(ComponentName who, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        if (disable) {
            Settings.Global.putInt(this.mContext.getContentResolver(), NON_PERSISTENT_MAC_RANDOMIZATION_FEATURE_FLAG, 0);
        }
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setWifiRandomMacForceDisable(who, disable);
        }
        return false;
    }

    /**
     * Sends command 18001 with the value under WIFI_DBM, the key getWifiSarPwrDbm reads from
     * policy 18000; false on failure.
     */
    @Override
    public boolean setWifiSarPwrDbm(float dbm) {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle args = new Bundle();
        try {
            args.putFloat("WIFI_DBM", dbm);
            return this.mOplusCustomizeCommonManager.handleCmdExt(18001, args).getBoolean("HANDLE_CMD_RESULT", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setWifiSarPwrDbm fail!", e);
            return false;
        }
    }

    /**
     * Sends command 18003 with the value under WIFI_MW, the key getWifiSarPwrMw reads from policy
     * 18002; false on failure.
     */
    @Override
    public boolean setWifiSarPwrMw(float mw) {
        CoreAppPolicy.getInstance().checkPermission();
        Bundle args = new Bundle();
        try {
            args.putFloat("WIFI_MW", mw);
            return this.mOplusCustomizeCommonManager.handleCmdExt(18003, args).getBoolean("HANDLE_CMD_RESULT", false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setWifiSarPwrMw fail!", e);
            return false;
        }
    }

    /**
     * who and the list are forwarded; false when the manager is missing.
     */
    @Override
    public boolean setWlanAllowListWithoutScanLimit(ComponentName who, List<String> allowList) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mOplusCustomizeRestrictionManager != null) {
            return this.mOplusCustomizeRestrictionManager.setWlanAllowListWithoutScanLimit(who, allowList);
        }
        return false;
    }
}
