/*
 * Tests the auto-revoke and modify-settings white lists, both through the SDK manager and through
 * the binder proxy, by reading each package's raw app-op mode. setUp installs two packages with
 * uids 10101 and 10102 and empties both lists, so each test starts from no entries. A package on
 * the auto-revoke list has that op at MODE_ERRORED, and leaving the list puts it back to
 * MODE_ALLOWED. The write-settings list works the other way round: listed means MODE_ALLOWED,
 * removed or cleared means MODE_ERRORED.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;

import app.cytatia.IDeviceRestrictionManager;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import coreapp.manager.CoreAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testutil.CoreBinder;
import testutil.Packages;
import testutil.ShadowServiceManager;

/** The auto-revoke and modify-settings white lists and the app-ops they set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class AppOpWhitelistTest {
    private static final String AUTO_REVOKE = AppOpsManager.OPSTR_AUTO_REVOKE_PERMISSIONS_IF_UNUSED;
    private static final String WRITE_SETTINGS = AppOpsManager.OPSTR_WRITE_SETTINGS;
    private Context context;
    private AppOpsManager appOps;
    private DeviceRestrictionManager sdk;
    private IDeviceRestrictionManager binder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        appOps = context.getSystemService(AppOpsManager.class);
        CoreAppService core = CoreBinder.publish(context);
        sdk = DeviceRestrictionManager.getInstance(context);
        binder = IDeviceRestrictionManager.Stub.asInterface(
                core.getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceRestrictionManager"));
        Packages.install(context, "com.example.a", 10101);
        Packages.install(context, "com.example.b", 10102);
        binder.clearAutoRevokePermissionsWhitelist();
        binder.clearModifySystemSettingsWhitelist();
    }

    private int mode(String op, int uid, String pkg) {
        // Reads the raw mode stored for this uid and package without throwing, so a package whose
        // op was never set still gives a value.
        return appOps.unsafeCheckOpRawNoThrow(op, uid, pkg);
    }

    private static ArrayList<String> list(String... pkgs) {
        return new ArrayList<>(List.of(pkgs));
    }

    @Test
    public void whitelistsSetTheirAppOpsThroughSdk() throws Exception {
        // "com.example.gone" is not installed, so it is dropped, and only installed packages come
        // back and are stored.
        assertEquals(List.of("com.example.a"), sdk.setAutoRevokePermissionsWhitelist(list("com.example.a", "com.example.gone")));
        assertEquals(AppOpsManager.MODE_ERRORED, mode(AUTO_REVOKE, 10101, "com.example.a"));
        assertEquals(List.of("com.example.a"), binder.getAutoRevokePermissionsWhitelist());

        // The write-settings set follows the same rule and returns the packages it stored.
        assertEquals(List.of("com.example.b"), sdk.setModifySystemSettingsWhitelist(list("com.example.b")));
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(WRITE_SETTINGS, 10102, "com.example.b"));
        assertEquals(List.of("com.example.b"), binder.getModifySystemSettingsWhitelist());
    }

    /** Set replaces the list and resets the ops of the packages it drops; add takes only new packages; remove and clear reset the op. */
    @Test
    public void whitelistRulesPairAddAndRemoveModes() throws Exception {
        // The second set replaces the first list. "com.example.a" is dropped, so its op goes back
        // to MODE_ALLOWED while "com.example.b" becomes MODE_ERRORED.
        sdk.setAutoRevokePermissionsWhitelist(list("com.example.a"));
        sdk.setAutoRevokePermissionsWhitelist(list("com.example.b"));
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AUTO_REVOKE, 10101, "com.example.a"));
        assertEquals(AppOpsManager.MODE_ERRORED, mode(AUTO_REVOKE, 10102, "com.example.b"));
        // "com.example.b" is already listed, so add returns only "com.example.a" as newly taken.
        assertEquals(List.of("com.example.a"), binder.addAutoRevokePermissionsWhitelist(list("com.example.a", "com.example.b")));
        // Packages already stored keep their place and the added one is appended, giving b then a.
        assertEquals(List.of("com.example.b", "com.example.a"), binder.getAutoRevokePermissionsWhitelist());
        // Remove returns only the names that were stored; "com.example.x" was never listed.
        assertEquals(List.of("com.example.b"), binder.removeAutoRevokePermissionsWhitelist(list("com.example.b", "com.example.x")));
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AUTO_REVOKE, 10102, "com.example.b"));
        binder.clearAutoRevokePermissionsWhitelist();
        // Clear resets the op of each package that was still listed, here "com.example.a".
        assertEquals(AppOpsManager.MODE_ALLOWED, mode(AUTO_REVOKE, 10101, "com.example.a"));
        assertTrue(binder.getAutoRevokePermissionsWhitelist().isEmpty());

        binder.addModifySystemSettingsWhitelist(list("com.example.a", "com.example.b"));
        binder.removeModifySystemSettingsWhitelist(list("com.example.a"));
        // Removing a package from the write-settings list leaves its op at MODE_ERRORED.
        assertEquals(AppOpsManager.MODE_ERRORED, mode(WRITE_SETTINGS, 10101, "com.example.a"));
        assertEquals(List.of("com.example.b"), binder.getModifySystemSettingsWhitelist());
        binder.clearModifySystemSettingsWhitelist();
        // Clear does the same for the package still listed, "com.example.b".
        assertEquals(AppOpsManager.MODE_ERRORED, mode(WRITE_SETTINGS, 10102, "com.example.b"));
        assertTrue(binder.getModifySystemSettingsWhitelist().isEmpty());
    }
}
