/*
 * Serves device-settings policy calls over binder, forwarding each one to a backend: a customize
 * settings manager, FontUtil, NotificationCenterManager, the notification helper singleton,
 * AudioManager vendor parameters, or UserManager restrictions. Every public method first runs
 * CoreAppPolicy's permission check and only then touches a backend. The constructor fetches the
 * settings manager and initializes the notification helper with the context, so the helper-backed
 * calls rely on construction having run first. Calls that act on system services for the caller
 * clear the binder calling identity and restore it in a finally block. Many settings-manager
 * wrappers catch exceptions and return false, 0 or null, while others let exceptions reach the
 * binder caller.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Binder;
import android.os.RemoteException;
import android.os.UserManager;
import android.os.customize.OplusCustomizeSettingsManager;
import android.text.TextUtils;

import app.cytatia.IDeviceSettingsManager;
import cust.core.CustLog;
import com.oplus.customize.coreapp.service.CoreAppPolicy;

import java.util.List;
import java.util.Objects;

/**
 * Binder stub implementation. It keeps no per-call state: the only state is the context and the
 * settings manager reference, both set in the constructor.
 */
public class DeviceSettingsManagerImpl extends IDeviceSettingsManager.Stub {
    private static final String TAG = "DeviceSettingsManagerImpl";
    /**
     * Integer states used by the volume-change action methods: 0 means the user may adjust volume
     * and 1 means adjustment is forbidden. Any other value is rejected by the setter.
     */
    private static final int VOLUME_POLICY_ENABLE = 0;
    private static final int VOLUME_POLICY_FORBID = 1;
    private final Context mContext;
    /**
     * Starts as null and is replaced in the constructor. The developer-options and time/date
     * wrappers return false while it is null, and the other wrappers call it directly.
     */
    private OplusCustomizeSettingsManager mOplusCustomizeSettingsManager = null;

    public DeviceSettingsManagerImpl(Context context) {
        this.mContext = context;
        // Fetched once here and reused by every settings-manager wrapper, so all calls share a
        // single manager instance.
        this.mOplusCustomizeSettingsManager = OplusCustomizeSettingsManager.getInstance(this.mContext);
        // Initializes the notification helper singleton with this context before any helper-backed
        // binder method can run, which is why construction order matters.
        OplusCustomizeNotificationHelper.getInstance().init(context);
    }

    @Override
    public void storeLastManualScreenOffTimeout(ComponentName componentName, int timeout) {
        // Permission check comes first, so a caller that fails it never reaches the settings
        // manager.
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Returns void, so a failure is only logged and the caller gets no signal that the
            // timeout was not stored.
            this.mOplusCustomizeSettingsManager.storeLastManualScreenOffTimeout(componentName, timeout);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
        }
    }

    @Override
    public boolean isScreenOffTimeSetByPolicy(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeSettingsManager.isScreenOffTimeSetByPolicy(componentName);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            // On failure this reports false, which the caller cannot tell apart from "not set by
            // policy".
            return false;
        }
    }

    @Override
    public boolean setAutoScreenOffTime(ComponentName componentName, long millis) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Passes the millisecond value through unchanged; false is returned both when the
            // manager refuses the value and when it throws.
            return this.mOplusCustomizeSettingsManager.setAutoScreenOffTime(componentName, millis);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            return false;
        }
    }

    @Override
    public long getAutoScreenOffTime(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeSettingsManager.getAutoScreenOffTime(componentName);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            // Returns 0 on failure, so a stored timeout of 0 and a failed lookup look the same to
            // the caller.
            return 0L;
        }
    }

    @Override
    public boolean isSIMLockDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // There is no try block here, so any exception from the manager is passed on to the binder
        // caller instead of becoming false.
        return this.mOplusCustomizeSettingsManager.isSIMLockDisabled(componentName);
    }

    @Override
    public boolean setSIMLockDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        // Like the getter above, this has no exception handling; the manager's boolean is returned
        // as is.
        return this.mOplusCustomizeSettingsManager.setSIMLockDisabled(componentName, disabled);
    }

    @Override
    public boolean isSearchIndexDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Failures are caught and reported as false, the same value as "indexing not
            // disabled".
            return this.mOplusCustomizeSettingsManager.isSearchIndexDisabled(componentName);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            return false;
        }
    }

    @Override
    public boolean setSearchIndexDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeSettingsManager.setSearchIndexDisabled(componentName, disabled);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            return false;
        }
    }

    @Override
    public boolean turnOnProtectEyes(ComponentName componentName, boolean on) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Logged failures here name this method, and any exception yields false.
            return this.mOplusCustomizeSettingsManager.turnOnProtectEyes(componentName, on);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "turnOnProtectEyes fail!", e);
            return false;
        }
    }

    @Override
    public boolean isProtectEyesOn(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeSettingsManager.isProtectEyesOn(componentName);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isProtectEyesOn fail!", e);
            return false;
        }
    }

    @Override
    public String getRomVersion(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return this.mOplusCustomizeSettingsManager.getRomVersion(componentName);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTorchPolicies fail!", e);
            // Null is the failure value for this string getter.
            return null;
        }
    }

    @Override
    public boolean isDeveloperOptionsDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Copies the field to a local before the null check and then uses only that local, so the
        // check and the call refer to the same reference.
        OplusCustomizeSettingsManager oplusCustomizeSettingsManager = this.mOplusCustomizeSettingsManager;
        if (oplusCustomizeSettingsManager != null) {
            return oplusCustomizeSettingsManager.isDeveloperOptionsDisabled(componentName);
        }
        // When no settings manager is available, this reports developer options as not disabled.
        return false;
    }

    @Override
    public boolean setDevelopmentOptionsDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        OplusCustomizeSettingsManager oplusCustomizeSettingsManager = this.mOplusCustomizeSettingsManager;
        if (oplusCustomizeSettingsManager != null) {
            // Returns false without acting if the manager is null; otherwise the manager's result
            // is returned with no exception handling.
            return oplusCustomizeSettingsManager.setDevelopmentOptionsDisabled(componentName, disabled);
        }
        return false;
    }

    @Override
    public boolean isTimeAndDateSetDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        OplusCustomizeSettingsManager oplusCustomizeSettingsManager = this.mOplusCustomizeSettingsManager;
        if (oplusCustomizeSettingsManager != null) {
            // Same null-guard pattern as the developer-options wrappers: a null manager reads as
            // "not disabled".
            return oplusCustomizeSettingsManager.isTimeAndDateSetDisabled(componentName);
        }
        return false;
    }

    @Override
    public boolean setTimeAndDateSetDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        OplusCustomizeSettingsManager oplusCustomizeSettingsManager = this.mOplusCustomizeSettingsManager;
        if (oplusCustomizeSettingsManager != null) {
            return oplusCustomizeSettingsManager.setTimeAndDateSetDisabled(componentName, disabled);
        }
        return false;
    }

    @Override
    public boolean isBackupRestoreDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Backup/restore calls skip both the null check and exception handling, so failures go to
        // the caller.
        return this.mOplusCustomizeSettingsManager.isBackupRestoreDisabled(componentName);
    }

    @Override
    public boolean setBackupRestoreDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        return this.mOplusCustomizeSettingsManager.setBackupRestoreDisabled(componentName, disabled);
    }

    @Override
    public String getAPIVersion(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Uses the version reported by CoreAppPolicy when it is non-null and falls back to a fixed
        // built-in version string otherwise, so this never returns null.
        return Objects.requireNonNullElse(CoreAppPolicy.getInstance().getVersion(), "OPLUSMDM-6.0-20220919");
    }

    @Override
    public boolean setFontSize(ComponentName componentName, int level) {
        CoreAppPolicy.getInstance().checkPermission();
        // Runs with the binder caller's identity still in place, unlike the notification methods
        // below; the level is passed to FontUtil unchecked.
        return FontUtil.setFontSize(this.mContext, level);
    }

    @Override
    public boolean switchNotificationChannel(String pkg, String channelId, String channelName, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        // Without a context the notification manager cannot be obtained, so this returns false
        // before the calling identity is touched.
        if (this.mContext == null) {
            return false;
        }
        // Clears the caller's identity so the notification manager acts as this service process.
        // The token is restored in finally on every exit, including the early return inside try
        // and the catch path.
        long token = Binder.clearCallingIdentity();
        try {
            return NotificationCenterManager.getInstance(this.mContext).switchNotificationChannel(pkg, channelId, channelName, enable);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace; any exception becomes
            // false.
            CustLog.logError("Impl-", TAG, "switchNotificationChannel error" + e.getMessage());
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean enableAllNotificationChannel(String pkg) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mContext == null) {
            return false;
        }
        long token = Binder.clearCallingIdentity();
        try {
            // Enables every channel of the given package through the same context-bound
            // NotificationCenterManager instance.
            return NotificationCenterManager.getInstance(this.mContext).enableAllNotificationChannel(pkg);
        } catch (Exception e) {
            CustLog.logError("Impl-", TAG, "enableAllNotificationChannel error" + e.getMessage());
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean disableAllNotificationChannel(String pkg) {
        CoreAppPolicy.getInstance().checkPermission();
        if (this.mContext == null) {
            return false;
        }
        long token = Binder.clearCallingIdentity();
        try {
            // Mirrors enableAllNotificationChannel: same null-context guard, identity handling and
            // false-on-exception behavior.
            return NotificationCenterManager.getInstance(this.mContext).disableAllNotificationChannel(pkg);
        } catch (Exception e) {
            CustLog.logError("Impl-", TAG, "disableAllNotificationChannel error" + e.getMessage());
            return false;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean updateNotificationChannel(String pkg, boolean isGroup, String id, String name, boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        // Has no catch clause, so exceptions from the helper reach the caller, but only after
        // finally has restored the calling identity.
        long token = Binder.clearCallingIdentity();
        try {
            // isGroup decides whether id and name refer to a channel group or to a single channel;
            // the helper does the lookup and update.
            return OplusCustomizeNotificationHelper.getInstance().updateNotificationChannel(pkg, isGroup, id, name, enable);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean queryNotificationChannel(String pkg, boolean isGroup, String id, String name) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            return OplusCustomizeNotificationHelper.getInstance().queryNotificationChannel(pkg, isGroup, id, name);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean setPackageNotificationEnable(String pkg, boolean enable, boolean lock) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // The lock flag is passed to the helper together with the enable state; the helper
            // decides what locking means.
            return OplusCustomizeNotificationHelper.getInstance().setPackageNotificationEnable(pkg, enable, lock);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean isPackageNotificationEnable(String pkg, boolean defValue) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // defValue goes to the helper, which uses it as the result when no stored setting
            // applies.
            return OplusCustomizeNotificationHelper.getInstance().isPackageNotificationEnable(pkg, defValue);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean setInterceptNonSystemNotifications(boolean intercepted) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // The non-system intercept flag and the all-notifications flag below are set and read
            // independently through the helper.
            return OplusCustomizeNotificationHelper.getInstance().setInterceptNonSystemNotifications(intercepted);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean shouldInterceptNonSystemNotifications() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            return OplusCustomizeNotificationHelper.getInstance().shouldInterceptNonSystemNotifications();
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean setInterceptAllNotifications(boolean intercepted) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            return OplusCustomizeNotificationHelper.getInstance().setInterceptAllNotifications(intercepted);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean shouldInterceptAllNotifications() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            return OplusCustomizeNotificationHelper.getInstance().shouldInterceptAllNotifications();
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public List<String> getManageNotificationToWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // Returns the helper's list directly. The binder method name and the helper method
            // name differ, so searches for one will not find the other.
            return OplusCustomizeNotificationHelper.getInstance().getManageNotificationWhiteList();
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void addManageNotificationToWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // Adds the given package names to the helper's allow list; the list is passed as
            // received, with no filtering here.
            OplusCustomizeNotificationHelper.getInstance().addManageNotificationToWhiteList(list);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void removeManageNotificationFromWhiteList(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            OplusCustomizeNotificationHelper.getInstance().removeManageNotificationFromWhiteList(list);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void deleteManageNotificationFromWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        try {
            // Clears the whole allow list, unlike removeManageNotificationFromWhiteList, which
            // removes only the given entries.
            OplusCustomizeNotificationHelper.getInstance().deleteManageNotificationFromWhiteList();
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void setTopWatermarkEnable(String text) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Watermark calls run without clearing the calling identity and print exceptions with
            // printStackTrace instead of CustLog.
            this.mOplusCustomizeSettingsManager.setTopWatermarkEnable(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTopWatermarkDisable() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            this.mOplusCustomizeSettingsManager.setTopWatermarkDisable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getTopWatermark() {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Returns the manager's watermark state, or false if the call throws.
            return this.mOplusCustomizeSettingsManager.getTopWatermark();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean setVolumeMuted(ComponentName componentName, boolean muted) {
        CoreAppPolicy.getInstance().checkPermission();
        // The audio service lookup may return null; in that case the mute request reports failure.
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // Sends a vendor mute key with a true or false value. setParameters returns nothing, so
        // true here only means the request was sent, not that audio applied it.
        audioManager.setParameters(muted ? "OPLUS_AUDIO_SET_MUTE_PHONE:true" : "OPLUS_AUDIO_SET_MUTE_PHONE:false");
        return true;
    }

    @Override
    public boolean isVolumeMuted(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        String parameters = audioManager.getParameters("OPLUS_AUDIO_GET_MUTE_PHONE");
        // The emptiness check guards the equals call, and the match is exact: "true" counts as
        // muted, while "TRUE" or "key=true" does not.
        return !TextUtils.isEmpty(parameters) && parameters.equals("true");
    }

    @Override
    public boolean setVolumeChangeActionState(ComponentName componentName, int state) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        AudioManager audioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
        // 0 allows volume adjustment, 1 forbids it
        if (state == VOLUME_POLICY_ENABLE) {
            // State 0 sends the forbid key with false, so volume adjustment is allowed again.
            audioManager.setParameters("OPLUS_AUDIO_SET_ADJUSTVOLUME_FORBID:false");
            return true;
        } else if (state != VOLUME_POLICY_FORBID) {
            return false;
        } else {
            // State 1 sends the forbid key with true.
            audioManager.setParameters("OPLUS_AUDIO_SET_ADJUSTVOLUME_FORBID:true");
            return true;
        }
    }

    @Override
    public int getVolumeChangeActionState(ComponentName componentName) throws RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        String parameters = ((AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE)).getParameters("OPLUS_AUDIO_GET_ADJUSTVOLUME_FORBID");
        // This check uses contains, not equals, so a reply like "key=true" maps to 1 (forbidden),
        // while an empty or null reply or "false" maps to 0 (allowed).
        return (TextUtils.isEmpty(parameters) || !parameters.contains("true")) ? VOLUME_POLICY_ENABLE : VOLUME_POLICY_FORBID;
    }

    @Override
    public boolean getTetherEnable() {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        // Declared outside try so the value can be logged and returned after the calling identity
        // has been restored.
        boolean restricted;
        try {
            // Reads the tethering-config user restriction as this service process. Restriction
            // present means tethering is not enabled.
            restricted = ((UserManager) this.mContext.getSystemService(Context.USER_SERVICE)).hasUserRestriction(UserManager.DISALLOW_CONFIG_TETHERING);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        CustLog.logDebug("Impl-", TAG, "getTetherEnable result = " + (!restricted));
        // Inverts the restriction: a restricted user returns false and an unrestricted one returns
        // true.
        return !restricted;
    }

    @Override
    public void setTetherEnable(boolean enable) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        // Writes the restriction as !enable: enable=true clears DISALLOW_CONFIG_TETHERING and
        // enable=false sets it.
        try {
            ((UserManager) this.mContext.getSystemService(Context.USER_SERVICE)).setUserRestriction(UserManager.DISALLOW_CONFIG_TETHERING, !enable);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        // Logging happens after identity is restored and only if setUserRestriction did not throw.
        CustLog.logDebug("Impl-", TAG, "setTetherEnable isAllow = " + enable);
    }

    @Override
    public boolean isRestoreFactoryDisabled(ComponentName componentName) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        boolean disabled;
        try {
            // Unlike the tether getter, the restriction value is returned as is: true means
            // factory reset is disallowed.
            disabled = ((UserManager) this.mContext.getSystemService(Context.USER_SERVICE)).hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        CustLog.logDebug("Impl-", TAG, "isRestoreFactoryDisabled isDisabled = " + disabled);
        return disabled;
    }

    @Override
    public boolean setRestoreFactoryDisabled(ComponentName componentName, boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        long token = Binder.clearCallingIdentity();
        // disabled maps directly onto DISALLOW_FACTORY_RESET, so passing true blocks factory reset
        // for the user.
        try {
            ((UserManager) this.mContext.getSystemService(Context.USER_SERVICE)).setUserRestriction(UserManager.DISALLOW_FACTORY_RESET, disabled);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        CustLog.logDebug("Impl-", TAG, "setRestoreFactoryDisabled isDisabled = " + disabled);
        // Returns true whenever setUserRestriction returns normally; an exception from it
        // propagates after the identity is restored.
        return true;
    }
}
