/*
 * Carries out the application side of a device configuration: each public method logs its
 * arguments, then starts a component, sets the overlay mode or forwards the call. Calls through
 * the application binder fetch it again each time via getMdmManager, so a missing or restarted
 * service is noticed per call. A missing binder turns into a NullPointerException that the
 * method's catch logs. The only state shared between calls is the process-wide singleton and the
 * context it was first created with.
 */
package com.oplus.customize.coreapp.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.customize.OplusCustomizeApplicationManager;
import android.os.customize.OplusCustomizeManager;

import app.cytatia.IDeviceApplicationManager;

import cust.core.CustLog;
import cust.core.OverlayPermissionHelper;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceApplicationManager;

import java.util.List;

/**
 * Singleton wrapper for the application features of the configuration. Persistent apps go through
 * DeviceApplicationManager; trusted app stores, cutout mode, component and app enabled settings
 * through the application binder looked up per call; the rest is done here. Failures are logged,
 * not thrown.
 */
public class OplusDeviceApplicationManager extends DeviceBaseManager {
    private static final String TAG = "OplusDeviceApplicationManager";
    private static final Object mLock = new Object();
    private static volatile OplusDeviceApplicationManager sInstance = null;

    private OplusDeviceApplicationManager(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check under mLock stops two racing threads from each building
     * one. The context of the first call is kept for the process's lifetime, and later contexts
     * are ignored.
     */
    public static final OplusDeviceApplicationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (mLock) {
                if (sInstance == null) {
                    sInstance = new OplusDeviceApplicationManager(context);
                }
            }
        }
        return sInstance;
    }

    private IDeviceApplicationManager getIDeviceApplicationManager() {
        // Returns null when the core binder or this manager is not published, because the stub's
        // asInterface returns null for a null binder; callers rely on their catch blocks for that
        // case.
        return IDeviceApplicationManager.Stub.asInterface(getMdmManager("com.oplus.customize.coreapp.service.mdmimpl.DeviceApplicationManager"));
    }

    public void addPersistentApp(List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "addPersistentApp " + packageNames);
        DeviceApplicationManager.getInstance(mContext).addPersistentApp(null, packageNames);
    }

    public void automaticStartApp(String packageName, String className) {
        CustLog.logInfo("OplusManager-", TAG, "automaticStartApp " + packageName + "/" + className);
        // All three auto-start methods end in startApp; this one and automaticFirstBootStartApp
        // differ only in their log line.
        startApp(packageName, className);
    }

    public void automaticFirstBootStartApp(String packageName, String className) {
        CustLog.logInfo("OplusManager-", TAG, "automaticFirstBootStartApp " + packageName + "/" + className);
        startApp(packageName, className);
    }

    /** Starts the app only on the first boot after a system update. */
    public void automaticOtaBootStartApp(String packageName, String className) {
        // The OTA flag is read at call time, so calling this on a normal boot does nothing beyond
        // logging.
        boolean otaUpdated = OplusCustomizeManager.getInstance().isOTAUpdated();
        CustLog.logInfo("OplusManager-", TAG, "automaticOtaBootStartApp " + packageName + " ota = " + otaUpdated);
        if (otaUpdated) {
            startApp(packageName, className);
        }
    }

    /** mode as OverlayPermissionHelper takes it: 2 allows drawing over other apps, 1 forbids it. */
    public void autoSetDrawOverlays(String packageName, int mode) {
        CustLog.logInfo("OplusManager-", TAG, "autoSetDrawOverlays " + packageName + " mode = " + mode);
        // A false result is only logged; the caller gets no sign that the mode was not applied.
        if (!OverlayPermissionHelper.getInstance(mContext).setOverlayMode(packageName, mode)) {
            CustLog.logError("OplusManager-", TAG, "autoSetDrawOverlays failed for " + packageName);
        }
    }

    public void addTrustedAppStore(List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "addTrustedAppStore " + packageNames);
        try {
            // If the binder is missing, this dereferences null, and the NullPointerException lands
            // in the same catch as a remote failure.
            getIDeviceApplicationManager().addTrustedAppStoreList(packageNames);
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "addTrustedAppStore error!" + e);
        }
    }

    public void clearAllTrustedAppStore() {
        CustLog.logInfo("OplusManager-", TAG, "clearAllTrustedAppStore");
        try {
            getIDeviceApplicationManager().clearAllTrustedAppStore();
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "clearAllTrustedAppStore error!" + e);
        }
    }

    public void setAppCutoutMode(int cutoutMode, List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "setAppCutoutMode " + cutoutMode + " " + packageNames);
        try {
            getIDeviceApplicationManager().setAppCutoutMode(packageNames, cutoutMode);
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setAppCutoutMode error!" + e);
        }
    }

    /** Enables or disables each named component of the package. */
    public void setComponentSettings(String packageName, List<String> classNames, boolean enabled) {
        CustLog.logInfo("OplusManager-", TAG, "setComponentSettings " + packageName + " " + classNames + " " + enabled);
        // Maps the flag to PackageManager states; for example, enabled false gives
        // COMPONENT_ENABLED_STATE_DISABLED for every listed class.
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            // The binder is fetched once for the whole loop. An exception on any component ends
            // the loop, so the components after it keep their old state.
            IDeviceApplicationManager manager = getIDeviceApplicationManager();
            for (String className : classNames) {
                manager.setComponentSettings(new ComponentName(packageName, className), state);
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setComponentSettings error!" + e);
        }
    }

    public void setDisabledAppList(List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "setDisabledAppList " + packageNames);
        try {
            getIDeviceApplicationManager().setDisabledAppList(packageNames, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setDisabledAppList error!" + e);
        }
    }

    /** Enables each package; one failing package does not stop the rest. */
    public void setEnabledAppList(List<String> packageNames) {
        CustLog.logInfo("OplusManager-", TAG, "setEnabledAppList " + packageNames);
        try {
            // Same binder method as setDisabledAppList; only the state argument differs.
            getIDeviceApplicationManager().setDisabledAppList(packageNames, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "setEnabledAppList error!" + e);
        }
    }

    public void setGlobalSearchDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setGlobalSearchDisabled " + disabled);
        // Goes straight to the framework's customize manager, without the application binder, so
        // no binder lookup happens and exceptions are not caught here.
        OplusCustomizeApplicationManager.getInstance(mContext).setGlobalSearchDisabled(disabled);
    }

    public void setOShareDisabled(boolean disabled) {
        CustLog.logInfo("OplusManager-", TAG, "setOShareDisabled " + disabled);
        OplusCustomizeApplicationManager.getInstance(mContext).setOShareDisabled(disabled);
    }

    /** Starts the component as an activity, or as a service when it is no activity. */
    private void startApp(String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        // The same intent serves both paths. Only the activity path adds FLAG_ACTIVITY_NEW_TASK,
        // which Android requires when an activity is started from a non-activity context.
        Intent intent = new Intent().setComponent(component);
        PackageManager pm = mContext.getPackageManager();
        try {
            try {
                // getActivityInfo serves only as a probe: NameNotFoundException means the
                // component is not an activity and switches to the service lookup. That lookup
                // throws the same way when the component is neither, which ends in the outer
                // catch.
                pm.getActivityInfo(component, 0);
                mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (PackageManager.NameNotFoundException e) {
                pm.getServiceInfo(component, 0);
                mContext.startService(intent);
            }
        } catch (Exception e) {
            CustLog.logError("OplusManager-", TAG, "start " + component + " failed " + e);
        }
    }
}
