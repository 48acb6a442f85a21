/*
 * Drives configuration through the boot phases on one foreground HandlerThread named
 * "config-worker". Each execConfigAt* call replaces any pending message of its kind with a new
 * one, so phase work runs serially on that thread. INIT_SERVICE parses interface configs into the
 * cache, runs that phase's features, then syncs the partition dates and broadcasts if any
 * partition changed. Later phases only run their own features. After BOOT_COMPLETE the thread
 * quits if the device is provisioned; otherwise the quit waits until BOOTWIZARD_COMPLETE.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemProperties;
import android.provider.Settings;

import phase.ConfigPhase;
import cust.core.CustLog;

import java.io.PrintWriter;

public class ConfigManager {
    /**
     * Message codes for the four phases; their values only need to be distinct.
     */
    private static final int MSG_CODE_EXEC_AT_INITSERVICE = 2020;
    private static final int MSG_CODE_EXEC_AT_SYSTEMREADY = 2021;
    private static final int MSG_CODE_EXEC_AT_BOOTCOMPLETE = 2022;
    private static final int MSG_CODE_EXEC_AT_BOOTWIZARDCOMPLETE = 2023;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ConfigManager instance = null;
    public final Context context;
    public final ConfigCache configCache;
    public final FeatureConfigParser parser;
    public final ConfigExecutor executor;
    public ConfigHandler handler;
    public HandlerThread workerThread;
    /**
     * Set and read only inside handleMessage, which runs on the worker thread, so it needs no
     * locking.
     */
    public boolean quitPending = false;

    /**
     * Only the context of the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static ConfigManager getInstance( final Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public final class ConfigHandler extends Handler {
        public ConfigHandler( final Looper looper) {
          super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            CustLog.logInfo("ConfigManager-", "ConfigManager", "handle message: " + msg.what);
            switch (msg.what) {
                case MSG_CODE_EXEC_AT_INITSERVICE:
                    // Parsing must come first: it clears the cache, refreshes the partition flags
                    // and fills the entries that the executor then runs. Syncing comes last, so
                    // the stored dates advance only after the INIT_SERVICE features have run.
                    startConfigParser(FeatureConfigParser.FeatureType.INTERFACE_FEATURE);
                    startRunConfigExecutor(ConfigPhase.INIT_SERVICE);
                    checkComponentUpdate();
                    return;
                case MSG_CODE_EXEC_AT_SYSTEMREADY:
                    startRunConfigExecutor(ConfigPhase.SYSTEM_READY);
                    return;
                case MSG_CODE_EXEC_AT_BOOTCOMPLETE:
                    startRunConfigExecutor(ConfigPhase.BOOT_COMPLETE);
                    // device_provisioned is nonzero once setup has finished, so no
                    // BOOTWIZARD_COMPLETE work remains to wait for.
                    if (Settings.Global.getInt(context.getContentResolver(), "device_provisioned", 0) != 0) {
                        quitWorkerThread();
                        return;
                    } else {
                        CustLog.logError("ConfigManager-", "ConfigManager", "let's do HandlerThread quit work after bootwizard complete.");
                        quitPending = true;
                        return;
                    }
                // If this arrives while quitPending is false, for example before BOOT_COMPLETE,
                // the features run but the thread stays alive for the BOOT_COMPLETE message.
                case MSG_CODE_EXEC_AT_BOOTWIZARDCOMPLETE:
                    startRunConfigExecutor(ConfigPhase.BOOTWIZARD_COMPLETE);
                    if (quitPending) {
                        quitWorkerThread();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Reads the mask computed by onConfigTypeChanged during startConfigParser; called before
     * parsing, it would see the initial 0 and do nothing.
     */
    public final void checkComponentUpdate() {
        if (configCache.hasComponentFlag()) {
            configCache.syncComponentFlags();
            sendComponentUpdateBroadcast();
        }
    }

    public final void quitWorkerThread() {
        if (workerThread != null) {
            CustLog.logError("ConfigManager-", "ConfigManager", "do HandlerThread quit work.");
            // quitSafely lets messages that are already due finish, then stops the looper; later
            // sends to the handler are not delivered.
            workerThread.quitSafely();
        }
    }

    public ConfigManager( final Context context) {
        this.context = context;
        this.configCache = ConfigCache.getInstance();
        this.parser = new FeatureConfigParser(context);
        this.executor = ConfigExecutor.getInstance(context);
        // If initHandler cannot get a looper, handler stays null, and every execConfigAt* call
        // logs an error and returns.
        this.handler = initHandler();
    }

    public void dump(final PrintWriter pw) {
        if (configCache != null) {
            configCache.dump(pw);
        }
        if (executor != null) {
            executor.dump(pw);
        }
        pw.println("persist.sys.coreapp.debug: " + SystemProperties.get("persist.sys.coreapp.debug"));
    }

    public void execConfigAtBootComplete() {
        if (this.handler == null) {
            CustLog.logError("ConfigManager-", "ConfigManager", "execConfigAtBootComplete null handler");
            return;
        }
        // Removing a pending message of the same kind first means a burst of calls runs the phase
        // once.
        if (this.handler.hasMessages(MSG_CODE_EXEC_AT_BOOTCOMPLETE)) {
            this.handler.removeMessages(MSG_CODE_EXEC_AT_BOOTCOMPLETE);
        }
        this.handler.sendEmptyMessage(MSG_CODE_EXEC_AT_BOOTCOMPLETE);
    }

    public void execConfigAtBootWizardComplete() {
        if (this.handler == null) {
            CustLog.logError("ConfigManager-", "ConfigManager", "execConfigAtBootWizardComplete null handler");
            return;
        }
        if (this.handler.hasMessages(MSG_CODE_EXEC_AT_BOOTWIZARDCOMPLETE)) {
            this.handler.removeMessages(MSG_CODE_EXEC_AT_BOOTWIZARDCOMPLETE);
        }
        this.handler.sendEmptyMessage(MSG_CODE_EXEC_AT_BOOTWIZARDCOMPLETE);
    }

    public void execConfigAtInitService() {
        if (this.handler == null) {
            CustLog.logError("ConfigManager-", "ConfigManager", "execConfigAtInitService null handler");
            return;
        }
        if (this.handler.hasMessages(MSG_CODE_EXEC_AT_INITSERVICE)) {
            this.handler.removeMessages(MSG_CODE_EXEC_AT_INITSERVICE);
        }
        this.handler.sendEmptyMessage(MSG_CODE_EXEC_AT_INITSERVICE);
    }

    public void execConfigAtSystemReady() {
        if (this.handler == null) {
            CustLog.logError("ConfigManager-", "ConfigManager", "execConfigAtSystemReady null handler");
            return;
        }
        if (this.handler.hasMessages(MSG_CODE_EXEC_AT_SYSTEMREADY)) {
            this.handler.removeMessages(MSG_CODE_EXEC_AT_SYSTEMREADY);
        }
        this.handler.sendEmptyMessage(MSG_CODE_EXEC_AT_SYSTEMREADY);
    }

    /**
     * HandlerThread.getLooper blocks until the started thread has prepared its looper, and returns
     * null if the thread is no longer alive.
     */
    public final ConfigHandler initHandler() {
        if (this.handler == null) {
            this.workerThread = new HandlerThread("config-worker", Process.THREAD_PRIORITY_FOREGROUND);
            this.workerThread.start();
            Looper looper = this.workerThread.getLooper();
            if (looper != null) {
                this.handler = new ConfigHandler(looper);
            }
        }
        return this.handler;
    }

    @SuppressLint({"WrongConstant"})
    public final void sendComponentUpdateBroadcast() {
        if (context != null) {
            CustLog.logInfo("ConfigManager-", "ConfigManager", "send component update broadcast");
            Intent intent = new Intent("oplus.intent.action.MDM_COMPONENT_UPDATE");
            // Includes receivers in background apps, which implicit broadcasts would otherwise
            // skip.
            intent.setFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND);
            context.sendBroadcast(intent);
        }
    }

    /**
     * onConfigTypeChanged runs before loadConfigs because addInterfaceConfig checks the freshly
     * computed flags to decide whether to keep "once" entries.
     */
    public final void startConfigParser(FeatureConfigParser.FeatureType featureType) {
        CustLog.logInfo("ConfigManager-", "ConfigManager",
                "startConfigParser start type: " + featureType.name());
        this.configCache.onConfigTypeChanged(featureType);
        this.parser.loadConfigs(featureType);
        CustLog.logInfo("ConfigManager-", "ConfigManager", "startConfigParser finish");
    }

    /**
     * Runs synchronously on the calling (worker) thread; every dispatched feature has been invoked
     * when this returns.
     */
    public final void startRunConfigExecutor(ConfigPhase phase) {
        CustLog.logInfo("ConfigManager-", "ConfigManager", "startRunConfigExecutor start phase: " + phase);
        this.executor.executeAtPhase(this.configCache, phase);
        CustLog.logInfo("ConfigManager-", "ConfigManager", "startRunConfigExecutor finish");
    }
}
