/* Stand-in for the device framework's android.os.customize.OplusCustomizeSettingsManager (not part of the app). */
package android.os.customize;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class OplusCustomizeSettingsManager {
    private static final OplusCustomizeSettingsManager INSTANCE = new OplusCustomizeSettingsManager();
    private final Map<String, Object> values = new HashMap<>();

    public static OplusCustomizeSettingsManager getInstance(Context context) {
        return INSTANCE;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    private synchronized boolean flag(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void storeLastManualScreenOffTimeout(ComponentName admin, int timeout) {
        put("lastManualScreenOffTimeout", timeout);
    }

    public boolean setAutoScreenOffTime(ComponentName admin, long millis) {
        return put("screenOffTime", millis);
    }

    public synchronized long getAutoScreenOffTime(ComponentName admin) {
        Object value = values.get("screenOffTime");
        return value == null ? 0L : (Long) value;
    }

    public synchronized boolean isScreenOffTimeSetByPolicy(ComponentName admin) {
        return values.containsKey("screenOffTime");
    }

    public boolean setSIMLockDisabled(ComponentName admin, boolean disabled) {
        return put("simLockDisabled", disabled);
    }

    public boolean isSIMLockDisabled(ComponentName admin) {
        return flag("simLockDisabled");
    }

    public boolean setSearchIndexDisabled(ComponentName admin, boolean disabled) {
        return put("searchIndexDisabled", disabled);
    }

    public boolean isSearchIndexDisabled(ComponentName admin) {
        return flag("searchIndexDisabled");
    }

    public boolean turnOnProtectEyes(ComponentName admin, boolean on) {
        return put("protectEyes", on);
    }

    public boolean isProtectEyesOn(ComponentName admin) {
        return flag("protectEyes");
    }

    /** The device's own build version. */
    public String getRomVersion(ComponentName admin) {
        return Build.DISPLAY;
    }

    public boolean setDevelopmentOptionsDisabled(ComponentName admin, boolean disabled) {
        return put("developerOptionsDisabled", disabled);
    }

    public boolean isDeveloperOptionsDisabled(ComponentName admin) {
        return flag("developerOptionsDisabled");
    }

    public boolean setTimeAndDateSetDisabled(ComponentName admin, boolean disabled) {
        return put("timeAndDateSetDisabled", disabled);
    }

    public boolean isTimeAndDateSetDisabled(ComponentName admin) {
        return flag("timeAndDateSetDisabled");
    }

    public boolean setBackupRestoreDisabled(ComponentName admin, boolean disabled) {
        return put("backupRestoreDisabled", disabled);
    }

    public boolean isBackupRestoreDisabled(ComponentName admin) {
        return flag("backupRestoreDisabled");
    }

    public void setTopWatermarkEnable(String text) {
        put("topWatermark", true);
    }

    public void setTopWatermarkDisable() {
        put("topWatermark", false);
    }

    public boolean getTopWatermark() {
        return flag("topWatermark");
    }
}
