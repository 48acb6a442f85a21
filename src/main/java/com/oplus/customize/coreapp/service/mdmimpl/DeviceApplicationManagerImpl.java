/*
 * Implements the binder stub of a device application policy interface. Each overridden method
 * first runs CoreAppPolicy's permission check. It then hands the request to the system customize
 * application or package manager, to PackageManager and ActivityManager, to ListHelper under a
 * system property key, or to the overlay permission helper. Calls that change running-app control
 * or trusted app stores run the manager call between enabling and disabling a matching allow flag,
 * so the order enable, act, disable matters. Screen pinning shares one field, the last pinned
 * package, which addScreenPinningApp writes and which getScreenPinningApp and
 * clearScreenPinningApp read. Persistent apps are mirrored into the power manager's white list
 * through a content provider call, and many failures are logged and turned into a default return
 * value.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.customize.OplusCustomizeApplicationManager;
import android.os.customize.OplusCustomizePackageManager;
import android.text.TextUtils;

import app.cytatia.IDeviceApplicationManager;
import cust.core.CustLog;
import cust.core.ListHelper;
import cust.core.OverlayPermissionHelper;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceApplicationManagerImpl extends IDeviceApplicationManager.Stub {
    /**
     * Business name accepted by getApplicationSettings and setApplicationSettings, compared
     * ignoring case. Any other non-null business makes both methods throw a RuntimeException.
     */
    private static final String APPLICATION = "APPLICATION";
    /**
     * CLEARCACHE, RUNNING, STOP and UNINSTALL each serve twice: as method names matched ignoring
     * case in getApplicationSettings, and as Bundle keys in the returned or incoming Bundle.
     */
    private static final String CLEARCACHE = "CLEARCACHE";
    /**
     * The provider's authority is also passed as the first argument of the provider call in
     * updatePowerControlWhiteList.
     */
    private static final Uri URI_POWER_CONTROL = Uri.parse("content://com.oplus.powermanager");
    /**
     * Sent unchanged as the "type" extra of each intent built in forceStopPackage.
     */
    private static final int REQUEST_TYPE_STOP = 13;

    /**
     * The isAdd flag of updatePowerControlWhiteList picks one of these two provider method names.
     */
    private static final String METHOD_ADD = "power_control_add_white_list";
    private static final String METHOD_REMOVE = "power_control_remove_white_list";
    /**
     * Bundle key under which updatePowerControlWhiteList places the package list for the provider
     * call.
     */
    private static final String PC_WHITE_LIST = "pc_white_list";
    private static final String RUNNING = "RUNNING";
    private static final String STOP = "STOP";
    private static final String TAG = "DeviceApplicationManagerImpl";
    private static final String UNINSTALL = "UNINSTALL";
    private Context mContext;
    /**
     * Holds the package last pinned by addScreenPinningApp. It is null until a pin succeeds and
     * again after clearScreenPinningApp stops lock task mode. The value lives only in memory, so a
     * new instance starts with no pinned app.
     */
    private String mCurrentScreenPinnedApp;
    private OplusCustomizeApplicationManager mOplusCustomizeApplicationManager;
    private OplusCustomizePackageManager mOplusCustomizePackageManager;

    /**
     * Both manager instances are fetched once here and reused by every call. Some methods still
     * null-check them before use.
     */
    public DeviceApplicationManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizeApplicationManager = OplusCustomizeApplicationManager.getInstance(mContext);
        mOplusCustomizePackageManager = OplusCustomizePackageManager.getInstance(mContext);
    }

    /**
     * Passes the intercept flag to the manager. addScreenPinningApp sets it after lock task
     * starts. clearScreenPinningApp clears it before stopping lock task and sets it again if the
     * stop fails. Errors are only logged, so callers cannot tell whether the flag changed.
     */
    private void interceptStopSystemLockTaskMode(boolean intercept) {
        try {
            CustLog.logDebug("Impl-", TAG, "interceptStopSystemLockTaskMode: intercept = " + intercept);
            mOplusCustomizeApplicationManager.interceptStopLockTask(intercept);
        } catch (Exception e) {
            CustLog.logError("Impl-", TAG, "interceptStopSystemLockTaskMode fail" + e.getMessage());
        }
    }

    /**
     * Copies each element in order into a new ArrayList, keeping duplicates, because
     * Bundle.putStringArrayList accepts only an ArrayList.
     */
    private ArrayList<String> listToArrayList(List<String> sourceList) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : sourceList) {
            list.add(item);
        }
        return list;
    }

    // Adds or removes the packages in the power manager's white list through its content provider.
    private void updatePowerControlWhiteList(ArrayList<String> whiteList, boolean isAdd) {
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            Uri uri = URI_POWER_CONTROL;
            // An unstable client is acquired, and a null client means no provider answered. In
            // that case no call is made and the method returns quietly.
            ContentProviderClient providerClient = contentResolver.acquireUnstableContentProviderClient(uri);
            if (providerClient != null) {
                // If the call throws, the client is closed before the throwable is rethrown, and
                // any close error is attached to it as suppressed. A RemoteException then reaches
                // the outer catch, and anything else propagates to the caller.
                try {
                    CustLog.logDebug("Impl-", TAG, "get contentProvider success");
                    Bundle arguments = new Bundle();
                    arguments.putStringArrayList(PC_WHITE_LIST, whiteList);
                    providerClient.call(uri.getAuthority(), isAdd ? METHOD_ADD : METHOD_REMOVE, null,
                            arguments);
                } catch (Throwable th) {
                    try {
                        providerClient.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            // On the normal path the client is closed here, after the provider call returns.
            if (providerClient != null) {
                providerClient.close();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addAllowedRunningApp(List<String> pkgList) {
        CoreAppPolicy.getInstance().checkPermission();
        // Success means the list returned by appendToList has exactly as many entries as pkgList.
        // For example, three requested packages and a three-entry result give true. A null pkgList
        // short-circuits to false before the result's size is read.
        List<String> resultList = ListHelper.appendToList("persist.sys.allowed_running_app_list", pkgList, null);
        if (pkgList == null || resultList.size() != pkgList.size()) {
            return false;
        }
        return true;
    }

    @Override
    public void addAppAlarmWhiteList(ComponentName who, List<String> packageNames) {
        // A failing manager call is only logged, so the caller gets no signal that the add did not
        // happen.
        CoreAppPolicy.getInstance().checkPermission();
        try {
            mOplusCustomizeApplicationManager.addAppAlarmWhiteList(packageNames);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "addAppAlarmWhiteList error", e);
        }
    }

    @Override
    public void addDisallowedRunningApp(List<String> pkgList) {
        CoreAppPolicy.getInstance().checkPermission();
        if (mOplusCustomizeApplicationManager != null) {
            // The manager call runs between setAllowControlAppRun(true) and
            // setAllowControlAppRun(false). getDisallowedRunningApp, removeDisallowedRunningApp
            // and the STOP paths of the settings methods use the same bracket.
            mOplusCustomizeApplicationManager.setAllowControlAppRun(true);
            mOplusCustomizeApplicationManager.addDisallowedRunningApp(pkgList);
            mOplusCustomizeApplicationManager.setAllowControlAppRun(false);
        }
    }

    @Override
    public void addPersistentApp(List<String> packages, String reason) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // The power white list is updated only after the manager call returns. It receives an
            // ArrayList copy because the helper's Bundle needs that type. Exceptions from either
            // step are logged at debug level only.
            mOplusCustomizeApplicationManager.addPersistentApp(packages, reason);
            updatePowerControlWhiteList(new ArrayList<>(packages), true);
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "addPersistentApp exception " + e);
        }
    }

    @Override
    public void addScreenPinningApp(ComponentName who, String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        // A failed or skipped pin keeps the name of an app still pinned, so that
        // clearScreenPinningApp can release it.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package with no launcher entry or one that
        // is not installed. In that case nothing is started or pinned.
        if (intent == null) {
            return;
        }
        // The launch intent from PackageManager carries FLAG_ACTIVITY_NEW_TASK, so starting it
        // does not require an activity context.
        mContext.startActivity(intent);
        try {
            // The 150 ms pause gives the launch time before the top task is read. If another app
            // is still on top after that, nothing is pinned and the stored name stays as it was.
            Thread.sleep(150L);
            List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)
                    mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                CustLog.logDebug("Impl-", TAG, "topActivity::"
                        + tasks.get(0).topActivity.getClassName());
                // Only a task whose top activity belongs to the requested package is pinned, by
                // its task id. Lock task starts first, and the intercept flag and the stored name
                // are set only after that call returns.
                if (tasks.get(0).topActivity.getPackageName().equals(packageName)) {
                    int taskId = tasks.get(0).id;
                    ActivityManager.getService().startSystemLockTaskMode(taskId);
                    interceptStopSystemLockTaskMode(true);
                    mCurrentScreenPinnedApp = packageName;
                }
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "addScreenPinningApp error", e);
        }
    }

    @Override
    public void addTrustedAppStore(String packageName) throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        // A null name is rejected before the allow flag is touched, so the flag is never opened
        // for a no-op.
        if (packageName == null) {
            CustLog.logWarning("Impl-", TAG, "addTrustedAppStore param is null.");
            return;
        }
        CustLog.logDebug("Impl-", TAG, "addTrustedAppStore: " + packageName);
        try {
            // Same bracket as the other trusted app store writers: open the allow flag, act, then
            // close it.
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(true);
            mOplusCustomizeApplicationManager.addTrustedAppStore(packageName);
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "addTrustedAppStore error", e);
        }
    }

    @Override
    public void addTrustedAppStoreList(List<String> packageList) throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Unlike addTrustedAppStore, there is no null check here; whatever the manager does
            // with a null list is caught and logged.
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(true);
            mOplusCustomizeApplicationManager.addTrustedAppStoreList(packageList);
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "addTrustedAppStoreList error", e);
        }
    }

    @Override
    public void cleanBackgroundProcess() {
        CoreAppPolicy.getInstance().checkPermission();
        if (mOplusCustomizeApplicationManager != null) {
            mOplusCustomizeApplicationManager.cleanBackgroundProcess();
        }
    }

    @Override
    public void clearAllTrustedAppStore() throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Wipes every trusted app store entry at once, inside the same allow-flag bracket as
            // the single-entry methods.
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(true);
            mOplusCustomizeApplicationManager.clearAllTrustedAppStore();
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "clearAllTrustedAppStore error", e);
        }
    }

    @Override
    public void clearAllowedRunningApp() {
        CoreAppPolicy.getInstance().checkPermission();
        // Uses the same system property key as addAllowedRunningApp, getAllowedRunningApp and
        // removeAllowedRunningApp, so all four act on one stored list.
        ListHelper.processAndClear("persist.sys.allowed_running_app_list", null);
    }

    @Override
    public void clearScreenPinningApp(ComponentName who, String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Acts only when this instance recorded a pin. The packageName argument is not compared
        // with the stored name, so any value releases the current pin.
        if (TextUtils.isEmpty(this.mCurrentScreenPinnedApp)) {
            CustLog.logWarning("Impl-", TAG, "No ScreenPinningApp");
            return;
        }
        // The intercept is released before lock task is stopped. If the stop throws, the intercept
        // is set again and the stored name is kept, so the pin state stays as it was.
        interceptStopSystemLockTaskMode(false);
        try {
            ActivityTaskManager.getService().stopSystemLockTaskMode();
            this.mCurrentScreenPinnedApp = null;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "clearScreenPinningApp error::", e);
            interceptStopSystemLockTaskMode(true);
        }
    }

    @Override
    public void deleteTrustedAppStore(String packageName) throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        // As in addTrustedAppStore, a null name returns before the allow flag is opened.
        if (packageName == null) {
            CustLog.logWarning("Impl-", TAG, "deleteTrustedAppStore param is null.");
            return;
        }
        CustLog.logDebug("Impl-", TAG, "deleteTrustedAppStore: " + packageName);
        try {
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(true);
            mOplusCustomizeApplicationManager.deleteTrustedAppStore(packageName);
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "deleteTrustedAppStore error", e);
        }
    }

    @Override
    public void enableTrustedAppStore(boolean enable) throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "enableTrustedAppStore: " + enable);
        try {
            // The enable switch goes through the same allow-flag bracket as the list changes.
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(true);
            mOplusCustomizeApplicationManager.enableTrustedAppStore(enable);
            mOplusCustomizeApplicationManager.setAllowTrustedAppStore(false);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "enableTrustedAppStore error", e);
        }
    }

    @Override
    public boolean forceStopPackage(List<String> pkgList) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        // When the manager is missing, result stays false, but the per-package intents below are
        // still sent.
        if (mOplusCustomizeApplicationManager != null) {
            result = mOplusCustomizeApplicationManager.forceStopPackage(pkgList);
        }
        for (String pkg : pkgList) {
            try {
                // Ask the athena service to clear the package as well.
                Intent intent = new Intent("oplus.intent.action.REQUEST_CLEAR_SPEC_APP");
                intent.setPackage("com.oplus.athena");
                intent.putExtra("caller_package", mContext.getPackageName());
                // Every request names user 0, whatever user the caller runs as.
                intent.putExtra("user_id", 0);
                intent.putExtra("p_name", pkg);
                intent.putExtra("type", REQUEST_TYPE_STOP);
                intent.putExtra("reason", "customize forceStopPackage");
                // The force stop result stands unless a service request fails to start.
                mContext.startService(intent);
            } catch (Exception e) {
                CustLog.logError("Impl-", TAG, "Exception: " + e);
                result = false;
            }
        }
        return result;
    }

    @Override
    public List<String> getAllowedRunningApp() {
        CoreAppPolicy.getInstance().checkPermission();
        // Returns whatever ListHelper loads for the shared system property key, with no filtering
        // here.
        return ListHelper.loadList("persist.sys.allowed_running_app_list");
    }

    @Override
    public List<String> getAppAlarmWhiteList(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            return mOplusCustomizeApplicationManager.getAppAlarmWhiteList();
        } catch (Exception e) {
            // An error yields null instead of an empty list, so callers must handle null.
            CustLog.logErrorWithThrowable("Impl-", TAG, "getAppAlarmWhiteList error", e);
            return null;
        }
    }

    @Override
    public Bundle getApplicationSettings(ComponentName who, String business, String method) throws RuntimeException,
            RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        // Any null argument gives a null Bundle with only a warning, while an unknown business
        // throws. Callers see two different failure forms.
        if (who == null || business == null || method == null) {
            CustLog.logWarning("Impl-", TAG, "getApplicationSettings param is null.");
            return null;
        } else if (business.equalsIgnoreCase(APPLICATION)) {
            Bundle bundle = new Bundle();
            // An unknown method name, a missing manager or a null list from the manager all yield
            // an empty Bundle, not null.
            if (method.equalsIgnoreCase(CLEARCACHE)) {
                if (mOplusCustomizePackageManager != null) {
                    List<String> clearList = mOplusCustomizePackageManager.getClearAppName();
                    if (clearList != null) {
                        bundle.putStringArrayList(CLEARCACHE, listToArrayList(clearList));
                    }
                }
            } else if (method.equalsIgnoreCase(RUNNING)) {
                throw new RuntimeException("get app running is not available!");
            } else if (method.equalsIgnoreCase(STOP)) {
                if (mOplusCustomizeApplicationManager != null) {
                    // The read is wrapped in the same allow-flag bracket as the writes to the
                    // disallowed running list.
                    mOplusCustomizeApplicationManager.setAllowControlAppRun(true);
                    List<String> stopList = mOplusCustomizeApplicationManager.getDisallowedRunningApp();
                    mOplusCustomizeApplicationManager.setAllowControlAppRun(false);
                    if (stopList != null) {
                        bundle.putStringArrayList(STOP, listToArrayList(stopList));
                    }
                }
            } else if (method.equalsIgnoreCase(UNINSTALL)) {
                if (mOplusCustomizePackageManager != null) {
                    List<String> uninstallList = mOplusCustomizePackageManager.getDisallowUninstallPackageList();
                    if (uninstallList != null) {
                        bundle.putStringArrayList(UNINSTALL, listToArrayList(uninstallList));
                    }
                }
            }
            return bundle;
        } else {
            throw new RuntimeException("business is not available!");
        }
    }

    @Override
    public int getComponentSettings(ComponentName who) throws RuntimeException, RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        if (who == null) {
            CustLog.logWarning("Impl-", TAG, "getComponentSettings param is invaild.");
        }
        // A lookup failure returns the default enabled state.
        int state = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        try {
            state = mContext.getPackageManager().getComponentEnabledSetting(who);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setComponentSettings error", e);
        }
        return state;
    }

    @Override
    public List<String> getDisabledAppList() {
        CoreAppPolicy.getInstance().checkPermission();
        List<String> pkgList = new ArrayList<>();
        try {
            PackageManager pm = mContext.getPackageManager();
            // Flags 0 ask only for basic package info; each package's enabled state is then
            // queried one at a time.
            List<PackageInfo> infos = pm.getInstalledPackages(0);
            if (infos == null || infos.size() <= 0) {
                return pkgList;
            }
            for (PackageInfo info : infos) {
                // getApplicationEnabledSetting throws IllegalArgumentException for a package it
                // cannot find. Such an error ends the scan, but the packages collected so far are
                // still returned because pkgList is filled in place.
                int state = pm.getApplicationEnabledSetting(info.packageName);
                // Packages disabled by the user are not listed.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    pkgList.add(info.packageName);
                }
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getDisabledAppList error", e);
        }
        return pkgList;
    }

    @Override
    public List<String> getDisallowedRunningApp() {
        CoreAppPolicy.getInstance().checkPermission();
        // This method never returns null: a missing manager or a null manager result both give
        // Collections.emptyList(), which is immutable.
        if (mOplusCustomizeApplicationManager != null) {
            mOplusCustomizeApplicationManager.setAllowControlAppRun(true);
            List<String> result = mOplusCustomizeApplicationManager.getDisallowedRunningApp();
            mOplusCustomizeApplicationManager.setAllowControlAppRun(false);
            if (result == null) {
                return Collections.emptyList();
            }
            return result;
        }
        return Collections.emptyList();
    }

    @Override
    public int getDrawOverlays(ComponentName who, String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // The helper's mode is returned as is, and -1 stands for any failure.
            return OverlayPermissionHelper.getInstance(mContext).getOverlayMode(packageName);
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "getDrawOverlays fail!" + e.getMessage());
        }
        return -1;
    }

    @Override
    public List<String> getPersistentApp() {
        CoreAppPolicy.getInstance().checkPermission();
        // The empty starting list is what an exception returns. A null from the manager, though,
        // is passed through unchanged.
        List<String> persistentApps = new ArrayList<>();
        try {
            persistentApps = mOplusCustomizeApplicationManager.getPersistentApp();
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "getPersistentApp exception " + e);
        }
        return persistentApps;
    }

    @Override
    public String getScreenPinningApp(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // The stored name is reported only while the system is in lock task mode; otherwise
            // the result is an empty string even if a name is stored. If lock task was entered by
            // other means, the result may be null.
            if (ActivityManager.getService().isInLockTaskMode()) {
                return this.mCurrentScreenPinnedApp;
            }
            return "";
        } catch (RemoteException e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getScreenPinningApp error::", e);
            return "";
        }
    }

    @Override
    public String getTopAppPackageName() {
        CoreAppPolicy.getInstance().checkPermission();
        if (mOplusCustomizeApplicationManager != null) {
            // Returns an empty string when the manager is missing, rather than null.
            return mOplusCustomizeApplicationManager.getTopAppPackageName();
        }
        return "";
    }

    @Override
    public ComponentName getTopComponentName() {
        CoreAppPolicy.getInstance().checkPermission();
        // Reads only the most recent task. The result is null when there is no task or the first
        // entry is null.
        List<ActivityManager.RunningTaskInfo> info = ((ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (info != null && !info.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = info.get(0);
            if (runningTaskInfo != null) {
                return runningTaskInfo.topActivity;
            }
            return null;
        }
        return null;
    }

    @Override
    public List<String> getTrustedAppStore() throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "getTrustedAppStore.");
        try {
            // An error gives null, as in getAppAlarmWhiteList.
            return mOplusCustomizeApplicationManager.getTrustedAppStore();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "getTrustedAppStore error", e);
            return null;
        }
    }

    @Override
    public boolean isTrustedAppStoreEnabled() throws SecurityException {
        CoreAppPolicy.getInstance().checkPermission();
        // Defaults to false, so an error reports the trusted app store as disabled.
        boolean allow = false;
        try {
            allow = mOplusCustomizeApplicationManager.isTrustedAppStoreEnabled();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "isTrustedAppStoreEnabled error", e);
            CustLog.logDebug("Impl-", TAG, "isTrustedAppStoreEnabled: " + allow);
        }
        return allow;
    }

    @Override
    public void killApplicationProcess(String pkg) {
        CoreAppPolicy.getInstance().checkPermission();
        if (mOplusCustomizeApplicationManager != null) {
            // Does nothing when the manager is missing, and no result is returned.
            mOplusCustomizeApplicationManager.killApplicationProcess(pkg);
        }
    }

    @Override
    public boolean removeAllAppAlarmWhiteList(ComponentName who) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Any exception is reported as false, the same as an unsuccessful removal.
            return mOplusCustomizeApplicationManager.removeAllAppAlarmWhiteList();
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "removeAllAppAlarmWhiteList error", e);
            return false;
        }
    }

    @Override
    public void removeAllDisallowedRunningApp() {
        CoreAppPolicy.getInstance().checkPermission();
        // getDisallowedRunningApp never returns null, so the check always passes. The list read is
        // removed exactly, even when it is empty, and the permission check runs again inside both
        // calls.
        List<String> packageList = getDisallowedRunningApp();
        if (packageList != null) {
            removeDisallowedRunningApp(packageList);
        }
    }

    @Override
    public void removeAllowedRunningApp(List<String> pkgList) {
        CoreAppPolicy.getInstance().checkPermission();
        // Deletes from the same stored list that addAllowedRunningApp appends to.
        ListHelper.deleteFromList("persist.sys.allowed_running_app_list", pkgList, null);
    }

    @Override
    public boolean removeAppAlarmWhiteList(ComponentName who, List<String> packageNames) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Any exception is reported as false, matching removeAllAppAlarmWhiteList.
            return mOplusCustomizeApplicationManager.removeAppAlarmWhiteList(packageNames);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "removeAppAlarmWhiteList error", e);
            return false;
        }
    }

    @Override
    public void removeDisallowedRunningApp(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        if (mOplusCustomizeApplicationManager != null) {
            // Mirror of addDisallowedRunningApp, using the same allow-flag bracket.
            mOplusCustomizeApplicationManager.setAllowControlAppRun(true);
            mOplusCustomizeApplicationManager.removeDisallowedRunningApp(packages);
            mOplusCustomizeApplicationManager.setAllowControlAppRun(false);
        }
    }

    @Override
    public void removePersistentApp(List<String> packages) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Any entry that contains this app's own package name is dropped first, so this app
            // stays persistent. For example, with own name a.b, both a.b and a.b.c are removed.
            // The caller's list is changed in place, and a list that rejects removal throws here,
            // which skips both updates.
            packages.removeIf(item -> item.contains(mContext.getPackageName()));
            mOplusCustomizeApplicationManager.removePersistentApp(packages);
            // The power white list removal uses the same filtered list, so both places drop the
            // same entries.
            updatePowerControlWhiteList(new ArrayList<>(packages), false);
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "removePersistentApp exception " + e);
        }
    }

    @Override
    public boolean setAppCutoutMode(List<String> packages, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = false;
        try {
            // Success means only that the manager call returned without an exception. The mode is
            // passed on unchecked.
            mOplusCustomizeApplicationManager.setSpecificCutoutModeAppList(packages, mode);
            result = true;
        } catch (Exception e) {
            CustLog.logError("Impl-", TAG, "setAppCutoutMode fail" + e.getMessage());
        }
        return result;
    }

    @Override
    public void setApplicationSettings(ComponentName who, String business, Bundle data) throws RuntimeException,
            RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        // Null arguments are only logged, and nothing is applied or thrown.
        if (who == null || business == null || data == null) {
            CustLog.logWarning("Impl-", TAG, "setApplicationSettings param is null.");
        } else if (business.equalsIgnoreCase(APPLICATION)) {
            String clear = data.getString(CLEARCACHE, null);
            String running = data.getString(RUNNING, null);
            String stop = data.getString(STOP, null);
            String uninstall = data.getString(UNINSTALL, null);
            // Keys are tested in a fixed order, and only the first non-null one is applied. For
            // example, a Bundle holding both CLEARCACHE and STOP only clears app data. A Bundle
            // with none of the four keys does nothing.
            if (clear != null) {
                if (mOplusCustomizePackageManager != null) {
                    mOplusCustomizePackageManager.clearAppData(clear);
                }
            } else if (running != null) {
                throw new RuntimeException("set app running is not available!");
            } else if (stop != null) {
                if (mOplusCustomizeApplicationManager != null) {
                    // The single STOP package is wrapped in a list and added inside the allow-flag
                    // bracket, like addDisallowedRunningApp.
                    List<String> list = new ArrayList<>();
                    list.add(stop);
                    mOplusCustomizeApplicationManager.setAllowControlAppRun(true);
                    mOplusCustomizeApplicationManager.addDisallowedRunningApp(list);
                    mOplusCustomizeApplicationManager.setAllowControlAppRun(false);
                }
            } else if (uninstall != null && mOplusCustomizePackageManager != null) {
                CustLog.logDebug("Impl-", TAG, "addDisallowUninstallApp successed!");
                List<String> uninstallList = new ArrayList<>();
                // The single UNINSTALL package is wrapped in a list, because the package manager
                // accepts only lists.
                uninstallList.add(uninstall);
                mOplusCustomizePackageManager.addDisallowedUninstallPackages(uninstallList);
            }
        } else {
            throw new RuntimeException("business is not available!");
        }
    }

    @Override
    public void setComponentSettings(ComponentName who, int state) throws RuntimeException, RemoteException {
        CoreAppPolicy.getInstance().checkPermission();
        // Only the PackageManager enabled-state constants are accepted. Anything outside that range
        // is rejected.
        if (who == null || state < PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || state > PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            CustLog.logWarning("Impl-", TAG, "setComponentSettings param is invaild.");
            return;
        }
        try {
            // Changing a component doesn't kill its app.
            mContext.getPackageManager().setComponentEnabledSetting(who, state, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "setComponentSettings error", e);
        }
    }

    @Override
    public boolean setDisabledAppList(List<String> packageList, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        boolean result = true;
        PackageManager pm = mContext.getPackageManager();
        // Each package is tried on its own, so one failure sets result to false while the rest are
        // still changed. An empty list returns true. Flags 0 are passed, so DONT_KILL_APP is not
        // set here, unlike in setComponentSettings.
        for (String pkg : packageList) {
            try {
                pm.setApplicationEnabledSetting(pkg, mode, 0);
            } catch (Exception e) {
                result = false;
                CustLog.logErrorWithThrowable("Impl-", TAG, "setDisabledAppList error, error pkg is: " +
                        pkg, e);
            }
        }
        return result;
    }

    @Override
    public boolean setDrawOverlays(ComponentName who, String packageName, int mode) {
        CoreAppPolicy.getInstance().checkPermission();
        try {
            // Any exception from the helper is reported as false.
            return OverlayPermissionHelper.getInstance(mContext).setOverlayMode(packageName, mode);
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "setDrawOverlays fail!" + e.getMessage());
            return false;
        }
    }
}
