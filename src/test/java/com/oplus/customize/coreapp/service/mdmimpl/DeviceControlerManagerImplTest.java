/*
 * Exercises the device-control service end to end under Robolectric, with the shadow service
 * manager installed for every test. setUp publishes the core binder and wraps the
 * DeviceControlerManager entry in its AIDL interface as `control`. Tests then act through either
 * the SDK singleton or `control`, and check results through `control`, Settings tables or
 * Robolectric shadows of Android services. Both whitelists are emptied before each test, so list
 * assertions see only that test's calls.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.customize.OplusCustomizeControlerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import app.cytatia.DeviceControlManager;

import com.oplus.customize.coreapp.manager.OplusDeviceControlerManager;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import testutil.CoreBinder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class DeviceControlerManagerImplTest {
    /**
     * One package name serves both as the home activity registered by installLauncher and as the
     * argument to the launcher setters, so the comparisons match.
     */
    private static final String LAUNCHER = "com.example.launcher";
    private Application app;
    private DeviceControlManager control;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The service is looked up on the published core by its full name, and asInterface wraps
        // the IBinder so every call goes through the AIDL interface.
        control = DeviceControlManager.DeviceControlStub.asInterface(CoreBinder.publish(app)
                .getService("com.oplus.customize.coreapp.service.mdmimpl.DeviceControlerManager"));
        // Clearing both whitelists first keeps the contents asserted in
        // whiteListsAddRemoveAndClear independent of other tests.
        control.deleteAccessibilityServiceWhiteList();
        control.clearInputMethodWhiteList();
    }

    /**
     * Registers an activity for LAUNCHER that answers MAIN with the HOME and DEFAULT categories,
     * and makes the home role available in the shadow RoleManager; the last test shows that a
     * package lacking such an activity is refused as launcher.
     */
    private void installLauncher() {
        ComponentName home = new ComponentName(LAUNCHER, LAUNCHER + ".Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
    }

    @Test
    public void configurationReachesAccessibilityMenuAndLauncher() throws Exception {
        installLauncher();
        // Setters go through the SDK singleton while reads go through `control`, so each assertion
        // checks that an SDK call reached the service.
        OplusDeviceControlerManager manager = OplusDeviceControlerManager.getInstance(app);
        manager.enableAccessibilityService("com.example.a11y", "com.example.a11y.Service");
        manager.setCustomSettingsMenu(List.of("wifi_settings", "bluetooth_settings"));
        manager.setDefaultLauncher(LAUNCHER);
        manager.setMaxDelayTimeForCustomizeRebootanim(7);

        ComponentName service = new ComponentName("com.example.a11y", "com.example.a11y.Service");
        // flattenToString gives the full "package/class" form, here
        // "com.example.a11y/com.example.a11y.Service", and that exact string must be the secure
        // setting's whole value.
        assertEquals(service.flattenToString(), Settings.Secure.getString(app.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        assertTrue(control.isAccessibilityServiceEnabled());
        assertEquals(List.of(service), control.getAccessibilityService());
        assertEquals(List.of("wifi_settings", "bluetooth_settings"), control.getCustomSettingsMenu());
        assertEquals(LAUNCHER, control.getDefaultLauncher());
        // The reboot-animation delay is read back through OplusCustomizeControlerManager rather
        // than the binder.
        assertEquals(7, OplusCustomizeControlerManager.getInstance(app).getMaxDelayTimeForCustomizeRebootanim());

        // Each setting is then undone through the binder, and the getters report the empty states:
        // false, an empty menu list and a null launcher.
        control.disableAccessibilityService(service);
        assertFalse(control.isAccessibilityServiceEnabled());
        control.recoverCustomSettingsMenu();
        assertTrue(control.getCustomSettingsMenu().isEmpty());
        assertTrue(control.clearDefaultLauncher());
        assertNull(control.getDefaultLauncher());
    }

    @Test
    public void deviceActionsReachAndroid() throws Exception {
        // The shadow's input method list is what the service searches by package, and the info's
        // id is what the default getter returns and what must appear in ENABLED_INPUT_METHODS; an
        // unlisted package is refused in the last test.
        InputMethodInfo ime = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Ime", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setInputMethodInfoList(List.of(ime));
        assertTrue(control.setDefaultInputMethod("com.example.ime"));
        assertEquals(ime.getId(), control.getDefaultInputMethod());
        assertTrue(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS).contains(ime.getId()));

        // A null admin component is accepted, and airplane mode on is stored as 1 in the global
        // setting.
        control.setAirplaneMode(null, true);
        assertTrue(control.getAirplaneMode(null));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
        // The underscore form "fr_FR" ends up as the device locale tag "fr-FR"; a bare "_" is
        // refused in the last test.
        assertTrue(control.setSystemLanguage("fr_FR"));
        assertEquals("fr-FR", shadowOf(app.getSystemService(ActivityManager.class)).getDeviceLocales().toLanguageTags());
        control.setKeyguardPolicy(null, new int[] {1, 2});
        assertEquals(2, control.getKeyguardPolicy(null).length);
        assertTrue(control.setDisableKeyguardForgetPassword(null, true));
        assertTrue(control.isDisableKeyguardForgetPassword(null));

        // Reboot is counted by the PowerManager shadow, while shutdown and the certificate
        // installer each start an activity, read back in call order with getNextStartedActivity;
        // wipe is seen as a factory-reset broadcast.
        control.rebootDevice(null);
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        control.shutdownDevice(null);
        assertEquals(Intent.ACTION_REQUEST_SHUTDOWN, shadowOf(app).getNextStartedActivity().getAction());
        control.getCertInstaller();
        assertEquals("android.credentials.INSTALL", shadowOf(app).getNextStartedActivity().getAction());
        control.wipeDeviceData();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_FACTORY_RESET.equals(i.getAction())));
    }

    @Test
    public void whiteListsAddRemoveAndClear() throws Exception {
        // Adding a,b then b,c and removing a leaves [b, c], so the duplicate b is kept once and
        // insertion order is preserved.
        control.addAccessibilityServiceToWhiteList(List.of("a", "b"));
        control.addAccessibilityServiceToWhiteList(List.of("b", "c"));
        control.removeAccessibilityServiceFromWhiteList(List.of("a"));
        assertEquals(List.of("b", "c"), control.getAccessibilityServiceWhiteList());
        control.deleteAccessibilityServiceWhiteList();
        assertTrue(control.getAccessibilityServiceWhiteList().isEmpty());

        // Adding an empty list and removing a null list both return false and change nothing;
        // non-empty calls return true.
        assertFalse(control.addInputMethodToWhiteList(List.of()));
        assertTrue(control.addInputMethodToWhiteList(List.of("x", "y")));
        assertTrue(control.removeInputMethodFromWhiteList(List.of("x")));
        assertFalse(control.removeInputMethodFromWhiteList(null));
        assertEquals(List.of("y"), control.getInputMethodWhiteList());
        assertTrue(control.clearInputMethodWhiteList());
        assertTrue(control.getInputMethodWhiteList().isEmpty());
    }

    @Test
    public void invalidArgumentsAndOtherCallersAreRefused() throws Exception {
        installLauncher();
        // Both an empty name and an installed package without a home activity are refused, even
        // though installLauncher registered a valid launcher.
        assertFalse(control.setDefaultLauncher(""));
        assertFalse(control.setDefaultLauncher("com.example.notalauncher"));
        assertFalse(control.setDefaultInputMethod("com.example.unknown"));
        assertFalse(control.setSysTime(null, 0));
        assertFalse(control.setSystemLanguage("_"));
        // A path to a missing file is not stored, so the getter returns null; a real temporary
        // file's path is stored as given, and an empty string clears it back to null.
        control.setCustomAnimationPath("/no/such/bootanimation.zip");
        assertNull(control.getCustomAnimationPath());
        File sound = File.createTempFile("boot", ".ogg");
        control.setCustomSoundPath(sound.getPath());
        assertEquals(sound.getPath(), control.getCustomSoundPath());
        control.setCustomSoundPath("");
        assertNull(control.getCustomSoundPath());

        // With calling uid 10123 set on the binder shadow, the setter throws SecurityException
        // instead of returning false.
        ShadowBinder.setCallingUid(10123);
        assertThrows(SecurityException.class, () -> control.setDefaultLauncher(LAUNCHER));
    }
}
