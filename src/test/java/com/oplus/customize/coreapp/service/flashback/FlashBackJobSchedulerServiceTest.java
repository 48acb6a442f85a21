/*
 * Tests the flashback job against a local UpgradeServer. setUp points the "grom_product_url"
 * system setting at that server, fixes the device's ANDROID_ID, enables the flashback feature,
 * clears the singletons, creates InitService and drains its worker. After that the helper and the
 * restriction manager are ready. runJob starts the job the way the scheduler would, then waits on
 * the job thread until jobFinished is called, and returns the shadow so the test can check whether
 * a retry was asked for. The tests trace how the stored business flag and the server's answer lead
 * to the new flag, the lock-down, and its lifting on the next service start.
 */
package com.oplus.customize.coreapp.service.flashback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.provider.Settings;

import app.config.ConfigManager;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.customize.coreapp.service.InitService;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLooper;

import standin.UpgradeServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class FlashBackJobSchedulerServiceTest {
    /**
     * The same value is written as ANDROID_ID and registered on the server, so the server's lookup
     * for this device finds the entry.
     */
    private static final String DEVICE_ID = "5a1e0b0c0d0e0f10";
    private Application app;
    private UpgradeServer server;
    private OplusBusinessFlashBackHelper helper;
    private DeviceRestrictionManager restrictions;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        server = new UpgradeServer();
        // The URL belongs to this server instance. A replaced server has to be written here again,
        // as the second test does.
        Settings.System.putString(app.getContentResolver(), "grom_product_url", server.url());
        ConfigManager.instance = null;
        OplusBusinessFlashBackHelper.instance = null;
        OplusFeatureConfigManager.getInstance().enableFeature("oplus.business.flashback");
        Robolectric.buildService(InitService.class).create();
        // The configuration phases run before the helper and the restrictions are used, so the job
        // starts from a fully initialised service.
        shadowOf(ConfigManager.getInstance(app).workerThread.getLooper()).idle();
        helper = OplusBusinessFlashBackHelper.getInstance(app);
        restrictions = DeviceRestrictionManager.getInstance(app);
        // Both restrictions start switched off, so the later checks show that the job itself
        // turned them on.
        restrictions.setAdbDisabled(null, false);
        restrictions.setNavigationBarDisabled(false);
    }

    @After
    public void tearDown() {
        // Stops whichever server is current. The second test swaps in a new server after stopping
        // the first.
        server.stop();
    }

    /** The scheduler runs the flashback job; returns the service once it called jobFinished. */
    private ShadowJobService runJob() throws InterruptedException {
        FlashBackJobSchedulerService service = Robolectric.buildService(FlashBackJobSchedulerService.class).create().get();
        // 20201109 is the job id; the first test checks that no job is left pending under it. true
        // means the job goes on working on another thread.
        assertTrue(service.onStartJob(new JobParameters(null, null, 20201109, null, null, null, 0,
                false, false, false, null, null, null)));
        // Polls for at most 200 × 50 ms = 10 s. The assertion after the loop fails the test if the
        // job has not finished by then.
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        return shadowOf(service);
    }

    @Test
    public void customizedUpdatedDeviceIsLockedDownUntilNextStart() throws Exception {
        // The device is registered with both flags true, the case the test name calls customized
        // and updated.
        server.addBusinessDevice(DEVICE_ID, true, true);
        // A stored flag of 2 sends the job to ask the server. After a positive answer the flag is
        // 1.
        helper.writeBusinessFlag(2);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot-completed broadcast is delivered on the main looper before the job runs.
        ShadowLooper.idleMainLooper();

        // A completed lock-down needs no retry.
        assertFalse(runJob().getIsRescheduleNeeded());

        assertEquals(1, helper.readBusinessFlag());
        // After a successful run nothing is left scheduled under the flashback job's id.
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(20201109));
        assertTrue(restrictions.isAdbDisabled(null));
        assertTrue(restrictions.isNavigationBarDisabled());
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "statusbar_expand_disable", 0));
        // Besides setting the restrictions, the lock-down starts the enterprise Wi-Fi connectivity
        // activity.
        assertEquals("wireless.settings.WIFI_ENTERPRISE_CONNECTIVITY", shadowOf(app).getNextStartedActivity().getAction());

        // The next start of the service lifts what the flashback set.
        Robolectric.buildService(InitService.class).create();
        assertFalse(restrictions.isAdbDisabled(null));
        assertFalse(restrictions.isNavigationBarDisabled());
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "statusbar_expand_disable", 0));
        // Once lifted, a start leaves a restriction that an admin set alone.
        restrictions.setAdbDisabled(null, true);
        Robolectric.buildService(InitService.class).create();
        assertTrue(restrictions.isAdbDisabled(null));
    }

    @Test
    public void flagAndServerAnswerDecideTheStoredFlag() throws Exception {
        server.addBusinessDevice(DEVICE_ID, true, true);
        // Flag 0: settled, the server is not asked.
        helper.writeBusinessFlag(0);
        assertFalse(runJob().getIsRescheduleNeeded());
        assertEquals(0, helper.readBusinessFlag());

        // 10200, not updated: flag 0, nothing locked.
        server.addBusinessDevice(DEVICE_ID, true, false);
        helper.writeBusinessFlag(2);
        assertFalse(runJob().getIsRescheduleNeeded());
        assertEquals(0, helper.readBusinessFlag());
        // A negative answer leaves adb unlocked as well as setting the flag to 0.
        assertFalse(restrictions.isAdbDisabled(null));

        // Server unreachable: the flag stays and the job asks for a retry.
        helper.writeBusinessFlag(1);
        server.stop();
        assertTrue(runJob().getIsRescheduleNeeded());
        assertEquals(1, helper.readBusinessFlag());

        // 10204, no business device: flag 0.
        server = new UpgradeServer();
        Settings.System.putString(app.getContentResolver(), "grom_product_url", server.url());
        assertFalse(runJob().getIsRescheduleNeeded());
        assertEquals(0, helper.readBusinessFlag());
    }
}
