/*
 * Tests that creating InitService publishes the core binder through the shadowed ServiceManager,
 * runs the configuration phases on the ConfigManager worker thread and adds its own package to the
 * persistent apps. They also check how the service follows the device-provisioned setting. Each
 * test clears the ConfigManager and flashback-helper singletons first, so the service builds new
 * ones. phases() runs the worker's queue and then reads back from the log which phases were
 * started.
 */
package com.oplus.customize.coreapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.ServiceManager;
import android.provider.Settings;

import app.config.ConfigManager;
import app.coreapp.CoreAppService;
import app.cytatia.IDeviceApplicationManager;
import com.oplus.customize.coreapp.service.flashback.OplusBusinessFlashBackHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class InitServiceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static singletons would otherwise carry a ConfigManager, with its worker thread,
        // over from an earlier test, and getInstance would return it instead of building one for
        // this service.
        ConfigManager.instance = null;
        OplusBusinessFlashBackHelper.instance = null;
    }

    /** The configuration phases the worker has run so far, in order. */
    private List<String> phases() {
        // The worker is idled only while its thread is alive. The log is read either way, so
        // phases that already ran are still counted.
        ShadowLooper worker = shadowOf(ConfigManager.getInstance(app).workerThread.getLooper());
        if (ConfigManager.getInstance(app).workerThread.isAlive()) {
            worker.idle();
        }
        List<String> phases = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustCoreApp-ConfigManager-ConfigManager")) {
            // Each phase start is logged as the fixed prefix plus the phase name, so
            // "startRunConfigExecutor start phase: SYSTEM_READY" becomes "SYSTEM_READY".
            if (item.msg.startsWith("startRunConfigExecutor start phase: ")) {
                phases.add(item.msg.substring("startRunConfigExecutor start phase: ".length()));
            }
        }
        return phases;
    }

    @Test
    public void createPublishesBinderRunsPhasesAndTurnsPersistent() throws Exception {
        // The device is already provisioned when the service is created, so BOOTWIZARD_COMPLETE
        // does not appear in the phases below. The other test gets it only from a change in
        // provisioning.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);

        InitService service = Robolectric.buildService(InitService.class).create().get();

        IBinder binder = ServiceManager.getService("opluscoreappservice");
        // The binder registered under "opluscoreappservice" is the very object onBind hands out,
        // not a second instance.
        assertSame(binder, service.onBind(new Intent()));
        assertEquals(List.of("INIT_SERVICE", "SYSTEM_READY"), phases());
        CoreAppService core = CoreAppService.Stub.asInterface(binder);
        IDeviceApplicationManager apps = IDeviceApplicationManager.Stub.asInterface(
                core.getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceApplicationManager"));
        // Creating the service puts the app's own package on the persistent list of the
        // application manager it exposes.
        assertTrue(apps.getPersistentApp().contains(app.getPackageName()));
        // A manager name that the core service does not know gives null rather than an error.
        assertNull(core.getService("com.oplus.customize.coreapp.service.mdmimpl.NoSuchManager"));
        StringWriter dump = new StringWriter();
        service.dump(null, new PrintWriter(dump), new String[0]);
        assertTrue(dump.toString().startsWith("---dump InitService---"));
        assertTrue(dump.toString().contains("FeatureMethods:"));
        StringWriter version = new StringWriter();
        ((coreapp.manager.CoreAppService) binder).dump(null, new PrintWriter(version), new String[]{"version"});
        assertEquals("1.0", version.toString().trim());
    }

    @Test
    public void bootWizardPhaseRunsOnceProvisioningEnds() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        // The service is created before the device is provisioned, so the boot-wizard phase has to
        // wait.
        Robolectric.buildService(InitService.class).create();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("INIT_SERVICE", "SYSTEM_READY"), phases());

        // The change reaches the service on the main looper. phases() then runs the worker, so the
        // third phase appears only after this flip.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("INIT_SERVICE", "SYSTEM_READY", "BOOTWIZARD_COMPLETE"), phases());
    }
}
