/*
 * Tests DeviceApplicationManagerImpl through the binder proxy fetched by name from the published
 * core service. The SDK manager is used where a management app would call it. setUp empties the
 * allowed-running list so each test starts without entries. install registers a package with the
 * given requested permissions and a uid derived from its name. The tests cover the settings bundle
 * for the "APPLICATION" type, the running, persistent, trusted-store and disabled lists, the
 * component state, the caller check, and how the overlay mode fixes the SYSTEM_ALERT_WINDOW
 * app-op.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.cytatia.IDeviceApplicationManager;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceApplicationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class DeviceApplicationManagerImplTest {
    /**
     * The admin component is passed to the binder calls that take one.
     */
    private static final ComponentName ADMIN = new ComponentName("com.example.mdm", "com.example.mdm.Admin");
    private Context context;
    private PackageManager pm;
    private DeviceApplicationManager sdk;
    private IDeviceApplicationManager binder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        pm = context.getPackageManager();
        binder = IDeviceApplicationManager.Stub.asInterface(CoreBinder.publish(context)
                .getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceApplicationManager"));
        sdk = DeviceApplicationManager.getInstance(context);
        binder.clearAllowedRunningApp();
    }

    private PackageInfo install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The remainder keeps the hash's sign, so abs is taken after it: a hash of -1234 gives
        // -234, then 234, so uid 10234. Uids fall in 10000..10999.
        info.applicationInfo.uid = 10000 + Math.abs(pkg.hashCode() % 1000);
        shadowOf(pm).installPackage(info);
        return info;
    }

    private static ArrayList<String> list(String... pkgs) {
        return new ArrayList<>(List.of(pkgs));
    }

    /** Disallowed uninstall and clear data through the settings bundle. */
    @Test
    public void applicationSettingsKeepUninstallAndClearPolicies() throws Exception {
        install("com.example.keep");
        Bundle uninstall = new Bundle();
        uninstall.putString("UNINSTALL", "com.example.keep");
        // A bundle entry under key "UNINSTALL" puts the package on the disallowed-uninstall list.
        binder.setApplicationSettings(ADMIN, "APPLICATION", uninstall);
        Bundle clear = new Bundle();
        clear.putString("CLEARCACHE", "com.example.keep");
        // The type is given in lower case here and still accepted, so it is matched without regard
        // to case.
        binder.setApplicationSettings(ADMIN, "application", clear);

        // The getter returns a bundle holding the stored list under the same key.
        assertTrue(binder.getApplicationSettings(ADMIN, "APPLICATION", "UNINSTALL")
                .getStringArrayList("UNINSTALL").contains("com.example.keep"));
        assertTrue(binder.getApplicationSettings(ADMIN, "APPLICATION", "CLEARCACHE")
                .getStringArrayList("CLEARCACHE").contains("com.example.keep"));
        Bundle running = new Bundle();
        running.putString("RUNNING", "com.example.keep");
        // "RUNNING" is not accepted as a key of this type, and the call fails with a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> binder.setApplicationSettings(ADMIN, "APPLICATION", running));
        // An unknown type fails as well.
        assertThrows(RuntimeException.class, () -> binder.getApplicationSettings(ADMIN, "OTHER", "UNINSTALL"));
    }

    /** Application management through the SDK as a management app calls it, and the binder for what the SDK doesn't offer. */
    @Test
    public void runningControlReachesTheFrameworkAndPackageState() throws Exception {
        // The SDK is called with a null admin. The change shows up through the binder's getter.
        sdk.addPersistentApp(null, list("com.example.p2"));
        assertTrue(binder.getPersistentApp().contains("com.example.p2"));

        Bundle stop = new Bundle();
        stop.putString("STOP", "com.example.s");
        // A "STOP" entry adds the package to the same disallowed-running list that
        // addDisallowedRunningApp fills.
        binder.setApplicationSettings(ADMIN, "APPLICATION", stop);
        binder.addDisallowedRunningApp(list("com.example.d"));
        assertTrue(binder.getDisallowedRunningApp().containsAll(List.of("com.example.s", "com.example.d")));
        // A single call removes both, whichever route added them.
        binder.removeAllDisallowedRunningApp();
        assertTrue(binder.getDisallowedRunningApp().isEmpty());

        binder.addTrustedAppStore("com.example.store");
        binder.enableTrustedAppStore(true);
        assertTrue(binder.getTrustedAppStore().contains("com.example.store"));
        assertTrue(binder.isTrustedAppStoreEnabled());

        install("com.example.f");
        // Force-stopping shows in the shadow ActivityManager's record for the package.
        assertTrue(binder.forceStopPackage(list("com.example.f")));
        assertTrue(shadowOf(context.getSystemService(ActivityManager.class)).isPackageForceStopped("com.example.f"));

        install("com.example.off");
        assertTrue(binder.setDisabledAppList(list("com.example.off"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        // Disabling through the list sets the package's enabled state in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.example.off"));
        assertTrue(binder.getDisabledAppList().contains("com.example.off"));

        ComponentName component = new ComponentName("com.example.off", "com.example.off.Main");
        binder.setComponentSettings(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(component));
        // The binder getter reports the component state that the package manager holds.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, binder.getComponentSettings(component));
    }

    /** The allowed-running list: add appends without duplicates, remove deletes only what is stored. */
    @Test
    public void allowedRunningListAddsAndRemoves() throws Exception {
        assertTrue(binder.addAllowedRunningApp(list("com.example.a", "com.example.b")));
        // "com.example.b" is already stored, so only "com.example.c" is appended and the order
        // stays a, b, c.
        assertTrue(binder.addAllowedRunningApp(list("com.example.b", "com.example.c")));
        assertEquals(List.of("com.example.a", "com.example.b", "com.example.c"), binder.getAllowedRunningApp());
        // A null list is refused with false.
        assertFalse(binder.addAllowedRunningApp(null));

        // "com.example.x" is not stored and is ignored.
        binder.removeAllowedRunningApp(list("com.example.a", "com.example.x"));
        assertEquals(List.of("com.example.b", "com.example.c"), sdk.getAllowedRunningApp());

        binder.clearAllowedRunningApp();
        assertTrue(sdk.getAllowedRunningApp().isEmpty());

        // A caller of another uid is refused before the list is touched.
        ShadowBinder.setCallingUid(10999);
        // The other uid gets a SecurityException.
        assertThrows(SecurityException.class, () -> binder.addAllowedRunningApp(list("com.example.a")));
        ShadowBinder.reset();
        // The list, read back as the test's own uid, is still empty, so the refused add changed
        // nothing.
        assertTrue(binder.getAllowedRunningApp().isEmpty());
    }

    /** Overlay mode: 1 and 2 fix the package and set the app-op, others unfix it; no overlay permission, no mode. */
    @Test
    public void overlayModeFixesTheAppOp() throws Exception {
        // The package requests SYSTEM_ALERT_WINDOW, which the overlay mode needs.
        PackageInfo info = install("com.example.draw", Manifest.permission.SYSTEM_ALERT_WINDOW);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        int uid = info.applicationInfo.uid;
        // A package with the permission but no mode set reads 0.
        assertEquals(0, binder.getDrawOverlays(ADMIN, "com.example.draw"));

        assertTrue(binder.setDrawOverlays(ADMIN, "com.example.draw", 1));
        // Mode 1 sets the overlay op to MODE_IGNORED.
        assertEquals(AppOpsManager.MODE_IGNORED,
                appOps.unsafeCheckOpRaw(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, "com.example.draw"));
        assertEquals(1, binder.getDrawOverlays(ADMIN, "com.example.draw"));

        assertTrue(binder.setDrawOverlays(ADMIN, "com.example.draw", 2));
        // Mode 2 sets it to MODE_ALLOWED.
        assertEquals(AppOpsManager.MODE_ALLOWED,
                appOps.unsafeCheckOpRaw(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, "com.example.draw"));
        assertEquals(2, binder.getDrawOverlays(ADMIN, "com.example.draw"));

        assertTrue(binder.setDrawOverlays(ADMIN, "com.example.draw", 0));
        assertEquals(0, binder.getDrawOverlays(ADMIN, "com.example.draw"));
        // Mode 0 unfixes the package but leaves the op as mode 2 set it.
        assertEquals(AppOpsManager.MODE_ALLOWED,
                appOps.unsafeCheckOpRaw(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, uid, "com.example.draw"));

        install("com.example.plain");
        // Without the overlay permission the mode is refused, and the package reads -1 instead of
        // 0.
        assertFalse(binder.setDrawOverlays(ADMIN, "com.example.plain", 2));
        assertEquals(-1, binder.getDrawOverlays(ADMIN, "com.example.plain"));
    }
}
