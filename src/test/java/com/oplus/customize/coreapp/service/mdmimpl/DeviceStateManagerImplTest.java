/*
 * Exercises the device-state service through two routes: the client manager from getInstance and
 * the binder interface looked up from the registry that CoreBinder.publish fills. setUp publishes
 * the services and installs two packages with fixed uids. The tests read results back from Android
 * itself (app-op modes, notification listener grants, secure settings, wake locks, power state)
 * and from the service's own getters. They check that allowed lists lose duplicates and
 * uninstalled packages, that replacing a list revokes what it dropped, and that a caller with a
 * foreign uid is refused.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.DropBoxManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import app.cytatia.IDeviceStateManager;

import com.oplus.customize.coreapp.manager.OplusDeviceStateManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPowerManager;

import testutil.CoreBinder;
import testutil.Packages;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class DeviceStateManagerImplTest {
    private static final String APP_A = "com.example.a";
    private static final String APP_B = "com.example.b";
    private Application app;
    private AppOpsManager appOps;
    private IDeviceStateManager state;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        appOps = app.getSystemService(AppOpsManager.class);
        state = IDeviceStateManager.Stub.asInterface(CoreBinder.publish(app)
                .getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceStateManager"));
        // The uids 10201 and 10202 must match the uids later passed to mode(), since app-op modes
        // are looked up by uid and package together.
        Packages.install(app, APP_A, 10201);
        Packages.install(app, APP_B, 10202);
    }

    /**
     * Reads the raw stored mode, so MODE_DEFAULT shows when a grant was reset, instead of being
     * resolved to an effective allowed or ignored result.
     */
    private int mode(String op, String pkg, int uid) {
        return appOps.unsafeCheckOpRawNoThrow(op, uid, pkg);
    }

    @Test
    public void configurationReachesAllowedListsAndLockScreenPolicy() throws Exception {
        // APP_B gets a service that answers the notification-listener action, so the component
        // passed to the grant check exists as a listener on the device.
        ComponentName listener = new ComponentName(APP_B, APP_B + ".Listener");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(listener);
        shadowOf(app.getPackageManager()).addIntentFilterForService(listener, new IntentFilter(NotificationListenerService.SERVICE_INTERFACE));

        // Writes go through the client manager while most reads go through the binder, so the
        // assertions cover both routes.
        OplusDeviceStateManager manager = OplusDeviceStateManager.getInstance(app);
        manager.setAllowedGetUsageStatusList(List.of(APP_A));
        manager.setAllowedAllFilesAccessList(List.of(APP_A));
        manager.setAllowedChangeWifiStateList(List.of(APP_B));
        manager.setAllowedNotificationListenerAccessList(List.of(APP_B));
        // Policy 2 is expected to appear as 0 in the LOCK_SCREEN_SHOW_NOTIFICATIONS secure
        // setting, while the service still reports 2 as the stored policy.
        manager.setLockScreenNotificationPolicy(2);

        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AppOpsManager.OPSTR_GET_USAGE_STATS, APP_A, 10201));
        assertEquals(List.of(APP_A), state.getAllowedGetUsageStatusList());
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, APP_A, 10201));
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AppOpsManager.OPSTR_CHANGE_WIFI_STATE, APP_B, 10202));
        assertTrue(app.getSystemService(NotificationManager.class).isNotificationListenerAccessGranted(listener));
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCK_SCREEN_SHOW_NOTIFICATIONS));
        assertEquals(2, state.getLockScreenNotificationPolicy());

        // A new list revokes what the old one allowed and this one drops.
        manager.setAllowedNotificationListenerAccessList(List.of());
        assertFalse(app.getSystemService(NotificationManager.class).isNotificationListenerAccessGranted(listener));
    }

    @Test
    public void allowedListRulesAndInvalidArguments() throws Exception {
        // The duplicate APP_A and the uninstalled package are both dropped, leaving a single
        // entry.
        state.setAllowedGetUsageStatusList(List.of(APP_A, APP_A, "com.example.missing"));
        assertEquals(List.of(APP_A), state.getAllowedGetUsageStatusList());
        // allowGetUsageStats appends one installed package to the existing list, so APP_B follows
        // APP_A; an uninstalled or empty name returns false and leaves the list alone.
        assertTrue(state.allowGetUsageStats(APP_B));
        assertFalse(state.allowGetUsageStats("com.example.missing"));
        assertFalse(state.allowGetUsageStats(""));
        assertEquals(List.of(APP_A, APP_B), state.getAllowedGetUsageStatusList());
        // Replacing the list with only APP_B resets APP_A's mode to MODE_DEFAULT rather than to a
        // denied mode.
        state.setAllowedGetUsageStatusList(List.of(APP_B));
        assertEquals(AppOpsManager.MODE_DEFAULT, mode(AppOpsManager.OPSTR_GET_USAGE_STATS, APP_A, 10201));
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AppOpsManager.OPSTR_GET_USAGE_STATS, APP_B, 10202));
        // A null list is ignored and keeps the previous list, unlike an empty list, which clears
        // it.
        state.setAllowedGetUsageStatusList(null);
        assertEquals(List.of(APP_B), state.getAllowedGetUsageStatusList());
        state.setAllowedGetUsageStatusList(List.of());
        assertTrue(state.getAllowedGetUsageStatusList().isEmpty());

        // Only 1 sticks: 3 and -1 are rejected and leave the last accepted policy in place.
        state.setLockScreenNotificationPolicy(1);
        state.setLockScreenNotificationPolicy(3);
        state.setLockScreenNotificationPolicy(-1);
        assertEquals(1, state.getLockScreenNotificationPolicy());

        // A calling uid of 10123, which matches neither installed package, makes even a read throw
        // SecurityException.
        ShadowBinder.setCallingUid(10123);
        assertThrows(SecurityException.class, () -> state.getAllowedGetUsageStatusList());
    }

    @Test
    public void deviceStateReadsAndroid() throws Exception {
        // Both processes belong to APP_A, but the second lists APP_A and APP_B. The package names
        // are merged without duplicates in first-seen order, giving APP_A then APP_B, while
        // getRunningAppProcesses still returns both processes.
        ActivityManager.RunningAppProcessInfo first = new ActivityManager.RunningAppProcessInfo(APP_A, 1, new String[] {APP_A});
        ActivityManager.RunningAppProcessInfo second = new ActivityManager.RunningAppProcessInfo(APP_A + ":remote", 2, new String[] {APP_A, APP_B});
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(first, second));
        assertEquals(List.of(APP_A, APP_B), state.getRunningApplication());
        assertEquals(2, state.getRunningAppProcesses().size());

        // Each drop box entry is expected back as tag, timestamp and text joined by '|'.
        shadowOf(app.getSystemService(DropBoxManager.class)).addData("data_app_crash", 1000, "Process: com.example.a".getBytes());
        assertEquals(List.of("data_app_crash|1000|Process: com.example.a"), state.getAppRuntimeExceptionInfo());

        // keepSrceenOn must hold the wake lock it creates until cancelSrceenOn releases it; the
        // check relies on that being the most recently created wake lock.
        state.keepSrceenOn();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        state.cancelSrceenOn();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Once the power manager reports the screen as not interactive, getScreenState returns
        // false and one of getDeviceState's string entries reads screen_on=false.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertFalse(state.getScreenState());
        assertTrue(List.of(state.getDeviceState()).contains("screen_on=false"));
    }
}
