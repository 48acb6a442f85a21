/*
 * Sets up the core app when the service is created. It loads certificate packages into
 * CoreAppPolicy, publishes a CoreAppService binder in the system service registry, runs init-time
 * and system-ready config, and resets the navigation and status bars through the flashback helper.
 * It then defers boot-wizard config until device provisioning and registers its own package as
 * persistent. Clients that bind get the same CoreAppService object that was published, and dump
 * prints the config manager's state.
 */
package com.oplus.customize.coreapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import android.os.customize.OplusCustomizePackageManager;
import android.provider.Settings;

import cust.core.CustLog;

import coreapp.manager.CoreAppService;
import com.oplus.customize.coreapp.service.flashback.OplusBusinessFlashBackHelper;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceApplicationManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigManager;

public class InitService extends Service {

    /**
     * Created in startCoreAppService during onCreate and returned by onBind, so it is null until
     * onCreate has run.
     */
    public CoreAppService coreAppBinder;

    public final boolean isDeviceProvisioned(Context context) {
        // A missing setting reads as 0, so the device counts as unprovisioned until the global
        // flag holds a non-zero value.
        return   (Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0)) != 0;
    }

    /**
     * When the device is already provisioned, this returns without calling startConfigManager. The
     * boot-wizard-complete config therefore runs from here only if provisioning finishes after the
     * service starts.
     */
    public final void waitForDeviceProvisioned(Context context) {
        if (isDeviceProvisioned(context)) {
            CustLog.logDebug("Common-", "InitService", "DeviceProvisioned is = " + isDeviceProvisioned(context));
            return;
        }
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // The value is re-checked because onChange can fire without provisioning being
                // set. The observer unregisters itself after the first success, so startConfigManager
                // runs once.
                if (isDeviceProvisioned(context)) {
                    CustLog.logDebug("Common-", "InitService", "Observer DeviceProvisioned is = " + isDeviceProvisioned(context));
                    startConfigManager();
                    context.getContentResolver().unregisterContentObserver(this);
                }
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED),
                false,
                observer
        );
    }

    @Override
    public IBinder onBind(Intent intent) {
        CustLog.logInfo("Common-", "InitService", "onBind");
        return coreAppBinder;
    }

    @Override
    public void onCreate() {
        CustLog.logDebug("Common-", "InitService", "onCreate");
        super.onCreate();
        // Steps run in sequence on the main thread. Certificate packages are loaded into
        // CoreAppPolicy before the binder is created and registered, and boot-wizard config is
        // only scheduled after init-time and system-ready config have run.
        registerCertificatePackages();
        startCoreAppService();
        initConfigManager();
        runFlashbackCheck();
        waitForDeviceProvisioned(getApplicationContext());
        addSelfToPersistentApps();
    }

    public final void registerCertificatePackages() {
        Map containOplusCertificatePackages;
        OplusCustomizePackageManager instance = OplusCustomizePackageManager.getInstance(this);
        Map hashMap = new HashMap<>();
        // Without an OplusCustomizePackageManager an empty map is loaded, so CoreAppPolicy still
        // receives a non-null map.
        if (instance == null) {
            containOplusCertificatePackages = hashMap;
        } else {
            containOplusCertificatePackages = instance.getContainOplusCertificatePackages();
        }
        CoreAppPolicy.getInstance().loadCertificatePackages(this, containOplusCertificatePackages, 667);
    }

    public final void startCoreAppService() {
        CustLog.logDebug("Common-", "InitService", "startOplusCoreAppService in");
        coreAppBinder = new CoreAppService(getApplicationContext());
        // Registers the binder under the name opluscoreappservice, and lookups through
        // ServiceManager must use that exact string.
        ServiceManager.addService("opluscoreappservice", coreAppBinder);
        CustLog.logDebug("Common-", "InitService", "startOplusCoreAppService out");
    }

    public final void initConfigManager() {
        CustLog.logDebug("Common-", "InitService", "startConfigManager");
        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
        // Init-service config runs before system-ready config.
        configManager.execConfigAtInitService();
        configManager.execConfigAtSystemReady();
    }

    public final void startConfigManager() {
        CustLog.logDebug("Common-", "InitService", "startConfigManager");
        // Called only from the provisioning observer in waitForDeviceProvisioned, so on a device
        // that is already provisioned this class never calls it.
        ConfigManager.getInstance(getApplicationContext()).execConfigAtBootWizardComplete();
    }

    public final void runFlashbackCheck() {
        OplusBusinessFlashBackHelper helper = OplusBusinessFlashBackHelper.getInstance(getApplicationContext());
        helper.resetNaviAndStatusBar();
    }

    public final void addSelfToPersistentApps() {
        String label = "OplusCustomizeProtectService";
        String packageName = getPackageName();
        CustLog.logDebug("Common-", "InitService", "add " + packageName + " to persistent app, label is " + label);
        DeviceApplicationManager mdmManager = DeviceApplicationManager.getInstance(getApplicationContext());
        // List.of gives an immutable single-item list holding this package, and null is passed as
        // the first argument, as in the other manager calls here.
        mdmManager.addPersistentApp(null, List.of(packageName), label);
    }


    @Override
    public void onDestroy() {
        CustLog.logDebug("Common-", "InitService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CustLog.logInfo("Common-", "InitService", "onStartCommand start");
        // Only logs, then returns the start mode from the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Writes a header line, then lets ConfigManager print its own state to the same writer.
        writer.println("---dump InitService---");
        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
        configManager.dump(writer);
    }
}
