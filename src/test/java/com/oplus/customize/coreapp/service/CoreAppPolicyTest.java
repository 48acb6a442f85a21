/*
 * Tests CoreAppPolicy, PermissionHelper and the licence flow using test management apps. install()
 * builds a small APK and a PackageInfo for each app, load() hands the scanned paths to
 * CoreAppPolicy, and ShadowBinder's calling uid then decides who the caller is. setUp stores a
 * device id and points the licence server setting at a local LicenceServer, which records the
 * requests it receives. The tests cover refusal of callers without a session, a licence refused by
 * the server, the enterprise skip flag, the test app's single allowed API, and the licence tools
 * reached through the manager wrappers.
 */
package com.oplus.customize.coreapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.ServiceManager;
import android.provider.Settings;

import app.coreapp.CoreAppService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import com.enterprise.permission.inner.PermissionManagerInner;
import com.oplus.customize.coreapp.manager.OplusDeviceRestrictionManager;
import com.oplus.customize.coreapp.manager.OplusDeviceSecurityManager;
import com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager;

import standin.LicenceServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class CoreAppPolicyTest {
    private static final String MDM_APP = "com.example.mdm";
    private static final String TEST_MDM = "com.oplustest.testmdm";
    private Application app;
    private LicenceServer server;
    /**
     * Maps the package name to the APK path of every app installed in the current test, and is
     * passed to loadCertificatePackages.
     */
    private final Map<String, String> scanned = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LicenceServer();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Settings.System.putInt(app.getContentResolver(), "oplus_customize_cta_update_service", 1);
        // Licence requests go to the local server through this setting's URL.
        Settings.System.putString(app.getContentResolver(), "grom_product_url", server.url());
    }

    @After
    public void tearDown() {
        // Stops the local server after each test so that it is not left running.
        server.stop();
    }

    /** Installs a management app whose manifest carries a licence key (or none). */
    private void install(String pkg, int uid, String licenceKey) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        // The APK is a zip with one classes.dex entry holding the package name's bytes, so each
        // app's file differs.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(pkg.getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.sourceDir = apk.getPath();
        // Without a key the app gets no metadata bundle at all, rather than an empty one.
        if (licenceKey != null) {
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putString("mdm_license_key", licenceKey);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
        // Maps the uid back to the package, so a call made with this uid is matched to this
        // package.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
        scanned.put(pkg, apk.getPath());
    }

    private void load() {
        // The value 667 passed here comes back from getInternalKeyNumForTestMDM as
        // InternalKey:667.
        CoreAppPolicy.getInstance().loadCertificatePackages(app, scanned, 667);
        // Drains the main looper so any work the load posted has run before the test continues.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ownProcessPassesAndOtherCallerWithoutSessionIsRefused() throws Exception {
        install(MDM_APP, 10123, null);
        load();
        // With no calling uid set, the caller is this process, which passes both checks.
        CoreAppPolicy.getInstance().checkPermission();
        PermissionHelper.getInstance().checkPermission();

        ShadowBinder.setCallingUid(10123);
        // The same checks, called from the management app's uid, which has no licence session,
        // throw SecurityException.
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().checkPermission());
        assertThrows(SecurityException.class, () -> PermissionHelper.getInstance().checkPermission());
        // A uid with no package at all is refused too.
        ShadowBinder.setCallingUid(10999);
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().checkPermission());
    }

    @Test
    public void licenceRefusedByServerStaysRefused() throws Exception {
        install(MDM_APP, 10123, "LICENCE-1");
        load();
        // Registers a core service for this application so the isSupported calls go through its
        // binder interface.
        ServiceManager.addService("opluscoreappservice", new coreapp.manager.CoreAppService(app));
        CoreAppService core = CoreAppService.Stub.asInterface(ServiceManager.getService("opluscoreappservice"));
        // Only the installed app with a licence key is supported; another package is not.
        assertTrue(core.isSupported(MDM_APP));
        assertFalse(core.isSupported("com.example.other"));

        // The network comes up: the session is sent to the licence server, which refuses it.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Every registered network callback is told that a network is available, which starts
            // the licence request.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // The verification finishes on another thread, so the loop polls every 50 ms for up to 10
        // s until the info shows the invalid status.
        long deadline = System.currentTimeMillis() + 10000;
        while (!String.valueOf(CoreAppPolicy.getInstance().getAuthorizationInfo()).contains("VerityStatus: invalid")
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // The request went to /cer/verify and carried the key from the manifest.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/cer/verify") && r.contains("licenseKey=LICENCE-1")));
        assertTrue(String.valueOf(CoreAppPolicy.getInstance().getAuthorizationInfo()).contains("VerityStatus: invalid"));

        ShadowBinder.setCallingUid(10123);
        // After the refusal, the licensed app is still denied.
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().checkPermission());
    }

    @Test
    public void enterpriseFlagFollowsSkipPermissionCheck() {
        PermissionManagerInner inner = new PermissionManagerInner(app);
        inner.setFlagWhenNeedSkipPermissionCheck(true);
        // The default of -1 tells an unset value apart from 0.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "apk_contains_cert", -1));
        // Switched off with no enterprise session, the flag goes back to 0.
        inner.setFlagWhenNeedSkipPermissionCheck(false);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "apk_contains_cert", -1));
    }

    @Test
    public void permissionAndApiRules() throws Exception {
        install(TEST_MDM, 10200, null);
        load();
        // Every check below runs as the test app's uid, with no licence session.
        ShadowBinder.setCallingUid(10200);
        // The test app may call its one critical API without a session...
        CoreAppPolicy.getInstance().reportEvent("2111");
        // ...but not the permission without that API, nor another permission, nor an uncontrolled one.
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().checkPermission());
        assertThrows(SecurityException.class, () -> PermissionHelper.getInstance().checkPermission());
        // Naming the allowed code 2111 together with an uncontrolled name is still refused.
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().check("com.example.UNCONTROLLED,2111"));
        // A code other than 2111 is refused.
        assertThrows(SecurityException.class, () -> CoreAppPolicy.getInstance().reportEvent("2112"));
    }

    @Test
    public void licenceToolsThroughTheWrappersAreKept() throws Exception {
        install(TEST_MDM, 10200, null);
        load();
        ServiceManager.addService("opluscoreappservice", new coreapp.manager.CoreAppService(app));
        OplusDeviceSecurityManager security = OplusDeviceSecurityManager.getInstance(app);
        // Returns -1 before any mode is set.
        assertEquals(-1, security.getTestMdmVerifyMode());
        security.setServerType(2);
        assertEquals(2, security.getServerType());
        security.setTestMdmVerifyMode(1, "KEY-2");
        assertEquals(1, security.getTestMdmVerifyMode());
        // The key passed with the mode appears in the authorization info.
        assertTrue(String.valueOf(security.getAllAuthorizationInfo()).contains("KEY-2"));
        // The number given to load() comes back with an InternalKey: prefix.
        assertEquals("InternalKey:667", OplusDeviceSettingsManager.getInstance(app).getInternalKeyNumForTestMDM());
        OplusDeviceRestrictionManager.getInstance(app).testLog();
        // testLog writes the licence key to the log, where it is found as LicenseKey: KEY-2.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("LicenseKey: KEY-2")));
        // The verification mode survives a restart of the gate.
        load();
        assertEquals(1, CoreAppPolicy.getInstance().getTestMdmVerifyMode());
    }
}
