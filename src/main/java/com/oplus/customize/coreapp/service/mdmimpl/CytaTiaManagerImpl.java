/*
 * Every public method checks the caller first, so a refused caller gets SecurityException before
 * any argument is looked at. Null or empty names, lists and maps are logged and answered with an
 * early return of nothing, false or null. Package-list and ADB calls pass straight through to the
 * device's package manager wrapper. Installs and uninstalls are started but not awaited, while
 * role changes are awaited up to a timeout. The only state held is the context, that wrapper and a
 * delete observer that just logs.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.customize.OplusCustomizePackageManager;
import android.text.TextUtils;

import app.backup.BackupDataUtil;
import app.cytatia.ICytaTiaManager;
import cust.core.CustLog;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Binder service for packages and default apps. Every entry point calls
 * CoreAppPolicy.checkPermission() first. The device keeps the package lists and the ADB switch
 * (OplusCustomizePackageManager), which also clears app data; install, uninstall, cache clearing
 * and the default apps go through Android's PackageInstaller, PackageManager and RoleManager, and
 * a default app that is set or cleared is also written to the permission controller's backup
 * (BackupDataUtil).
 */
public class CytaTiaManagerImpl extends ICytaTiaManager.Stub {
    private static final String TAG = "CytaTiaManagerImpl";
    private static final String ACTION_INSTALL_RESULT = "com.oplus.customize.coreapp.action.INSTALL_RESULT";
    private static final String MAILTO = "mailto";
    /**
     * Upper bound on how long setRoleHolder blocks the binder thread while it waits for the role
     * service's callback.
     */
    private static final int ROLE_TIMEOUT_SECONDS = 10;
    // SDK flag 1 asks to keep the app's data on uninstall.
    private static final int UNINSTALL_KEEP_DATA = 1;
    private final Context mContext;
    private final OplusCustomizePackageManager mOplusCustomizePackageManager;

    /**
     * Receives the asynchronous result of deletePackage; it only logs, so the caller of
     * uninstallPackage never learns the return code.
     */
    private final IPackageDeleteObserver mDeleteObserver = new IPackageDeleteObserver.Stub() {
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            CustLog.logDebug("Impl-", TAG, "uninstall " + packageName + " returned " + returnCode);
        }
    };

    public CytaTiaManagerImpl(Context context) {
        mContext = context;
        mOplusCustomizePackageManager = OplusCustomizePackageManager.getInstance(mContext);
    }

    /**
     * Treats null the same as an empty list for the list guards below.
     */
    private static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public List<String> getClearAppName() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.getClearAppName();
    }

    @Override
    public void clearApplicationUserData(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        // The empty guard comes after the permission check, so an unlicensed caller is refused
        // even when the input is bad.
        if (TextUtils.isEmpty(packageName)) {
            CustLog.logWarning("Impl-", TAG, "clearApplicationUserData: invalid packageName");
            return;
        }
        mOplusCustomizePackageManager.clearAppData(packageName);
    }

    @Override
    public void deleteApplicationCacheFiles(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        if (TextUtils.isEmpty(packageName)) {
            CustLog.logWarning("Impl-", TAG, "deleteApplicationCacheFiles: invalid packageName");
            return;
        }
        // Passing null as the observer means the cache deletion runs without anyone being told its
        // outcome.
        mContext.getPackageManager().deleteApplicationCacheFiles(packageName, null);
    }

    /**
     * Writes the package file into an installer session and commits it; flag is added to the
     * session's install flags. commit takes a status receiver: the app's own ACTION_INSTALL_RESULT,
     * which nothing waits for.
     */
    @Override
    public void installPackage(String path, int flag) {
        CoreAppPolicy.getInstance().checkPermission();
        File file = path == null ? null : new File(path);
        // Also rejects a directory or a missing path, since isFile is false for both.
        if (file == null || !file.isFile()) {
            CustLog.logError("Impl-", TAG, "installPackage: no package file " + path);
            return;
        }
        PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // The caller's bits are ORed onto the session's default install flags; for example, flag 0
        // leaves them unchanged.
        params.installFlags |= flag;
        try {
            int sessionId = installer.createSession(params);
            // try-with-resources closes the local session object once commit has been called, or
            // when writing fails before it.
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // The full file length is declared up front, with offset 0, under the entry name
                // base.apk.
                try (OutputStream out = session.openWrite("base.apk", 0, file.length())) {
                    Files.copy(file.toPath(), out);
                    // fsync flushes the written bytes to storage before the stream is closed and
                    // the session committed.
                    session.fsync(out);
                }
                // setPackage limits the result broadcast to this app.
                Intent result = new Intent(ACTION_INSTALL_RESULT).setPackage(mContext.getPackageName());
                // Using sessionId as the request code gives each session its own PendingIntent;
                // FLAG_MUTABLE lets the installer add its status extras to the broadcast.
                session.commit(PendingIntent.getBroadcast(mContext, sessionId, result,
                        PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        } catch (Exception e) {
            // Any failure, from session creation to commit, is only logged, and the binder caller
            // returns normally.
            CustLog.logErrorWithThrowable("Impl-", TAG, "installPackage fail!", e);
        }
    }

    @Override
    public void uninstallPackage(String packageName, int flag) {
        CoreAppPolicy.getInstance().checkPermission();
        if (TextUtils.isEmpty(packageName)) {
            CustLog.logWarning("Impl-", TAG, "uninstallPackage: invalid packageName");
            return;
        }
        // Only the exact value 1 keeps data: flag 1 gives DELETE_KEEP_DATA, while 0, 2 or any
        // other value gives 0, a full removal.
        int deleteFlags = flag == UNINSTALL_KEEP_DATA ? PackageManager.DELETE_KEEP_DATA : 0;
        // Returns before the uninstall finishes; the result arrives later in mDeleteObserver.
        mContext.getPackageManager().deletePackage(packageName, mDeleteObserver, deleteFlags);
    }

    @Override
    public void setSysAppList(ComponentName admin, Map map, Bundle bundle) {
        CoreAppPolicy.getInstance().checkPermission();
        if (map == null || map.isEmpty()) {
            CustLog.logWarning("Impl-", TAG, "setSysAppList: empty map");
            return;
        }
        // Unchecked cast of the raw AIDL map; its entries are taken to be String to String.
        mOplusCustomizePackageManager.setSysAppList((Map<String, String>) map, bundle);
    }

    @Override
    public List<String> getSysAppList(ComponentName admin, List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(list)) {
            // A null or empty query list gives null rather than an empty list, so callers must
            // handle null.
            return null;
        }
        return mOplusCustomizePackageManager.getSysAppList(list);
    }

    @Override
    public boolean getAdbInstallUninstallDisabled() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.getAdbInstallUninstallDisabled();
    }

    @Override
    public void setAdbInstallUninstallDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setAdbInstallUninstallDisabled: " + disabled);
        mOplusCustomizePackageManager.setAdbInstallUninstallDisabled(disabled);
    }

    @Override
    public void addDisallowedUninstallPackages(List<String> packageList) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(packageList)) {
            CustLog.logWarning("Impl-", TAG, "addDisallowedUninstallPackages: empty list");
            return;
        }
        mOplusCustomizePackageManager.addDisallowedUninstallPackages(packageList);
    }

    @Override
    public List<String> getDisallowUninstallPackageList() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.getDisallowUninstallPackageList();
    }

    @Override
    public void removeDisallowedUninstallPackages(List<String> packageList) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(packageList)) {
            CustLog.logWarning("Impl-", TAG, "removeDisallowedUninstallPackages: empty list");
            return;
        }
        mOplusCustomizePackageManager.removeDisallowedUninstallPackages(packageList);
    }

    @Override
    public void removeAllDisallowedUninstallPackages() {
        CoreAppPolicy.getInstance().checkPermission();
        mOplusCustomizePackageManager.removeAllDisallowedUninstallPackages();
    }

    @Override
    public boolean setSuperWhiteList(ComponentName admin, List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(list)) {
            CustLog.logWarning("Impl-", TAG, "setSuperWhiteList: empty list");
            // The boolean list setters answer false for an empty list without reaching the device.
            return false;
        }
        return mOplusCustomizePackageManager.setSuperWhiteList(list);
    }

    @Override
    public boolean clearSuperWhiteList(ComponentName admin, List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(list)) {
            CustLog.logWarning("Impl-", TAG, "clearSuperWhiteList: empty list");
            return false;
        }
        return mOplusCustomizePackageManager.clearSuperWhiteList(list);
    }

    @Override
    public boolean clearAllSuperWhiteList(ComponentName admin) {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.clearAllSuperWhiteList();
    }

    @Override
    public List<String> getSuperWhiteList() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.getSuperWhiteList();
    }

    @Override
    public void addDisabledDeactivateMdmPackages(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(list)) {
            CustLog.logWarning("Impl-", TAG, "addDisabledDeactivateMdmPackages: empty list");
            return;
        }
        mOplusCustomizePackageManager.addDisabledDeactivateMdmPackages(list);
    }

    @Override
    public void removeDisabledDeactivateMdmPackages(List<String> list) {
        CoreAppPolicy.getInstance().checkPermission();
        if (isEmpty(list)) {
            CustLog.logWarning("Impl-", TAG, "removeDisabledDeactivateMdmPackages: empty list");
            return;
        }
        mOplusCustomizePackageManager.removeDisabledDeactivateMdmPackages(list);
    }

    @Override
    public void removeAllDisabledDeactivateMdmPackages() {
        CoreAppPolicy.getInstance().checkPermission();
        mOplusCustomizePackageManager.removeAllDisabledDeactivateMdmPackages();
    }

    @Override
    public List<String> getDisabledDeactivateMdmPackages() {
        CoreAppPolicy.getInstance().checkPermission();
        return mOplusCustomizePackageManager.getDisabledDeactivateMdmPackages();
    }

    private String getRoleHolder(String role) {
        // Reports what RoleManager holds now; getDefaultApplication gives null when no app holds
        // the role.
        return mContext.getSystemService(RoleManager.class).getDefaultApplication(role);
    }

    /**
     * Makes packageName (null clears) the role's default app and waits for the role service's
     * answer; on success the choice is also kept under backupType (a null type keeps none).
     */
    static boolean setRoleHolder(Context context, String role, String packageName, String backupType) {
        // The future turns RoleManager's asynchronous callback into a blocking answer for the
        // binder caller.
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        try {
            // Flags are 0. Runnable::run runs the callback on whichever thread the role service
            // delivers it, and done::complete records its Boolean success.
            context.getSystemService(RoleManager.class).setDefaultApplication(role, packageName, 0,
                    Runnable::run, done::complete);
            // get waits at most ROLE_TIMEOUT_SECONDS. A timeout throws TimeoutException, which the
            // catch turns into false, as it does any other failure.
            if (!done.get(ROLE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                CustLog.logWarning("Impl-", TAG, "role " + role + " not given to " + packageName);
                return false;
            }
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "set role " + role + " fail!", e);
            return false;
        }
        // Reached only on success, so the backup never records a role that was not applied. When
        // clearing, packageName is null, and that null is what gets stored.
        BackupDataUtil.setDefaultAppValue(context, backupType, packageName);
        return true;
    }

    @Override
    public String getDefaultBrowser() {
        CoreAppPolicy.getInstance().checkPermission();
        return getRoleHolder(RoleManager.ROLE_BROWSER);
    }

    @Override
    public boolean setDefaultBrowser(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        // Short-circuit: an empty name returns false without touching the role, so a set call
        // cannot clear a default; the clear methods pass null instead.
        return !TextUtils.isEmpty(packageName)
                && setRoleHolder(mContext, RoleManager.ROLE_BROWSER, packageName, "default_app_browser");
    }

    @Override
    public boolean clearDefaultBrowser() {
        CoreAppPolicy.getInstance().checkPermission();
        // Clearing passes a null package, which RoleManager takes as removing the default holder.
        return setRoleHolder(mContext, RoleManager.ROLE_BROWSER, null, "default_app_browser");
    }

    @Override
    public String getDefaultDialer() {
        CoreAppPolicy.getInstance().checkPermission();
        return getRoleHolder(RoleManager.ROLE_DIALER);
    }

    @Override
    public boolean setDefaultDialer(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        return !TextUtils.isEmpty(packageName)
                && setRoleHolder(mContext, RoleManager.ROLE_DIALER, packageName, "default_app_dial");
    }

    @Override
    public boolean clearDefaultDialer() {
        CoreAppPolicy.getInstance().checkPermission();
        return setRoleHolder(mContext, RoleManager.ROLE_DIALER, null, "default_app_dial");
    }

    @Override
    public String getDefaultMessage() {
        CoreAppPolicy.getInstance().checkPermission();
        return getRoleHolder(RoleManager.ROLE_SMS);
    }

    @Override
    public boolean setDefaultMessage(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        return !TextUtils.isEmpty(packageName)
                && setRoleHolder(mContext, RoleManager.ROLE_SMS, packageName, "default_app_message");
    }

    @Override
    public boolean clearDefaultMessage() {
        CoreAppPolicy.getInstance().checkPermission();
        return setRoleHolder(mContext, RoleManager.ROLE_SMS, null, "default_app_message");
    }

    // Mail has no role: the default is the preferred activity for mailto: links.
    private String getMailPackage(PackageManager pm) {
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> activities = new ArrayList<>();
        // Fills the two lists in parallel, so filters.get(i) belongs to activities.get(i); the
        // null package asks for every package's preferences.
        pm.getPreferredActivities(filters, activities, null);
        for (int i = 0; i < filters.size(); i++) {
            IntentFilter filter = filters.get(i);
            // The first preferred filter with SENDTO and the mailto scheme wins, even when later
            // filters also match.
            if (filter.hasAction(Intent.ACTION_SENDTO) && filter.hasDataScheme(MAILTO)) {
                return activities.get(i).getPackageName();
            }
        }
        return null;
    }

    @Override
    public String getDefaultMailMethod() {
        CoreAppPolicy.getInstance().checkPermission();
        // Null when no mailto: preference is set, even if mail apps are installed.
        return getMailPackage(mContext.getPackageManager());
    }

    /**
     * Prefers the package's mailto: activity over the other mail apps. A package without one is
     * refused.
     */
    @Override
    public boolean setDefaultMailMethod(String packageName) {
        CoreAppPolicy.getInstance().checkPermission();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse(MAILTO + ":")), PackageManager.MATCH_DEFAULT_ONLY);
        // The set lists every mail activity found; addPreferredActivity needs the full set that
        // the preference is chosen from.
        ComponentName[] set = new ComponentName[handlers.size()];
        ComponentName chosen = null;
        for (int i = 0; i < set.length; i++) {
            ActivityInfo info = handlers.get(i).activityInfo;
            set[i] = new ComponentName(info.packageName, info.name);
            // If the package has several mail activities, the last one listed is chosen.
            if (packageName.equals(info.packageName)) {
                chosen = set[i];
            }
        }
        if (chosen == null) {
            CustLog.logWarning("Impl-", TAG, "setDefaultMailMethod: no mail activity in " + packageName);
            return false;
        }
        String current = getMailPackage(pm);
        if (current != null) {
            // Clears every preferred activity of the current mail package, not only its mailto:
            // one, so its older preference cannot keep winning over the new one.
            pm.clearPackagePreferredActivities(current);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(MAILTO);
        // The filter matches the query's action, category and scheme, so the preference applies to
        // the same intents the handlers were found for.
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, set, chosen);
        // The mail choice is backed up under default_app_email, like the role-based defaults.
        BackupDataUtil.setDefaultAppValue(mContext, "default_app_email", packageName);
        return true;
    }

    @Override
    public boolean clearDefaultMailMethod() {
        CoreAppPolicy.getInstance().checkPermission();
        PackageManager pm = mContext.getPackageManager();
        String current = getMailPackage(pm);
        if (current != null) {
            pm.clearPackagePreferredActivities(current);
        }
        BackupDataUtil.setDefaultAppValue(mContext, "default_app_email", null);
        // Always true, even when no mail preference existed; the backup value is reset to null
        // either way.
        return true;
    }
}
