/*
 * Handles a broadcast by running four start-up jobs in a fixed order: boot-time config, an
 * operator-only flashback job, removal of a custom OTA package after an update, and launching the
 * first allowed running app for the system user. The action only decides whether a boot log line
 * is written, and the jobs run for any intent, including null. Every job except the OTA cleanup
 * takes the application context.
 */
package com.oplus.customize.coreapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.customize.OplusCustomizeManager;
import android.provider.Settings;

import cust.core.CustLog;

import com.oplus.customize.coreapp.service.flashback.OplusBusinessFlashBackHelper;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceApplicationManager;

import java.io.File;
import java.util.List;

import app.config.ConfigManager;

public class BootCompleteReceiver extends BroadcastReceiver {

    /**
     * Deletes depth-first, because a directory can be deleted only once it is empty. The result
     * covers only the given path: failures on children are not returned, but they leave the parent
     * non-empty, so its delete returns false. A path that does not exist returns false.
     */
    public final boolean deleteRecursively(File file) {
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    deleteRecursively(subFile);
                }
            }
            return file.delete();
        }
        return false;
    }

    public final void deleteOtaPackage() {
        boolean isUpdated = false;
        // Where isOTAUpdated is missing, the NoSuchMethodError is logged and isUpdated stays
        // false, so no files are deleted.
        try {
            isUpdated = OplusCustomizeManager.getInstance().isOTAUpdated();
        } catch (NoSuchMethodError e) {
            CustLog.logInfo("Impl-", "BootCompleteReceiver", e.toString());
        }
        CustLog.logInfo("Impl-", "BootCompleteReceiver", "deleteOTAPackage isUpdated=" + isUpdated);
        if (!isUpdated) {
            return;
        }

        // Resolves to the data directory plus ota_package/custom, which is deleted as a whole tree
        // when it exists.
        File updateFile = new File(Environment.getDataDirectory() + File.separator
                + "ota_package" + File.separator + "custom");
        boolean exists = updateFile.exists();
        CustLog.logInfo("Impl-", "BootCompleteReceiver", "deleteOTAPackage updateFile.exists()=" + exists);

        if (exists) {
            boolean result = deleteRecursively(updateFile);
            CustLog.logInfo("Impl-", "BootCompleteReceiver", "deleteOTAPackage deleteFiles result=" + result);
        }
    }

    public final void runFlashback(Context context) {
        OplusBusinessFlashBackHelper helper = OplusBusinessFlashBackHelper.getInstance(context);
        // The job is scheduled only when the helper reports the operator feature; otherwise this
        // does nothing.
        if (helper.hasOperatorFeature()) {
            helper.scheduleFlashBackJob();
        }
    }

    public final void initConfigManager(Context context) {
        ConfigManager.getInstance(context).execConfigAtBootComplete();
    }

    // Launches the first allowed running app, waiting for device provisioning if needed.
    public final void launchFirstAllowedApp(Context context) {
        if (context == null) {
            return;
        }
        if (!context.getUser().isSystem()) {
            return;
        }
        DeviceApplicationManager deviceApplicationManager = DeviceApplicationManager.getInstance(context);
        if (deviceApplicationManager == null) {
            return;
        }
        List<String> allowedApps = deviceApplicationManager.getAllowedRunningApp();
        // Only the first entry of the allowed list is launched. If that app has no launch intent,
        // nothing is started and the next entry is not tried.
        if (allowedApps.isEmpty()) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(allowedApps.get(0));
        if (intent != null) {
            // NEW_TASK is needed because the activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0) {
                context.startActivity(intent);
            } else {
                context.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED),
                        false,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                            @Override
                            public void onChange(boolean selfChange) {
                                // The setting is read again because a change notification alone
                                // does not mean it is non-zero. After starting the app the
                                // observer unregisters itself, so the launch happens once.
                                if (Settings.Global.getInt(context.getContentResolver(),
                                        Settings.Global.DEVICE_PROVISIONED,
                                        0) != 0) {
                                    context.startActivity(intent);
                                    context.getContentResolver().unregisterContentObserver(this);
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                CustLog.logInfo("Common-", "BootCompleteReceiver", "receive BOOT_COMPLETED broadcast");
            }
        }
        Context appContext = context.getApplicationContext();
        initConfigManager(appContext);
        runFlashback(appContext);
        deleteOtaPackage();
        launchFirstAllowedApp(appContext);
    }
}
