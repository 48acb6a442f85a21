/*
 * The tests drive the CytaTiaManager SDK through the published core binder into the
 * implementation. Robolectric's package manager, the role manager and a backup content provider
 * stand in as the framework behind it. FlagsShadow replaces the package-manager shadow so the
 * tests can see the flags each uninstall was given and the packages whose cache was cleared. Its
 * collections are static, so setUp empties them before each test. Most SDK calls here pass null
 * for the admin component.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.backup.BackupDataUtil;
import app.backup.BackupDataUtilTest;

import com.oplus.customize.coreapp.manager.OplusCytaTiaManager;
import com.oplus.enterprise.mdmcoreservice.manager.CytaTiaManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBinder;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

/** Packages and default apps as a management app reaches them: SDK CytaTiaManager -> core binder -> CytaTiaManagerImpl. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowServiceManager.class, CytaTiaManagerImplTest.FlagsShadow.class})
public class CytaTiaManagerImplTest {
    private Application app;
    private PackageManager pm;
    private CytaTiaManager sdk;

    /** Keeps the flags each uninstall was asked with, and the packages whose cache was cleared. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FlagsShadow extends ShadowApplicationPackageManager {
        /**
         * Package name mapped to the flags of its last deletePackage call. It is keyed by name, so
         * a second uninstall of the same package overwrites the first.
         */
        static final Map<String, Integer> FLAGS = new HashMap<>();
        static final List<String> CACHE_CLEARED = new ArrayList<>();

        @Implementation
        @Override
        protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
            // Only records the call. The observer is never called back.
            CACHE_CLEARED.add(packageName);
        }

        @Implementation
        @Override
        protected void deletePackage(String packageName, IPackageDeleteObserver observer, int flags) {
            FLAGS.put(packageName, flags);
            // Passes the call on, so the package is also removed from the shadow's installed
            // state.
            super.deletePackage(packageName, observer, flags);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        FlagsShadow.FLAGS.clear();
        FlagsShadow.CACHE_CLEARED.clear();
        CoreBinder.publish(app);
        sdk = CytaTiaManager.getInstance(app);
    }

    private void install(String packageName) {
        // A minimal package: just the name and an ApplicationInfo, which is enough for the manager
        // to see it as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(info);
    }

    private void addMailActivity(String packageName) {
        ComponentName activity = new ComponentName(packageName, packageName + ".Compose");
        shadowOf(pm).addActivityIfNotPresent(activity);
        // SENDTO with CATEGORY_DEFAULT and the mailto scheme lets a mailto intent resolve to this
        // activity under MATCH_DEFAULT_ONLY.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(pm).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void superWhiteListAddRemoveClear() {
        // The list is emptied first, so the assertions below do not depend on entries left by
        // other tests.
        sdk.clearAllSuperWhiteList(null);
        assertTrue(sdk.setSuperWhiteList(null, List.of("a.one", "a.two", "a.three")));
        assertEquals(List.of("a.one", "a.two", "a.three"), sdk.getSuperWhiteList());
        // Clearing named entries removes only those and keeps the order of the rest.
        assertTrue(sdk.clearSuperWhiteList(null, List.of("a.two")));
        assertEquals(List.of("a.one", "a.three"), sdk.getSuperWhiteList());
        // An empty list is refused and returns false.
        assertFalse(sdk.setSuperWhiteList(null, List.of()));
        assertTrue(sdk.clearAllSuperWhiteList(null));
        assertEquals(List.of(), sdk.getSuperWhiteList());
    }

    @Test
    public void disallowedUninstallAndDeactivationProtectionLists() {
        sdk.removeAllDisallowedUninstallPackages(null);
        sdk.addDisallowedUninstallPackages(null, List.of("u.one", "u.two"));
        sdk.removeDisallowedUninstallPackages(null, List.of("u.one"));
        assertEquals(List.of("u.two"), sdk.getDisallowUninstallPackageList(null));
        sdk.removeAllDisallowedUninstallPackages(null);
        assertEquals(List.of(), sdk.getDisallowUninstallPackageList(null));

        sdk.removeAllDisabledDeactivateMdmPackages(null);
        // The deactivation-protection add and remove calls take no admin argument, unlike the
        // uninstall-list calls.
        sdk.addDisabledDeactivateMdmPackages(List.of("d.one", "d.two"));
        sdk.removeDisabledDeactivateMdmPackages(List.of("d.two"));
        assertEquals(List.of("d.one"), sdk.getDisabledDeactivateMdmPackages(null));
        sdk.removeAllDisabledDeactivateMdmPackages(null);
        assertEquals(List.of(), sdk.getDisabledDeactivateMdmPackages(null));
    }

    @Test
    public void adbPolicyValueOneOnlyDisables() {
        assertTrue(sdk.setAdbInstallUninstallPolicies(1));
        assertEquals(1, sdk.getAdbInstallUninstallPolicies());
        // 2 is not kept as 2: the policy reads back as 0, and only 1 is held.
        sdk.setAdbInstallUninstallPolicies(2);
        assertEquals(0, sdk.getAdbInstallUninstallPolicies());
    }

    @Test
    public void installCommitsThePackageFileAndEmptyPathIsRefused() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // An empty path is refused before any installer session is opened.
        sdk.installPackage(null, "");
        assertEquals(0, pm.getPackageInstaller().getAllSessions().size());
        sdk.installPackage(null, apk.getPath());
        assertEquals(1, pm.getPackageInstaller().getAllSessions().size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // A real file opens one session, and the install ends with this result broadcast as the
        // last intent sent.
        assertEquals("com.oplus.customize.coreapp.action.INSTALL_RESULT", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void uninstallMapsKeepDataFlagAndRefusesEmptyName() {
        install("p.keep");
        install("p.drop");
        // An empty name never reaches deletePackage, so the map below has exactly two entries.
        sdk.uninstallPackage(null, "", true);
        sdk.uninstallPackage(null, "p.keep", true);
        sdk.uninstallPackage(null, "p.drop", false);
        // keepData true becomes DELETE_KEEP_DATA and false becomes 0.
        assertEquals(Map.of("p.keep", PackageManager.DELETE_KEEP_DATA, "p.drop", 0), FlagsShadow.FLAGS);
    }

    @Test
    public void clearDataAndCache() {
        install("c.app");
        sdk.clearApplicationUserData("c.app");
        sdk.deleteApplicationCacheFiles(null, "c.app");
        // Clearing user data is recorded by the inherited shadow, and clearing the cache by
        // FlagsShadow's own list.
        assertEquals(List.of("c.app"), ((FlagsShadow) Shadow.extract(pm)).getClearedApplicationUserDataPackages());
        // The implementation also remembers which packages it cleared.
        assertTrue(sdk.getClearAppName().contains("c.app"));
        assertEquals(List.of("c.app"), FlagsShadow.CACHE_CLEARED);
    }

    @Test
    public void systemAppList() {
        Map<String, String> apps = new HashMap<>();
        apps.put("s.one", "1");
        sdk.setSysAppList(null, apps, new Bundle());
        // The query is filtered to names present in the stored map, so "s.other" is dropped.
        assertEquals(List.of("s.one"), sdk.getSysAppList(null, List.of("s.one", "s.other")));
        // An empty query gives null rather than an empty list.
        assertNull(sdk.getSysAppList(null, List.of()));
    }

    @Test
    public void defaultBrowserDialerAndSmsThroughRolesAndBackup() {
        // Registers the backup provider under BackupDataUtil's authority, so its reads and writes
        // of default-app values go to the test provider.
        Robolectric.buildContentProvider(BackupDataUtilTest.BackupProvider.class)
                .create(BackupDataUtil.CONTENT_URI.getAuthority());
        RoleManager roles = app.getSystemService(RoleManager.class);
        for (String role : List.of(RoleManager.ROLE_BROWSER, RoleManager.ROLE_DIALER, RoleManager.ROLE_SMS)) {
            // The roles must be available, or RoleManager cannot hold a default for them.
            shadowOf(roles).addAvailableRole(role);
        }
        install("r.browser");
        install("r.dialer");
        install("r.sms");

        assertTrue(sdk.setDefaultBrowser("r.browser"));
        assertEquals("r.browser", sdk.getDefaultBrowser());
        assertEquals("r.browser", BackupDataUtil.getDefaultAppValue(app, "default_app_browser"));
        assertTrue(sdk.clearDefaultBrowser());
        assertNull(sdk.getDefaultBrowser());
        // Clearing stores the string "null" in the backup and not an absent value.
        assertEquals("null", BackupDataUtil.getDefaultAppValue(app, "default_app_browser"));
        // A package that is not installed is refused.
        assertFalse(sdk.setDefaultBrowser("r.missing"));

        // The configuration's wrapper reaches the same service.
        OplusCytaTiaManager.getInstance(app).setDefaultDialer("r.dialer");
        OplusCytaTiaManager.getInstance(app).setDefaultMessage("r.sms");
        // The dialer appears as the role holder, and the SMS app also in the backup under
        // "default_app_message".
        assertEquals("r.dialer", roles.getDefaultApplication(RoleManager.ROLE_DIALER));
        assertEquals("r.sms", sdk.getDefaultMessage());
        assertEquals("r.sms", BackupDataUtil.getDefaultAppValue(app, "default_app_message"));
    }

    @Test
    public void defaultMailIsThePreferredMailtoActivity() {
        addMailActivity("m.one");
        addMailActivity("m.two");
        install("m.none");
        assertTrue(sdk.setDefaultMailMethod("m.one"));
        // Setting m.two after m.one makes m.two the preferred mailto activity, which the package
        // manager's resolution confirms.
        assertTrue(sdk.setDefaultMailMethod("m.two"));
        assertEquals("m.two", sdk.getDefaultMailMethod());
        assertEquals("m.two", pm.resolveActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:x@y")),
                PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName);
        // m.none has no mailto activity, so it cannot become the default.
        assertFalse(sdk.setDefaultMailMethod("m.none"));
        sdk.clearDefaultMailMethod();
        assertNull(sdk.getDefaultMailMethod());
    }

    @Test
    public void emptyPackageNameRefusedLocallyOtherCallerRefusedByLicence() {
        // From here on the caller is a uid other than the app's own.
        ShadowBinder.setCallingUid(app.getApplicationInfo().uid + 1);
        // Empty or null names return false even for this caller, so that check comes before the
        // caller check.
        assertFalse(sdk.setDefaultBrowser(""));
        assertFalse(sdk.setDefaultDialer(null));
        assertFalse(sdk.setDefaultMessage(""));
        assertFalse(sdk.setDefaultMailMethod(""));
        // A real package name from the other uid gets past the local check and is refused with a
        // SecurityException.
        assertThrows(SecurityException.class, () -> sdk.setDefaultBrowser("r.browser"));
    }
}
