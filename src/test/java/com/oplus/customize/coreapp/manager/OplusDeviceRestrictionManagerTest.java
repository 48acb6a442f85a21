/*
 * Drives OplusDeviceRestrictionManager's slot-data and navigation setters and reads the results
 * from the restriction binder directly. On the main looper's virtual clock, it checks that changes
 * arriving in quick succession collapse into the last one. Navigation changes are counted from the
 * wrapper's log lines.
 */
package com.oplus.customize.coreapp.manager;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.cytatia.IDeviceRestrictionManager;

import coreapp.manager.CoreAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

/** The configuration wrapper defers slot data and navigation changes and keeps only the last. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class OplusDeviceRestrictionManagerTest {
    private IDeviceRestrictionManager binder;
    private OplusDeviceRestrictionManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        CoreAppService core = CoreBinder.publish(context);
        binder = IDeviceRestrictionManager.Stub.asInterface(
                core.getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceRestrictionManager"));
        manager = OplusDeviceRestrictionManager.getInstance(context);
    }

    /**
     * Counts log entries under the wrapper's tag that report a navigation change and contain the
     * given text, e.g. mode:2,revertible:false.
     */
    private static long navigationChanges(String applied) {
        return ShadowLog.getLogsForTag("CustCoreApp-OplusManager-OplusDeviceRestrictionManager").stream()
                .filter(log -> log.msg.startsWith("setNavigationChangeMode called") && log.msg.contains(applied))
                .count();
    }

    @Test
    public void slotDataAndNavigationAreDebounced() throws Exception {
        // Both slots start at 0, set through the binder itself, so any later change comes from the
        // wrapper.
        binder.setSlot1DataConnectivityDisabled(null, "0");
        binder.setSlot2DataConnectivityDisabled(null, "0");
        manager.setSlot1DataConnectivityDisabled("1");
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        manager.setSlot1DataConnectivityDisabled("2");
        manager.setSlot2DataConnectivityDisabled("1");
        // Virtual time is now 800 ms. Slot 1's window restarted at 400 ms and slot 2's began at
        // 400 ms, so both end at 900 ms.
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // The second slot 1 value restarted the 500 ms window; slot 2 runs its own.
        assertEquals(0, binder.getSlot1DataConnectivityDisabled(null));
        assertEquals(0, binder.getSlot2DataConnectivityDisabled(null));
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        // At 900 ms both deferred values land, with slot 1 taking its latest value, 2.
        assertEquals(2, binder.getSlot1DataConnectivityDisabled(null));
        assertEquals(1, binder.getSlot2DataConnectivityDisabled(null));

        // Two navigation changes 3 s apart: only the second, 5 s after it.
        manager.setNavigationMode(1, true);
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        manager.setNavigationMode(2, false);
        // The second call restarted the 5 s wait, so 4900 ms after it nothing has been applied
        // yet.
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertEquals(0, navigationChanges("mode:"));
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(1, navigationChanges("mode:2,revertible:false"));
        // The first mode was dropped and never applied.
        assertEquals(0, navigationChanges("mode:1,"));
    }
}
