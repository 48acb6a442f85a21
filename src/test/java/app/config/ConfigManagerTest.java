/*
 * Exercises ConfigManager end to end. Each test writes feature XML into per-partition folders in a
 * temporary directory, points the partition system properties at them, runs the manager's phases
 * one by one and checks the framework managers' state afterwards. run() makes a phase call and
 * then drains the worker looper and the main looper, so all of the phase's effects are visible
 * before the assertions. setUp clears the parser's static priority map, the cache's unavailable
 * items and the factory's managers, because these outlive a single test. The tests cover partition
 * priority, operator trigger folders, unavailable entries, once-only entries and argument parsing.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.os.customize.OplusCustomizeApplicationManager;
import android.os.customize.OplusCustomizeConnectivityManager;
import android.os.customize.OplusCustomizeNetworkManager;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Feature XML in the run's own partition folders, parsed and applied phase by phase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class ConfigManagerTest {
    /**
     * Lists every partition folder the parser is pointed at. setUp maps each one to a subfolder of
     * the temporary directory, including folders that no test writes to.
     */
    private static final String[] PARTITIONS = {"my_preload", "my_stock", "my_product", "my_region",
            "my_carrier", "my_bigball", "my_company", "my_engineering"};
    /**
     * Action counted by updateBroadcasts. The once test expects one such broadcast from its first
     * run and no more from its second.
     */
    private static final String UPDATE = "oplus.intent.action.MDM_COMPONENT_UPDATE";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (String name : PARTITIONS) {
            // Each property names a partition root, e.g. oplus.partition.my_product maps to
            // <temp>/my_product, and write() puts its files under that root's etc/extension
            // folder.
            System.setProperty("oplus.partition." + name, new File(folder.getRoot(), name).getPath());
        }
        FeatureConfigParser.priorityByDir.clear();
        // Cleared and rebuilt in every test, so no priority entry is left over from an earlier
        // test.
        FeatureConfigParser.initPriorityMap();
        // Emptied so that no unavailable entry recorded by an earlier test carries into this one.
        ConfigCache.getInstance().unavailableItems.clear();
        // A fresh process: no manager built with an earlier test's application.
        ManagerFactory.getInstance(context).managersByName.clear();
        // Publishes the core binder for this test's application, after all static state has been
        // reset.
        testutil.CoreBinder.publish(context);
    }

    @Test
    public void featuresAppliedByPhaseWithPrioritiesTriggersAndUnavailableEntries() throws Exception {
        // my_product holds the base values: bluetooth 2, WLAN 1, hotspot 1, several disable
        // switches, list-valued entries, a disabled app, a disabled component and two start-app
        // entries.
        write("my_product", "", "base.xml",
                always("oplus.software.connectivity.set_bt_policies", "int:2")
                + always("oplus.software.connectivity.set_wlan_policies", "int:1")
                + always("oplus.software.connectivity.set_wifiAp_policies", "int:1")
                + always("oplus.software.connectivity.set_wifiAp_disabled", "boolean:true")
                + always("oplus.software.connectivity.set_wifiSharing_disabled", "boolean:true")
                + always("oplus.software.connectivity.set_gps_disabled", "boolean:true")
                + always("oplus.software.network_settings_reset_disable", "boolean:true")
                + list("oplus.software.connectivity.add_ssid_whitelist", "StringList:p", "corp;guest")
                + list("oplus.software.customize.set_disabled_applist", "StringList:p", "com.example.game")
                + list("oplus.software.android.add_trusted_appstore", "StringList:p", "com.example.store")
                + list("oplus.software.customize.set_component_settings",
                        "String:com.example.kiosk;StringList:p;boolean:false", "com.example.kiosk.Settings")
                + always("oplus.software.android.automatic_start_app", "String:com.example.kiosk;String:com.example.kiosk.Main")
                + always("oplus.software.android.automatic_firstboot_start_app",
                        "String:com.example.setup;String:com.example.setup.Welcome"));
        // The same hotspot feature sits in the op trigger folder. Because operatorSwitchValue is
        // set to op below, it overrides the base value of 1, and the hotspot policy ends as 3.
        write("my_product", "op", "trigger.xml", always("oplus.software.connectivity.set_wifiAp_policies", "int:3"));
        // my_company overrides WLAN, so 1 becomes 4, and lists GPS disabling as unavailable with
        // false. The GPS check below shows that this entry wins over my_product's true.
        write("my_company", "", "company.xml", always("oplus.software.connectivity.set_wlan_policies", "int:4")
                + "<unavailable_interface_feature name=\"oplus.software.connectivity.set_gps_disabled\" args=\"boolean:false\"/>");
        // my_preload lists bluetooth as unavailable with 0, yet bluetooth ends as my_product's 2,
        // so this entry does not win over my_product.
        write("my_preload", "", "preload.xml",
                "<unavailable_interface_feature name=\"oplus.software.connectivity.set_bt_policies\" args=\"int:0\"/>");
        PackageManager pm = context.getPackageManager();
        // The kiosk, game and setup activities are registered so that disabling and launching them
        // can take effect.
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.example.kiosk", "com.example.kiosk.Main"));
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.example.kiosk", "com.example.kiosk.Settings"));
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.example.game", "com.example.game.Play"));
        shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.example.setup", "com.example.setup.Welcome"));
        // The device starts unprovisioned. The first-boot app below is launched only after the
        // boot-wizard phase.
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 0);

        ConfigManager manager = new ConfigManager(context);
        // Set before any phase runs, so the op trigger folder is used when the features are read.
        manager.parser.operatorSwitchValue = "op";
        OplusCustomizeConnectivityManager framework = OplusCustomizeConnectivityManager.getInstance(context);
        run(manager, manager::execConfigAtInitService);
        // The init phase does not apply the connectivity entries: bluetooth is not yet 2.
        assertNotEquals(2, framework.getBluetoothPolicies());

        run(manager, manager::execConfigAtSystemReady);
        assertEquals(2, framework.getBluetoothPolicies());
        assertEquals(4, framework.getWlanPolicies());
        assertEquals(3, framework.getWifiApPolicies());
        assertTrue(framework.isWifiApDisabled());
        assertTrue(framework.isWifiSharingDisabled());
        assertTrue(framework.isNetworkSettingsResetDisabled());
        assertFalse(framework.isGPSDisabled());
        assertEquals(Arrays.asList("corp", "guest"), framework.getSSIDWhiteList());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.example.game"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                new ComponentName("com.example.kiosk", "com.example.kiosk.Settings")));
        assertTrue(OplusCustomizeApplicationManager.getInstance(context).getTrustedAppStore().contains("com.example.store"));
        // No activity is started in the system-ready phase. Both start-app entries wait for later
        // phases.
        assertNull(shadowOf(context).getNextStartedActivity());

        run(manager, manager::execConfigAtBootComplete);
        // Boot complete launches only the automatic_start_app activity, and the next check shows
        // that nothing else was started.
        assertEquals("com.example.kiosk.Main", shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(context).getNextStartedActivity());
        // This phase is not wrapped in run(). The worker has to finish on its own, and the join,
        // bounded at 10 s, confirms that the thread ended.
        manager.execConfigAtBootWizardComplete();
        manager.workerThread.join(10000);
        assertFalse(manager.workerThread.isAlive());
        // The first-boot launch arrives through the main looper, so that looper is drained before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.example.setup.Welcome", shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onceEntriesOnlyAfterPartitionDateChange() throws IOException {
        // Build date of the my_product image. After the first run it is recorded in
        // persist.sys.coreapp.product.date.utc, and with the same date the second run skips the
        // once entry.
        SystemProperties.set("ro.oplus.image.my_product.date.utc", "1700000000");
        write("my_product", "", "once.xml", "<interface_feature name=\"oplus.software.customize.set_oshare_disabled\""
                + " type=\"once\" args=\"boolean:true\"/>"
                + always("oplus.software.customize.set_globalsearch_disabled", "boolean:true"));
        OplusCustomizeApplicationManager framework = OplusCustomizeApplicationManager.getInstance(context);

        ConfigManager first = new ConfigManager(context);
        run(first, first::execConfigAtInitService);
        run(first, first::execConfigAtSystemReady);
        // In the first run both the once entry and the always entry are applied, and one update
        // broadcast is sent.
        assertTrue(framework.isOShareDisabled());
        assertTrue(framework.isGlobalSearchDisabled());
        assertEquals(1, updateBroadcasts());
        assertEquals("1700000000", SystemProperties.get("persist.sys.coreapp.product.date.utc"));

        // Both features are reset by hand so that the second run's effect can be seen.
        framework.setOShareDisabled(false);
        framework.setGlobalSearchDisabled(false);
        ConfigManager second = new ConfigManager(context);
        run(second, second::execConfigAtInitService);
        run(second, second::execConfigAtSystemReady);
        // In the second run the date is unchanged. The once entry is not applied again, the always
        // entry is, and no further update broadcast is sent.
        assertFalse(framework.isOShareDisabled());
        assertTrue(framework.isGlobalSearchDisabled());
        assertEquals(1, updateBroadcasts());
    }

    @Test
    public void argumentTypesAndBadEntries() throws IOException {
        ConfigData data = new ConfigData();
        // Each row gives a type name, a text value, the expected parameter class and the expected
        // parsed value, e.g. float with 1.5 gives float.class and 1.5f.
        Object[][] cases = {{"int", "7", int.class, 7}, {"long", "7", long.class, 7L}, {"float", "1.5", float.class, 1.5f},
                {"boolean", "true", boolean.class, true}, {"String", "s", String.class, "s"}};
        for (Object[] c : cases) {
            ConfigData.ConfigParam param = data.createParam((String) c[0], (String) c[1]);
            assertEquals(c[2], param.getValueClass());
            assertEquals(c[3], param.getValue());
        }
        // An unknown type name still yields a parameter, but one with no value class. An empty
        // value yields no parameter at all.
        assertNull(data.createParam("double", "1").getValueClass());
        assertNull(data.createParam("int", ""));

        // One file holds an unknown feature name, a set_network_restriction entry with two ints,
        // and a list entry that combines int 9 with the StringList p.
        write("my_stock", "", "rules.xml", always("oplus.software.unknown_feature", "int:1")
                + always("oplus.software.net.set_network_restriction", "int:7;int:8")
                + list("oplus.software.net.add_network_restriction", "int:9;StringList:p", "a.example;b.example"));
        ConfigManager manager = new ConfigManager(context);
        run(manager, manager::execConfigAtInitService);
        run(manager, manager::execConfigAtSystemReady);
        OplusCustomizeNetworkManager framework = OplusCustomizeNetworkManager.getInstance(context);
        // The two-int entry is expected not to be applied, so the restriction is never 7. The
        // unknown name does not stop the other entries from being applied.
        assertNotEquals(7, framework.getNetworkRestriction());
        // The list entry is read back under 9, with its values split at the semicolon.
        assertEquals(Arrays.asList("a.example", "b.example"), framework.getNetworkRestrictionList(9));
    }

    /**
     * Builds an interface_feature of type always whose args string gives typed values separated by
     * semicolons, e.g. int:2 or String:a;String:b.
     */
    private static String always(String name, String args) {
        return "<interface_feature name=\"" + name + "\" type=\"always\" args=\"" + args + "\"/>";
    }

    /**
     * Works like always(), but adds a StringList child named p whose args hold the
     * semicolon-separated values. The feature's args refer to that child as StringList:p.
     */
    private static String list(String name, String args, String values) {
        return "<interface_feature name=\"" + name + "\" type=\"always\" args=\"" + args + "\"><StringList name=\"p\""
                + " args=\"" + values + "\"/></interface_feature>";
    }

    /**
     * Writes one XML file under <partition>/etc/extension/<trigger>. An empty trigger puts the
     * file directly in the extension folder, and the features are wrapped in an extend_features
     * root.
     */
    private void write(String partition, String trigger, String file, String features) throws IOException {
        File dir = new File(folder.getRoot(), partition + "/etc/extension/" + trigger);
        dir.mkdirs();
        Files.writeString(new File(dir, file).toPath(), "<extend_features>" + features + "</extend_features>");
    }

    /**
     * Runs one phase call, then drains the worker looper and afterwards the main looper, so
     * anything the worker posted to the main thread also runs.
     */
    private static void run(ConfigManager manager, Runnable post) {
        post.run();
        shadowOf(manager.workerThread.getLooper()).idle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Counts every broadcast with the UPDATE action that the application has sent during the test
     * so far.
     */
    private long updateBroadcasts() {
        List<Intent> intents = shadowOf(context).getBroadcastIntents();
        return intents.stream().filter(i -> UPDATE.equals(i.getAction())).count();
    }
}
