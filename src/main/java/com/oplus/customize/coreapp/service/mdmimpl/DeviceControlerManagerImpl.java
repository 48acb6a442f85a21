/*
 * Exposes device control calls over binder, and every public method calls checkPermission before
 * doing any work. Accessibility services and input methods are stored as colon-separated lists in
 * secure settings. The private read and write helpers parse and rebuild the accessibility list, so
 * enabling or disabling one service rewrites the whole value and its on/off flag together. White
 * lists, keyguard policy, the settings menu, and the boot animation and sound are handed to the
 * framework controller fetched once in the constructor, while launcher changes go through the role
 * helper in CytaTiaManagerImpl. Bad input is logged through CustLog and answered with false, null
 * or an early return.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.ActivityManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemClock;
import android.os.customize.OplusCustomizeControlerManager;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.security.KeyChain;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.cytatia.DeviceControlManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import cust.core.CustLog;
import cust.core.UninstallMenuHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Binder service for device control. Every entry point checks the licence first. Android's own
 * services do the work where Android has it (accessibility and input method settings, the home
 * role, airplane mode, clock, locale, power, factory reset, storage, recovery, key chain); the
 * device framework's controller keeps the device's own policies (white lists, keyguard policy,
 * settings menu, boot animation and sound).
 */
public class DeviceControlerManagerImpl extends DeviceControlManager.DeviceControlStub {
    private static final String TAG = "DeviceControlerManagerImpl";
    /**
     * Joins the entries of both the enabled accessibility services setting and the enabled input
     * methods setting, matching the colon-separated format Android itself uses for these values;
     * changing it would break parsing of values the system has already written.
     */
    private static final String SEPARATOR = ":";
    private final Context mContext;
    /**
     * Framework controller that holds the device's own policies; it is fetched once per instance
     * and shared by every method that only delegates.
     */
    private final OplusCustomizeControlerManager mOplusCustomizeControlerManager;

    /**
     * The context is kept for settings access, system service lookups, broadcasts and activity
     * launches in every later call.
     */
    public DeviceControlerManagerImpl(Context context) {
        this.mContext = context;
        this.mOplusCustomizeControlerManager = OplusCustomizeControlerManager.getInstance(context);
    }

    @Override
    public void enableAccessibilityService(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Null is refused here because it would otherwise be added to the list, and flattening it
        // in writeEnabledAccessibilityServices would then throw.
        if (componentName == null) {
            CustLog.logError("Impl-", TAG, "enableAccessibilityService: invalid component");
            return;
        }
        // The service is added only when absent, which keeps the setting free of duplicates. The
        // write still happens when it is already present, and because the list is then non-empty
        // it also sets the enabled flag to 1.
        List<ComponentName> services = readEnabledAccessibilityServices();
        if (!services.contains(componentName)) {
            services.add(componentName);
        }
        writeEnabledAccessibilityServices(services);
    }

    @Override
    public void disableAccessibilityService(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        List<ComponentName> services = readEnabledAccessibilityServices();
        // remove returns false for an absent or null component, so the setting is left untouched
        // then. Removing the last service makes the write set the enabled flag to 0.
        if (services.remove(componentName)) {
            writeEnabledAccessibilityServices(services);
        }
    }

    @Override
    public boolean isAccessibilityServiceEnabled() {
        CoreAppPolicy.getInstance().checkPermission();
        // Reads the accessibility switch, defaulting to 0 when unset; the write helper sets it to
        // 1 whenever at least one service is listed, so this reports whether any service is on,
        // not a particular one.
        return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    @Override
    public List<ComponentName> getAccessibilityService() {
        CoreAppPolicy.getInstance().checkPermission();
        // Parsed from the same setting whose raw string getEnabledAccessibilityServicesName
        // returns; entries that do not unflatten are dropped from this list.
        return readEnabledAccessibilityServices();
    }

    @Override
    public String getEnabledAccessibilityServicesName() {
        CoreAppPolicy.getInstance().checkPermission();
        // Returns the raw colon-separated string exactly as stored, or null when the setting has
        // never been written.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    @Override
    public void addAccessibilityServiceToWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (list == null || list.isEmpty()) {
            CustLog.logError("Impl-", TAG, "addAccessibilityServiceToWhiteList: invalid list");
            return;
        }
        // This service keeps no copy of the white list; the controller both stores it and answers
        // getAccessibilityServiceWhiteList.
        mOplusCustomizeControlerManager.addAccessibilityServiceToWhiteList(list);
    }

    @Override
    public void removeAccessibilityServiceFromWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (list == null || list.isEmpty()) {
            CustLog.logError("Impl-", TAG, "removeAccessibilityServiceFromWhiteList: invalid list");
            return;
        }
        mOplusCustomizeControlerManager.removeAccessibilityServiceFromWhiteList(list);
    }

    @Override
    public List<String> getAccessibilityServiceWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.getAccessibilityServiceWhiteList();
    }

    @Override
    public void deleteAccessibilityServiceWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        mOplusCustomizeControlerManager.deleteAccessibilityServiceWhiteList();
    }

    /**
     * value is an input method id or the package of an installed input method. The method is
     * enabled and made the default; an unknown value returns false.
     */
    @Override
    public boolean setDefaultInputMethod(String value) {
        CoreAppPolicy.getInstance().checkPermission();
        if (TextUtils.isEmpty(value)) {
            CustLog.logError("Impl-", TAG, "setDefaultInputMethod: invalid value");
            return false;
        }
        // The first installed input method whose id or package matches wins. For example, value
        // "com.example.ime" matches an entry with id "com.example.ime/.Service", and id becomes
        // that full id.
        String id = null;
        InputMethodManager imm = mContext.getSystemService(InputMethodManager.class);
        for (InputMethodInfo info : imm.getInputMethodList()) {
            if (value.equals(info.getId()) || value.equals(info.getPackageName())) {
                id = info.getId();
                break;
            }
        }
        if (id == null) {
            CustLog.logError("Impl-", TAG, "setDefaultInputMethod: no input method " + value);
            return false;
        }
        // The id must be in the enabled list before it is made the default, so existing entries
        // are kept verbatim, subtypes included, and the id is appended only if it is missing.
        String enabled = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        List<String> ids = new ArrayList<>();
        boolean found = false;
        if (!TextUtils.isEmpty(enabled)) {
            // Example: enabled "a/.A;123:b/.B" with id "b/.B" keeps both entries and sets found,
            // so the joined value is written back unchanged.
            for (String entry : enabled.split(SEPARATOR)) {
                // An entry is the id, optionally followed by ';' and its subtypes.
                found |= entry.split(";")[0].equals(id);
                ids.add(entry);
            }
        }
        if (!found) {
            ids.add(id);
        }
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, TextUtils.join(SEPARATOR, ids));
        // Only the result of writing the default decides the return value; the enabled list was
        // written just before it.
        return Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    @Override
    public String getDefaultInputMethod() {
        CoreAppPolicy.getInstance().checkPermission();
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    /** Clears the chosen default, so the system picks its own again. */
    @Override
    public boolean clearDefaultInputMethod() {
        CoreAppPolicy.getInstance().checkPermission();
        return Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
    }

    @Override
    public boolean addInputMethodToWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (list == null || list.isEmpty()) {
            CustLog.logError("Impl-", TAG, "addInputMethodToWhiteList: invalid list");
            return false;
        }
        // The controller call returns nothing here, so true means only that the list passed the
        // null and empty check.
        mOplusCustomizeControlerManager.addInputMethodToWhiteList(list);
        return true;
    }

    @Override
    public boolean removeInputMethodFromWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (list == null || list.isEmpty()) {
            CustLog.logError("Impl-", TAG, "removeInputMethodFromWhiteList: invalid list");
            return false;
        }
        mOplusCustomizeControlerManager.removeInputMethodFromWhiteList(list);
        return true;
    }

    @Override
    public boolean clearInputMethodWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        mOplusCustomizeControlerManager.clearInputMethodWhiteList();
        return true;
    }

    @Override
    public List<String> getInputMethodWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.getInputMethodWhiteList();
    }

    /** Only a package with a home activity can become the launcher; it then holds the home role. */
    @Override
    public boolean setDefaultLauncher(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        if (TextUtils.isEmpty(packageName)) {
            CustLog.logError("Impl-", TAG, "setDefaultLauncher: invalid packageName");
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(packageName);
        // With the package set on the intent, only that package's MAIN/HOME activities are
        // matched; an empty result stops here before the role is touched.
        if (mContext.getPackageManager().queryIntentActivities(home, 0).isEmpty()) {
            CustLog.logError("Impl-", TAG, "setDefaultLauncher: no home activity in " + packageName);
            return false;
        }
        return CytaTiaManagerImpl.setRoleHolder(mContext, RoleManager.ROLE_HOME, packageName, null);
    }

    @Override
    public String getDefaultLauncher() {
        CoreAppPolicy.getInstance().checkPermission();
        List<String> holders = mContext.getSystemService(RoleManager.class).getRoleHolders(RoleManager.ROLE_HOME);
        // The home role has at most one holder on Android, so the first entry is the launcher; an
        // empty list means none and is returned as null.
        return holders.isEmpty() ? null : holders.get(0);
    }

    @Override
    public boolean clearDefaultLauncher() {
        CoreAppPolicy.getInstance().checkPermission();
        return CytaTiaManagerImpl.setRoleHolder(mContext, RoleManager.ROLE_HOME, null, null);
    }

    @Override
    public boolean setDisableKeyguardForgetPassword(ComponentName componentName, boolean disable) {
        CoreAppPolicy.getInstance().checkPermission();
        mOplusCustomizeControlerManager.setDisableKeyguardForgetPassword(disable);
        return true;
    }

    @Override
    public boolean isDisableKeyguardForgetPassword(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.isDisableKeyguardForgetPassword();
    }

    @Override
    public void setKeyguardPolicy(ComponentName componentName, int[] policy) {
        CoreAppPolicy.getInstance().checkPermission();
        // Only a null array is refused; an empty array is passed through to the controller as it
        // is.
        if (policy == null) {
            CustLog.logError("Impl-", TAG, "setKeyguardPolicy: invalid policy");
            return;
        }
        mOplusCustomizeControlerManager.setKeyguardPolicy(policy);
    }

    @Override
    public int[] getKeyguardPolicy(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.getKeyguardPolicy();
    }

    @Override
    public void setAirplaneMode(ComponentName componentName, boolean enabled) {
        CoreAppPolicy.getInstance().checkPermission();
        // getAirplaneMode reads the result back from Settings.Global.AIRPLANE_MODE_ON rather than
        // asking the connectivity service.
        mContext.getSystemService(ConnectivityManager.class).setAirplaneMode(enabled);
    }

    @Override
    public boolean getAirplaneMode(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /** time is the wall clock in milliseconds since the epoch; zero or less is refused. */
    @Override
    public boolean setSysTime(ComponentName componentName, long time) {
        CoreAppPolicy.getInstance().checkPermission();
        if (time <= 0) {
            CustLog.logError("Impl-", TAG, "setSysTime: invalid time " + time);
            return false;
        }
        // Returns the platform's own success flag, so a clock change the system refuses reads as
        // false.
        return SystemClock.setCurrentTimeMillis(time);
    }

    /** value is a language tag such as "en-US" or "zh_CN"; one without a language is refused. */
    @Override
    public boolean setSystemLanguage(String value) {
        CoreAppPolicy.getInstance().checkPermission();
        // Underscores become hyphens so "zh_CN" parses as "zh-CN". forLanguageTag does not return
        // null but gives an empty language for an ill-formed tag; "!!" gives language "", which
        // the check below refuses. Null here comes only from an empty value.
        Locale locale = TextUtils.isEmpty(value) ? null : Locale.forLanguageTag(value.replace('_', '-'));
        if (locale == null || locale.getLanguage().isEmpty()) {
            CustLog.logError("Impl-", TAG, "setSystemLanguage: invalid language " + value);
            return false;
        }
        // The new list holds only this one locale, so any other preferred languages the device had
        // are replaced.
        mContext.getSystemService(ActivityManager.class).setDeviceLocales(new LocaleList(locale));
        return true;
    }

    @Override
    public void rebootDevice(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // A null reason asks for a plain reboot with no special mode.
        mContext.getSystemService(PowerManager.class).reboot(null);
    }

    @Override
    public void shutdownDevice(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        Intent intent = new Intent(Intent.ACTION_REQUEST_SHUTDOWN);
        // EXTRA_KEY_CONFIRM set to false asks the shutdown screen to power off without a
        // confirmation dialog. NEW_TASK is needed to start an activity from a context that is not
        // an activity.
        intent.putExtra(Intent.EXTRA_KEY_CONFIRM, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void wipeDeviceData() {
        CoreAppPolicy.getInstance().checkPermission();
        Intent intent = new Intent(Intent.ACTION_FACTORY_RESET);
        // Targeting the "android" package limits delivery to the system's own reset receiver; the
        // foreground flag speeds delivery, and the reason records this class's tag.
        intent.setPackage("android");
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        intent.putExtra(Intent.EXTRA_REASON, TAG);
        mContext.sendBroadcast(intent);
    }

    /** list holds the Settings menu keys to hide. */
    @Override
    public void setCustomSettingsMenu(ComponentName componentName, List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (list == null) {
            CustLog.logError("Impl-", TAG, "setCustomSettingsMenu: invalid list");
            return;
        }
        // The component is forwarded with the list; recoverCustomSettingsMenu clears the menu
        // through the same call with a null component and an empty list.
        mOplusCustomizeControlerManager.setCustomSettingsMenu(componentName, list);
    }

    @Override
    public List<String> getCustomSettingsMenu() {
        CoreAppPolicy.getInstance().checkPermission();
        // Reads the hidden keys from UninstallMenuHelper under its modeKey, not from the
        // controller that the setter writes to.
        return UninstallMenuHelper.getMenuItems(mContext, UninstallMenuHelper.modeKey);
    }

    @Override
    public void recoverCustomSettingsMenu() {
        CoreAppPolicy.getInstance().checkPermission();
        // A null component with an empty list hides no menu keys, which restores the full Settings
        // menu.
        mOplusCustomizeControlerManager.setCustomSettingsMenu(null, new ArrayList<>());
    }

    /** An empty value restores the device's own animation; any other must name an existing file. */
    @Override
    public void setCustomAnimationPath(String value) {
        CoreAppPolicy.getInstance().checkPermission();
        // isMissingFile lets null and empty through, so the same check both allows a reset and
        // refuses a directory or a path that does not exist.
        if (isMissingFile(value)) {
            CustLog.logError("Impl-", TAG, "setCustomAnimationPath: no file " + value);
            return;
        }
        // Empty is turned into null before it reaches the controller, so "" and null both clear
        // the custom animation.
        mOplusCustomizeControlerManager.setCustomAnimationPath(TextUtils.isEmpty(value) ? null : value);
    }

    @Override
    public String getCustomAnimationPath() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.getCustomAnimationPath();
    }

    /** An empty value restores the device's own sound; any other must name an existing file. */
    @Override
    public void setCustomSoundPath(String value) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isMissingFile(value)) {
            CustLog.logError("Impl-", TAG, "setCustomSoundPath: no file " + value);
            return;
        }
        // Same normalisation as the animation path: "" and null both reach the controller as null.
        mOplusCustomizeControlerManager.setCustomSoundPath(TextUtils.isEmpty(value) ? null : value);
    }

    @Override
    public String getCustomSoundPath() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizeControlerManager.getCustomSoundPath();
    }

    /** Formats the first SD card as portable storage; false when there is none or it fails. */
    @Override
    public boolean formatSDCard(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            StorageManager storageManager = mContext.getSystemService(StorageManager.class);
            // Volumes are walked in the order the storage manager returns them. Volumes without a
            // disk, such as emulated internal storage, are skipped by the null check, and the
            // first SD disk found ends the loop.
            for (VolumeInfo volume : storageManager.getVolumes()) {
                DiskInfo disk = volume.getDisk();
                if (disk != null && disk.isSd()) {
                    // partitionPublic repartitions the whole disk as one public volume, erasing
                    // its data; true is returned once the call returns without throwing.
                    storageManager.partitionPublic(disk.getId());
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, including a refused permission, is logged and ends in false.
            CustLog.logErrorWithThrowable("Impl-", TAG, "formatSDCard fail!", e);
        }
        return false;
    }

    /** value is the path of an update package; recovery installs it after a reboot. */
    @Override
    public void installSystemUpdate(String value) {
        CoreAppPolicy.getInstance().checkPermission();
        // A directory or a missing path is refused before recovery is involved.
        if (TextUtils.isEmpty(value) || !new File(value).isFile()) {
            CustLog.logError("Impl-", TAG, "installSystemUpdate: no package " + value);
            return;
        }
        try {
            // installPackage writes the recovery command and reboots the device, so on success
            // this call does not normally return.
            RecoverySystem.installPackage(mContext, new File(value));
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "installSystemUpdate fail!", e);
        }
    }

    /** Opens the system's certificate installer. */
    @Override
    public void getCertInstaller() {
        CoreAppPolicy.getInstance().checkPermission();
        // The caller gets no certificate back; this only starts the installer screen as a new
        // task.
        Intent intent = KeyChain.createInstallIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Parses the colon list into components and drops entries that unflattenFromString rejects.
     * For example, "com.a/.S:junk" yields one component, because "junk" has no '/'.
     */
    private List<ComponentName> readEnabledAccessibilityServices() {
        List<ComponentName> services = new ArrayList<>();
        String value = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(value)) {
            for (String entry : value.split(SEPARATOR)) {
                ComponentName service = ComponentName.unflattenFromString(entry);
                if (service != null) {
                    services.add(service);
                }
            }
        }
        return services;
    }

    /**
     * Rebuilds the setting from the list's flattened names joined by ':' and keeps
     * ACCESSIBILITY_ENABLED in step: 1 when any entry remains, 0 when the list is empty.
     */
    private void writeEnabledAccessibilityServices(List<ComponentName> services) {
        List<String> entries = new ArrayList<>();
        for (ComponentName service : services) {
            entries.add(service.flattenToString());
        }
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, TextUtils.join(SEPARATOR, entries));
        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, entries.isEmpty() ? 0 : 1);
    }

    /**
     * True only for a non-empty path that is not a regular file; null, "" and existing files all
     * give false, so callers treat empty as a reset request.
     */
    private static boolean isMissingFile(String path) {
        return !TextUtils.isEmpty(path) && !new File(path).isFile();
    }
}
