/*
 * Runs InitService's boot sequence and the BOOT_COMPLETED broadcast, with the data directory
 * redirected to a temporary folder. It then checks the config worker, the flashback job, the OTA
 * package folder and the launch of the kiosk app that an admin allowed. setUp resets the
 * ConfigManager and flashback helper singletons, so each test builds them for its own application,
 * and registers the kiosk activity as a launcher entry. The two tests differ in provisioning, the
 * OTA flag and the stored business flag.
 */
package com.oplus.customize.coreapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;

import app.config.ConfigManager;
import app.coreapp.CoreAppService;
import app.cytatia.IDeviceApplicationManager;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.customize.coreapp.service.InitService;
import com.oplus.customize.coreapp.service.flashback.FlashBackJobSchedulerService;
import com.oplus.customize.coreapp.service.flashback.OplusBusinessFlashBackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {testutil.ShadowServiceManager.class, BootCompleteReceiverTest.ShadowDataDirectory.class})
public class BootCompleteReceiverTest {
    // Package of the app that the admin allows to run and that the tests expect to be launched.
    private static final String KIOSK = "com.example.kiosk";

    /** The device's data partition, in a temporary folder. */
    @Implements(Environment.class)
    public static class ShadowDataDirectory extends ShadowEnvironment {
        /**
         * Set in setUp before anything reads it. It is static because the shadow method is static.
         */
        static File dataDirectory;

        @Implementation
        protected static File getDataDirectory() {
            return dataDirectory;
        }
    }

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Application app;
    private File otaPackage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowDataDirectory.dataDirectory = data.getRoot();
        // A file inside data/ota_package/custom. The first test expects the whole custom folder to
        // be gone, and the second expects the file to be kept.
        otaPackage = new File(data.getRoot(), "ota_package/custom/update.zip");
        otaPackage.getParentFile().mkdirs();
        otaPackage.createNewFile();
        // Cleared so that singletons from an earlier test, built for another application, are not
        // reused.
        ConfigManager.instance = null;
        OplusBusinessFlashBackHelper.instance = null;
        // The flashback code is enabled through this feature before any boot runs.
        OplusFeatureConfigManager.getInstance().enableFeature("oplus.business.flashback");
        ComponentName main = new ComponentName(KIOSK, KIOSK + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter makes the kiosk's Main activity a launchable entry point of its
        // package.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The system starts the service; an admin allows the kiosk app; then BOOT_COMPLETED. */
    private void boot() throws Exception {
        Robolectric.buildService(InitService.class).create();
        // The INIT_SERVICE phase may clear stored policies; the admin comes after it.
        shadowOf(ConfigManager.getInstance(app).workerThread.getLooper()).idle();
        IDeviceApplicationManager apps = IDeviceApplicationManager.Stub.asInterface(CoreAppService.Stub
                .asInterface(ServiceManager.getService("opluscoreappservice"))
                .getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceApplicationManager"));
        // Set through the DeviceApplicationManager binder obtained from the core service, after
        // the init phase has run.
        apps.addAllowedRunningApp(new ArrayList<>(List.of(KIOSK)));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Drains the main looper so the receiver handles BOOT_COMPLETED before boot() returns.
        ShadowLooper.idleMainLooper();
    }

    private JobInfo flashbackJob() {
        // Uses the flashback job's id. A null result means no such job is pending.
        return app.getSystemService(JobScheduler.class).getPendingJob(20201109);
    }

    @Test
    public void bootRunsPhaseSchedulesFlashbackDeletesOtaPackageAndLaunchesAllowedApp() throws Exception {
        // Provisioned, OTA just applied, business flag 2: the case in which every boot action is
        // expected.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SystemProperties.set("sys.oplus.ota_updated", "true");
        OplusBusinessFlashBackHelper.getInstance(app).writeBusinessFlag(2);

        boot();

        // A provisioned device's worker quits after the BOOT_COMPLETE phase.
        ConfigManager.getInstance(app).workerThread.join(10000);
        assertFalse(ConfigManager.getInstance(app).workerThread.isAlive());
        // The job runs FlashBackJobSchedulerService and repeats periodically.
        assertEquals(FlashBackJobSchedulerService.class.getName(), flashbackJob().getService().getClassName());
        assertTrue(flashbackJob().isPeriodic());
        // The parent folder is checked, so the deletion covers the OTA folder itself and not just
        // the file.
        assertFalse(otaPackage.getParentFile().exists());
        assertEquals(KIOSK, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void launchWaitsForProvisioningAndSettledDevicesGetNoJob() throws Exception {
        // Unprovisioned, no OTA, flag 0: no job is scheduled, the package stays, and the launch
        // waits.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        SystemProperties.set("sys.oplus.ota_updated", "false");
        OplusBusinessFlashBackHelper.getInstance(app).writeBusinessFlag(0);

        boot();

        assertNull(flashbackJob());
        assertTrue(otaPackage.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Setting provisioning to 1 and draining the main looper is enough to trigger the delayed
        // launch.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(KIOSK, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Launched once: later changes of the setting start nothing.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 2);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A customized build records flag 1 and gets no job either.
        OplusBusinessFlashBackHelper.getInstance(app).writeBusinessFlag(2);
        shadowOf(app.getPackageManager()).setSystemFeature("customize.version.my_company", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNull(flashbackJob());
        // The stored flag 2 was replaced by 1 during the repeated boot broadcast.
        assertEquals(1, OplusBusinessFlashBackHelper.getInstance(app).readBusinessFlag());
    }
}
