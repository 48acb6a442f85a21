/*
 * Checks restriction policies set through the SDK or the binder and read back through the binder,
 * Settings tables, ConfigStore keys, package enabled states or a Handler on the main looper. setUp
 * publishes the core service before the SDK instance and binder are taken, so both reach the same
 * service. Several tests trace mode numbers into stored values, including which inputs are refused
 * and leave the previous value untouched. BrowserHistory supplies three fixed rows so the history
 * query's skip and limit can be traced. The last test changes the binder's calling uid to show
 * that refusals change no state.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;

import app.cytatia.IDeviceRestrictionManager;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import coreapp.manager.CoreAppService;

import cust.core.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

/**
 * Restriction jobs as a management app runs them: the SDK DeviceRestrictionManager (or, where the
 * SDK has no such member, the binder the core service hands out), read back through the binder
 * or through Android.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class DeviceRestrictionManagerImplTest {
    /**
     * Name under which the core service hands out the restriction binder.
     */
    private static final String SERVICE = "com.oplus.customize.coreapp.service.mdmimpl.DeviceRestrictionManager";
    private Context context;
    private DeviceRestrictionManager sdk;
    private IDeviceRestrictionManager binder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        CoreAppService core = CoreBinder.publish(context);
        sdk = DeviceRestrictionManager.getInstance(context);
        binder = IDeviceRestrictionManager.Stub.asInterface(core.getService(SERVICE));
    }

    /**
     * Builds a mutable ArrayList for arguments and expected values; List.equals compares by
     * elements, so the list class the binder returns does not matter.
     */
    private static List<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Registers a minimal PackageInfo with the shadow package manager, so calls that look the
     * package up or change its enabled state find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void installListsAndUninstallPolicy() throws Exception {
        // Both list types are emptied first, so the equality checks below depend only on this
        // test's additions.
        binder.removeAllAppRestriction(1);
        binder.removeAllAppRestriction(2);
        sdk.addAppRestriction(null, 1, list("com.a", "com.b"));
        sdk.addAppRestriction(null, 2, list("com.w"));
        sdk.setAppRestrictionPolicies(null, 2);
        assertEquals(list("com.a", "com.b"), binder.getAppRestriction(1));
        assertEquals(list("com.w"), binder.getAppRestriction(2));
        assertEquals(2, binder.getAppRestrictionPolicies());
        binder.removeAppRestriction(1, list("com.a"));
        assertEquals(list("com.b"), binder.getAppRestriction(1));
        binder.removeAllAppRestriction(2);
        assertEquals(list(), binder.getAppRestriction(2));
        // Type 3 has no list at all and reads null, unlike the emptied type 2, which reads as an
        // empty list.
        assertNull(binder.getAppRestriction(3));

        // Uninstall policy: the mode leads the list; only modes 0 and 1 are taken.
        assertTrue(binder.setAppUninstallationPolicies(1, list("com.keep")));
        assertEquals(list("1", "com.keep"), binder.getAppUninstallationPolicies());
        // Mode 2 is rejected with false, and the stored policy keeps its previous mode-first form
        // "1", "com.keep".
        assertFalse(binder.setAppUninstallationPolicies(2, list("com.x")));
        assertEquals(list("1", "com.keep"), binder.getAppUninstallationPolicies());
    }

    @Test
    public void browserListsModeAndSystemBrowser() throws Exception {
        binder.clearBrowserRestriction(1);
        binder.clearBrowserRestriction(2);
        binder.addBrowserRestriction(1, list("http://black.one", "http://black.two"));
        binder.addBrowserRestriction(2, list("http://white.one"));
        // A list type of 3 is not stored anywhere, and type 0 reads as an empty list.
        binder.addBrowserRestriction(3, list("http://ignored"));
        assertEquals(list("http://black.one", "http://black.two"), binder.getBrowserRestrictionUrls(1));
        assertEquals(list("http://white.one"), binder.getBrowserRestrictionUrls(2));
        assertEquals(list(), binder.getBrowserRestrictionUrls(0));
        binder.removeBrowserRestriction(1, list("http://black.one"));
        assertEquals(list("http://black.two"), binder.getBrowserRestrictionUrls(1));
        binder.clearBrowserRestriction(2);
        assertEquals(list(), binder.getBrowserRestrictionUrls(2));

        // List type 1 selects mode 2, type 2 mode 1, 0 none; other values keep the mode.
        binder.setBrowserRestriction(1);
        // ConfigStore holds the mode as a string, so the checks compare against "2", "1" and "0".
        assertEquals("2", ConfigStore.getValue("browser_restriction_mode"));
        binder.setBrowserRestriction(2);
        assertEquals("1", ConfigStore.getValue("browser_restriction_mode"));
        binder.setBrowserRestriction(5);
        assertEquals("1", ConfigStore.getValue("browser_restriction_mode"));
        binder.setBrowserRestriction(0);
        assertEquals("0", ConfigStore.getValue("browser_restriction_mode"));

        // No browser: no history, and nothing to switch off.
        assertEquals(list(), binder.queryBrowserHistory(10, 0));
        assertFalse(binder.setSystemBrowserDisabled(true));
        // A browser's history provider: rows after the skipped ones, at most the limit.
        Robolectric.buildContentProvider(BrowserHistory.class).create("com.android.browser");
        // Rows are h0, h1, h2; arguments (2, 1) skip one row and take two, giving h1, h2, while
        // (0, 2) skips two and still returns the remaining h2, so a limit of 0 does not cut the
        // result to nothing.
        assertEquals(list("http://h1", "http://h2"), binder.queryBrowserHistory(2, 1));
        assertEquals(list("http://h2"), binder.queryBrowserHistory(0, 2));
        install("com.heytap.browser");
        assertTrue(binder.setSystemBrowserDisabled(true));
        assertTrue(binder.isSystemBrowserDisabled());
        // Disabling the system browser shows up as COMPONENT_ENABLED_STATE_DISABLED on the
        // installed package.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                context.getPackageManager().getApplicationEnabledSetting("com.heytap.browser"));
        assertTrue(binder.setSystemBrowserDisabled(false));
        assertFalse(binder.isSystemBrowserDisabled());
    }

    /** Stands in for the system browser's history provider (another program), newest first. */
    public static class BrowserHistory extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its arguments, returns url and date columns with rows h0, h1,
            // h2 dated 300, 299, 298, so the newest row comes first.
            MatrixCursor cursor = new MatrixCursor(new String[]{"url", "date"});
            for (int i = 0; i < 3; i++) {
                cursor.addRow(new Object[]{"http://h" + i, 300 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void usbAdbAndTransferModes() throws Exception {
        sdk.setAdbDisabled(null, true);
        assertTrue(sdk.isAdbDisabled(null));
        sdk.disableUSBDialogAndEnableAdb(true);
        assertTrue(sdk.isDisableUSBDialogAndEnableAdb());
        sdk.setUSBOtgDisabled(null, true);
        sdk.setUSBFileTransferDisabled(null, true);
        sdk.setUsbTetheringDisable(null, true);
        sdk.setExternalStorageDisabled(null, true);
        // All four flags were set through the SDK; reading them through the binder checks that
        // each reached the service.
        assertTrue(binder.isUSBOtgDisabled() && binder.isUSBFileTransferDisabled()
                && binder.isUsbTetheringDisabled() && binder.isExternalStorageDisabled());

        // Transfer modes: "none" 0, "mtp" 1, "ptp" 2 remembered; "unlimited" only stored.
        ContentResolver resolver = context.getContentResolver();
        // The stored selection follows the mode name: mtp gives 1, ptp gives 2 and none gives 0.
        assertTrue(binder.setUSBTransferPolicy("mtp"));
        assertEquals(1, Settings.System.getInt(resolver, "usb_remeber_selection"));
        assertTrue(binder.setUSBTransferPolicy("ptp"));
        assertEquals(2, Settings.System.getInt(resolver, "usb_remeber_selection"));
        assertTrue(binder.setUSBTransferPolicy("none"));
        assertEquals(0, Settings.System.getInt(resolver, "usb_remeber_selection"));
        // "unlimited" is accepted and stored only in ConfigStore, so the selection setting keeps
        // the 0 written by "none".
        assertTrue(binder.setUSBTransferPolicy("unlimited"));
        assertEquals("unlimited", ConfigStore.getValue("persist.sys.usb_transfer_policy"));
        assertEquals(0, Settings.System.getInt(resolver, "usb_remeber_selection"));
        // Matching is case-sensitive: "MTP" and null are both refused, and the stored policy stays
        // "unlimited".
        assertFalse(binder.setUSBTransferPolicy("MTP"));
        assertFalse(binder.setUSBTransferPolicy(null));
        assertEquals("unlimited", ConfigStore.getValue("persist.sys.usb_transfer_policy"));
    }

    @Test
    public void bluetoothPolicies() throws Exception {
        sdk.setBluetoothDisabled(null, true);
        sdk.setBluetoothTetheringDisabled(null, true);
        assertTrue(binder.isBluetoothDisabled(null));
        assertTrue(binder.isBluetoothTetheringDisabled(null));
        // Disabling connectable and discoverable modes also sets the scan mode.
        assertTrue(binder.setBluetoothConnectableDisabled(true));
        assertTrue(binder.isBluetoothConnectableDisabled());
        assertEquals(20, Settings.System.getInt(context.getContentResolver(), "oplus_bt_scan_mode"));
        assertTrue(binder.setDiscoverableDisabled(true));
        assertEquals(21, Settings.System.getInt(context.getContentResolver(), "oplus_bt_scan_mode"));
        assertTrue(binder.setDiscoverableDisabled(false));
        assertFalse(binder.isDiscoverableDisabled());
        assertEquals(21, Settings.System.getInt(context.getContentResolver(), "oplus_bt_scan_mode"));
    }

    @Test
    public void wifiAndNfcPolicies() throws Exception {
        sdk.setWifiDisabled(null, true);
        sdk.setNFCDisabled(null, true);
        sdk.setAndroidBeamDisabled(null, true);
        sdk.setNfcPolicies(null, 0);
        sdk.setWlanAllowListWithoutScanLimit(null, list("com.scan"));
        assertTrue(binder.isWifiDisabled(null));
        assertTrue(binder.isNFCDisabled(null));
        assertTrue(binder.isAndroidBeamDisabled(null));
        assertEquals(0, binder.getNfcPolicies(null));
        assertEquals(list("com.scan"), binder.getWlanAllowListWithoutScanLimit(null));
        assertTrue(sdk.setWifiRandomMacForceDisable(null, true));
        assertTrue(binder.isWifiRandomMacForceDisable(null));
        // The float is stored without rounding, so the read-back is compared with a delta of 0.
        assertTrue(binder.setWifiSarPwrDbm(12.5f));
        assertEquals(12.5f, binder.getWifiSarPwrDbm(), 0f);
    }

    @Test
    public void dataAirplaneGpsAndDefaultDataCard() throws Exception {
        assertTrue(sdk.setDataRoamingDisabled(null, true));
        sdk.setMobileDataMode(null, 2);
        assertTrue(sdk.setAirplanePolices(null, 1));
        sdk.setGpsPolicies(null, 3);
        sdk.setDataSavingDisabled(null, true);
        assertTrue(binder.isDataRoamingDisabled(null));
        assertEquals(2, binder.getMobileDataMode(null));
        assertEquals(1, binder.getAirplanePolices(null));
        assertEquals(3, binder.getGpsPolicies(null));
        assertTrue(binder.isDataSavingDisabled(null));

        // The service's answer reaches the caller's callback.
        List<Message> answered = new ArrayList<>();
        // Each message is copied with Message.obtain because the looper recycles the original
        // after dispatch, which would clear its data before it is asserted.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> answered.add(Message.obtain(msg)));
        // The service answers by sending message 7 back with HANDLE_CMD_RESULT in its data;
        // idleMainLooper runs that pending delivery, after which exactly one answer has been
        // recorded.
        assertTrue(sdk.setDefaultDataCard(null, 1, handler.obtainMessage(7)));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answered.size());
        assertTrue(answered.get(0).getData().getBoolean("HANDLE_CMD_RESULT"));
        assertEquals(1, binder.getDefaultDataCard(null));
    }

    @Test
    public void cameraTorchAndScreenCapture() throws Exception {
        assertTrue(sdk.setScreenCaptureDisabled(null, true));
        assertTrue(binder.isScreenCaptureDisabled(null));
        assertTrue(binder.setCameraPolicies(1));
        assertEquals(1, binder.getCameraPolicies());
        assertTrue(binder.setTorchPolicies(1));
        assertEquals(1, binder.getTorchPolicies());
        // Speaker and microphone policies other than 0 and 1 are refused before any audio change.
        assertFalse(sdk.setSpeakerPolicies(null, 5));
        assertFalse(sdk.setMicrophonePolicies(null, 5));
    }

    @Test
    public void navigationButtonsAndStatusBar() throws Exception {
        sdk.setStatusBarExpandPanelDisabled(null, true);
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "statusbar_expand_disable"));
        assertTrue(binder.isStatusBarExpandPanelDisabled(null));
        sdk.setNavigationBarDisabled(true);
        assertTrue(sdk.isNavigationBarDisabled());
        binder.setHomeButtonDisabled(null, true);
        assertTrue(binder.isHomeButtonDisabled(null));
        sdk.setFloatTaskDisabled(null, true);
        assertTrue(binder.isFloatTaskDisabled(null));
        // Navigation types 1 (gesture) and 2 (virtual keys) only.
        assertTrue(sdk.setNavigationMode(1, true));
        assertTrue(sdk.setNavigationMode(2, false));
        assertFalse(sdk.setNavigationMode(3, false));
    }

    @Test
    public void passwordAndLockScreen() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        // The delete list is seeded with "wifi"; disabling the password appends ":screen_lock"
        // once, a second disable does not append it again, and enabling removes only that entry,
        // leaving "wifi".
        Settings.Secure.putString(resolver, "oplus_customize_settings_main_menu_delete_list", "wifi");
        sdk.setUserPasswordDisabled(null, true);
        assertTrue(binder.isUserPasswordDisabled(null));
        assertEquals("wifi:screen_lock", Settings.Secure.getString(resolver, "oplus_customize_settings_main_menu_delete_list"));
        sdk.setUserPasswordDisabled(null, true);
        assertEquals("wifi:screen_lock", Settings.Secure.getString(resolver, "oplus_customize_settings_main_menu_delete_list"));
        sdk.setUserPasswordDisabled(null, false);
        assertFalse(binder.isUserPasswordDisabled(null));
        assertEquals("wifi", Settings.Secure.getString(resolver, "oplus_customize_settings_main_menu_delete_list"));

        sdk.setBiometricDisabled(null, true);
        assertTrue(binder.isBiometricDisabled());
        assertTrue(binder.setPasswordRepeatMaxLength(3));
        assertEquals(3, binder.getPasswordRepeatMaxLength());
        assertTrue(binder.setUnlockByFaceDisabled(null, true));
        assertTrue(binder.isUnlockByFaceDisabled(null));
    }

    @Test
    public void deviceFeatureSwitches() throws Exception {
        // The package must be installed before disabling so its enabled state can change and be
        // read back.
        install("com.coloros.childrenspace");
        binder.setKidsSpaceDisabled(true);
        assertTrue(binder.isKidsSpaceDisabled());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                context.getPackageManager().getApplicationEnabledSetting("com.coloros.childrenspace"));
        // Installed first so that both directions of the pictorial switch have a package to act
        // on.
        install("com.heytap.pictorial");
        sdk.setChangePictorialDisable(null, true);
        assertTrue(binder.isChangePictorialDisabled(null));
        sdk.setChangePictorialDisable(null, false);
        assertFalse(binder.isChangePictorialDisabled(null));
        sdk.setSleepStandbyOptimizationDisabled(true);
        assertTrue(binder.isSleepStandbyOptimizationDisabled());
        sdk.setAutoRotatePolicy(2);
        assertEquals(2, binder.getAutoRotatePolicy());
        binder.setHardFactoryDisabled(true);
        assertTrue(binder.isHardFactoryDisabled());
        binder.setHardFactoryDisabled(false);
        assertFalse(binder.isHardFactoryDisabled());
        assertTrue(binder.setImmediatelyDestroyActivitiesDisabled(true));
        assertTrue(binder.isImmediatelyDestroyActivitiesDisabled());
    }

    @Test
    public void otherCallersAreRefused() throws Exception {
        // The flag starts cleared under the test's own uid. A binder call under the next uid
        // throws SecurityException, while the SDK call made under that uid returns without
        // throwing. After the uid is restored the flag still reads false, so neither foreign call
        // took effect.
        sdk.setAdbDisabled(null, false);
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertThrows(SecurityException.class, () -> binder.setAdbDisabled(null, true));
        sdk.setAdbDisabled(null, true);
        // The uid is restored before reading, so the read itself runs under the test's own uid.
        ShadowBinder.setCallingUid(Process.myUid());
        assertFalse(binder.isAdbDisabled(null));
    }
}
