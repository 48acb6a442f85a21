/*
 * Runs a persisted periodic job that asks a server whether the device should switch into a
 * restricted business mode, and records the outcome as a digit at the end of a record in a reserve
 * file. scheduleFlashBackJob reads that flag and either cancels the job for
 * FlashBackJobSchedulerService or registers it. Each run of the job reads the flag again and calls
 * checkWithServer for flags 1 and 2. Its callback writes the new flag, may lock the device down
 * and open a settings screen, and then finishes and cancels the job. One shared instance holds the
 * context and the device GUID that every record uses.
 */
package com.oplus.customize.coreapp.service.flashback;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.text.TextUtils;

import reserve.OplusReserveFileAccess;

import cust.core.ConfigStore;
import cust.core.CustLog;

import app.upgrade.UpgradeInfoClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceApplicationManager;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OplusBusinessFlashBackHelper {

    private static final String BREENO_DISABLE_KEY = "breeno_disable_key";
    /**
     * Read once when the class loads; it only decides whether logDebug output is emitted.
     */
    public static final boolean debug = SystemProperties.getBoolean("persist.sys.business.debug", false);
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed helper.
     */
    public static volatile OplusBusinessFlashBackHelper instance = null;
    public Context context;
    /**
     * Fetched once in the constructor and put into every record that writeBusinessFlag builds.
     */
    public String guid;

    public OplusBusinessFlashBackHelper(Context context) {
        this.context = context;
        this.guid = getDeviceGuid();
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static OplusBusinessFlashBackHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OplusBusinessFlashBackHelper.class) {
                if (instance == null) {
                    instance = new OplusBusinessFlashBackHelper(context);
                }
            }
        }
        return instance;
    }

    public static void logDebug(String message) {
        CustLog.logDebugIf("Flashback-", "OplusBusinessFlashBackHelper", message, debug);
    }

    /**
     * Marks the update and settings packages persistent before launching the activity as the
     * system user. NEW_TASK is needed because the stored context need not be an activity.
     */
    public final void startBusinessActivity() {
        logDebug("--> startBusinessActivity");
        addPersistentApps();
        Intent intent = new Intent();
        intent.setAction("wireless.settings.WIFI_ENTERPRISE_CONNECTIVITY");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivityAsUser(intent, UserHandle.SYSTEM);
    }

    /**
     * Looks up the pending job with the fixed id and compares only the service class name. A
     * pending job with that id that targets another class returns false.
     */
    public final boolean isBusinessJobPending(ComponentName componentName) {
        if (componentName == null) {
            return false;
        }
        boolean pending = false;
        JobInfo pendingJob = ((JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(20201109);
        if (pendingJob != null && pendingJob.getId() == 20201109) {
            ComponentName service = pendingJob.getService();
            if (service != null && service.getClassName().equals(componentName.getClassName())) {
                pending = true;
            }
        }
        return pending;
    }

    /**
     * Builds the id provider reflectively and calls getGUID on it. Each of the five caught
     * reflection failures prints a stack trace and returns the initial empty value; other
     * exception types are not caught here.
     */
    public final String getDeviceGuid() {
        String deviceGuid = "";
        try {
            Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = cls.newInstance();
            Method method = cls.getMethod("getGUID", Context.class);
            method.setAccessible(true);
            deviceGuid = (String) method.invoke(provider, this.context);
            return deviceGuid;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return deviceGuid;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return deviceGuid;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return deviceGuid;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return deviceGuid;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return deviceGuid;
        }
    }

    public boolean hasOperatorFeature() {
        boolean hasFeature = false;
        try {
            Class<?> cls = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            // Calls getInstance as a static method, then hasFeature on the returned manager with
            // the feature name.
            Object manager = cls.getDeclaredMethod("getInstance").invoke(null);
            hasFeature = (Boolean) cls.getDeclaredMethod("hasFeature", String.class).invoke(manager, "oplus.business.flashback");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Also covers unboxing a null Boolean result, so any listed failure leaves the result
            // false.
            e.printStackTrace();
        }
        return hasFeature;
    }

    /**
     * writeBusinessFlag rejects any other value, so this code only ever writes the three flags
     * that doFlashBackBusiness branches on.
     */
    public final boolean isValidFlag(int flag) {
        return flag == 0 || flag == 1 || flag == 2;
    }

    public final void addPersistentApps() {
        DeviceApplicationManager appManager = DeviceApplicationManager.getInstance(this.context);
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.add("com.oplus.otaui");
        packageNames.add("com.oplus.ota");
        packageNames.add("com.oplus.wirelesssettings");
        // If no manager is available, nothing is marked persistent.
        if (appManager != null) {
            appManager.addPersistentApp(null, packageNames);
        }
    }

    public boolean isCustomizeVersion() {
        return this.context.getPackageManager().hasSystemFeature("customize.version.my_company");
    }

    /**
     * The order of the checks matters: a cancel decision comes before the pending check, so an
     * existing job is removed instead of kept.
     */
    public void scheduleFlashBackJob() {
        int businessFlag = readBusinessFlag();
        JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName componentName = new ComponentName(this.context, FlashBackJobSchedulerService.class);
        // A customize device rewrites the flag as 1 whatever was read, and a flag of 0 on other
        // devices is written back as 0. In both cases the periodic check ends here.
        int customizeVersion = isCustomizeVersion() ? 1 : 0;
        if (businessFlag == 0 || customizeVersion != 0) {
            CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "already open market version or business version.");
            writeBusinessFlag(customizeVersion);
            if (isBusinessJobPending(componentName)) {
                CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "cancel the business job for it has already runs well");
                jobScheduler.cancel(20201109);
                return;
            }
            return;
        }
        // Scheduling again with the same id would replace the pending job, so an existing
        // registration is left alone.
        if (isBusinessJobPending(componentName)) {
            CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "do not need to register a existed job.");
            return;
        }
        // 28800000 ms gives an eight-hour period, and the persisted job outlives a reboot.
        JobInfo.Builder builder = new JobInfo.Builder(20201109, componentName).setPeriodic(28800000).setMinimumLatency(0).setPersisted(true);
        // The check waits for a non-roaming connection.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING);
        jobScheduler.schedule(builder.build());
    }

    /**
     * The call is enqueued on the HTTP client's own threads. Every path through the callback calls
     * jobFinished once. Transport failures and incomplete or malformed responses ask for a
     * reschedule, while a fully parsed response ends the job.
     */
    public void checkWithServer(final FlashBackJobSchedulerService flashBackJobSchedulerService, final JobParameters jobParameters) {
        // A null call means no request could be built; that case is handled in the else branch
        // below.
        Call serverCall = new UpgradeInfoClient(this.guid, this.context).createCall();
        if (serverCall != null) {
            serverCall.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "Flashback failed: " + e);
                    flashBackJobSchedulerService.jobFinished(jobParameters, true);
                }

                public void onResponse(Call call, Response response) throws IOException {
                    // try-with-resources closes the body on every path, including the early
                    // failure branches.
                    try (ResponseBody respBody = response.body()) {
                        if (!response.isSuccessful()) {
                            CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "checkWithServer response failed throw Exception " + response.code());
                            flashBackJobSchedulerService.jobFinished(jobParameters, true);
                        } else {
                            String responseText = respBody.string();
                            CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "response.body().string() is" + responseText);
                            JSONObject responseJson = JSON.parseObject(responseText);
                            if (responseJson == null) {
                                CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "devCustomizeResponse is null");
                                flashBackJobSchedulerService.jobFinished(jobParameters, true);
                            } else {
                                JSONObject data = responseJson.getJSONObject("data");
                                if (data == null) {
                                    CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "devCustomizeData is null");
                                    flashBackJobSchedulerService.jobFinished(jobParameters, true);
                                } else {
                                    // A missing code makes the comparison below unbox null; the
                                    // resulting exception reaches the catch and asks for a retry.
                                    Integer code = responseJson.getInteger("code");
                                    String message = responseJson.getString("msg");
                                    Boolean customize = data.getBoolean("customize");
                                    Boolean updated = data.getBoolean("updated");
                                    if (customize == null || updated == null) {
                                        CustLog.logDebug("Flashback-", "OplusBusinessFlashBackHelper", "customize or updated is null");
                                        flashBackJobSchedulerService.jobFinished(jobParameters, true);
                                    } else {
                                        // Trace: updated=true and customize=true write flag 1,
                                        // disable the bars and start the activity. updated=true
                                        // with customize=false only writes 1. updated=false writes
                                        // 0.
                                        if (code == 10200) {
                                            if (updated) {
                                                OplusBusinessFlashBackHelper.this.writeBusinessFlag(1);
                                            } else {
                                                OplusBusinessFlashBackHelper.this.writeBusinessFlag(0);
                                            }
                                            if (updated) {
                                                if (customize) {
                                                    OplusBusinessFlashBackHelper.this.disableNaviAndStatusBar();
                                                    OplusBusinessFlashBackHelper.this.startBusinessActivity();
                                                }
                                            }
                                        } else if (code == 10204) {
                                            // This code clears the flag to 0 whatever the two
                                            // booleans hold.
                                            OplusBusinessFlashBackHelper.this.writeBusinessFlag(0);
                                        } else {
                                            CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "response error: code:" + code + " message: " + message);
                                        }
                                        // Any parsed response, even an unknown code, ends and
                                        // cancels the periodic job. Checks resume only if
                                        // scheduleFlashBackJob registers it again, which it skips
                                        // when the flag is 0 or the device is a customize version.
                                        flashBackJobSchedulerService.jobFinished(jobParameters, false);
                                        flashBackJobSchedulerService.cancelBusinessJob();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers errors while reading the body or parsing the JSON; the job asks
                        // for a retry.
                        CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "something seems wrong: " + e);
                        flashBackJobSchedulerService.jobFinished(jobParameters, true);
                    }
                }
            });
        } else {
            // No request could be built: the job ends and the next period tries again.
            flashBackJobSchedulerService.jobFinished(jobParameters, false);
        }
    }

    /**
     * Returns 2 when the reserve file cannot be accessed, is empty or cannot be read, so an
     * unknown state still leads to a server check. A non-digit last character also yields 2,
     * because flag keeps its initial value.
     */
    public int readBusinessFlag() {
        OplusReserveFileAccess fileAccess = OplusReserveFileAccess.getInstance();
        int flag = 2;
        if (fileAccess == null) {
            CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "read business flag failed, manager is null");
            return 2;
        }
        String content = "";
        try {
            // A size of zero or less skips the read, so content stays empty and the method returns
            // 2.
            int fileSize = OplusReserveFileAccess.getInstance().getFileSize("/mnt/vendor/oplusreserve/system/flag/b_flag.cfg");
            if (fileSize > 0) {
                byte[] bytes = fileAccess.readFile("/mnt/vendor/oplusreserve/system/flag/b_flag.cfg", 0, fileSize);
                if (bytes != null) {
                    // The bytes are decoded with the platform default charset, matching getBytes
                    // in writeBusinessFlag.
                    content = new String(bytes);
                }
                logDebug("readOplusFile /mnt/vendor/oplusreserve/system/flag/b_flag.cfg strmes: " + content);
            }
        } catch (Exception e) {
            // Read errors are logged only; the empty content check below then returns 2.
            CustLog.logErrorWithThrowable("Flashback-", "OplusBusinessFlashBackHelper", "getOplusFile error!", e);
        }
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            // The stored record ends with the flag digit.
            String lastChar = String.valueOf(content.charAt(content.length() - 1));
            // For example, a record "S1G1" ends in '1' and yields flag 1.
            flag = Integer.parseInt(lastChar);
            logDebug("readBusinessFlag: " + content + " flag: " + flag);
            return flag;
        } catch (Exception e) {
            CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "exception: " + e);
            return flag;
        }
    }

    /**
     * Builds the record as serial, then GUID, then the flag digit. For example, serial "S1", GUID
     * "G" and flag 0 give "S1G0", and readBusinessFlag takes only its last character.
     */
    public void writeBusinessFlag(int flag) {
        if (!isValidFlag(flag)) {
            CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "write flag " + flag + " error!");
            return;
        }
        // The fallback keeps the record non-empty when the serial property is unset.
        String serial = SystemProperties.get("ro.serialno", "00000000");
        String record = serial + this.guid + flag;
        OplusReserveFileAccess fileAccess = OplusReserveFileAccess.getInstance();
        if (fileAccess == null) {
            CustLog.logError("Flashback-", "OplusBusinessFlashBackHelper", "write business flag failed, manager is null");
            return;
        }
        byte[] bytes = record.getBytes();
        try {
            // Writes from offset 0 and passes the record's byte count as both size arguments.
            fileAccess.writeFile(bytes.length, "/mnt/vendor/oplusreserve/system/flag/b_flag.cfg", 0, false, bytes.length, bytes);
            logDebug("writeOplusFile /mnt/vendor/oplusreserve/system/flag/b_flag.cfg message=" + record);
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Flashback-", "OplusBusinessFlashBackHelper", "writeOplusBusinessFile error!", e);
        }
        // Logged even when the write above failed.
        logDebug("writeBusinessFlag: " + record + "serial: " + serial + " flag: " + flag);
    }

    /**
     * Disables ADB, the status bar expand panel and the navigation bar, then sets two stored
     * markers. The flashback_disable_set marker is what resetNaviAndStatusBar checks before it
     * undoes anything.
     */
    public final void disableNaviAndStatusBar() {
        logDebug("disableNaviAndStatuBar:");
        DeviceRestrictionManager restrictionManager = DeviceRestrictionManager.getInstance(this.context);
        restrictionManager.setAdbDisabled(null, true);
        restrictionManager.setStatusBarExpandPanelDisabled(null, true);
        restrictionManager.setNavigationBarDisabled(true);
        // BREENO_DISABLE_KEY is stored as "1" here and set back to "0" by resetNaviAndStatusBar.
        ConfigStore.setValue(BREENO_DISABLE_KEY, "1");
        ConfigStore.setValue("flashback_disable_set", "1");
    }

    public void resetNaviAndStatusBar() {
        logDebug("reset NaviAndStatusBar.");
        // Without the marker set to "1", the restrictions were not applied by
        // disableNaviAndStatusBar, so they are left as they are.
        if (!"1".equals(ConfigStore.getValue("flashback_disable_set"))) {
            return;
        }
        DeviceRestrictionManager restrictionManager = DeviceRestrictionManager.getInstance(this.context);
        restrictionManager.setAdbDisabled(null, false);
        restrictionManager.setStatusBarExpandPanelDisabled(null, false);
        restrictionManager.setNavigationBarDisabled(false);
        ConfigStore.setValue(BREENO_DISABLE_KEY, "0");
        // Clearing the marker makes a second reset a no-op until disableNaviAndStatusBar runs
        // again.
        ConfigStore.setValue("flashback_disable_set", "0");
    }
}
