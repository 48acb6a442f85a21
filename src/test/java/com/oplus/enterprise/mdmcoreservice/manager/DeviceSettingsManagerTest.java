/*
 * Tests the settings-policy service by writing through the client managers or the binder interface
 * and reading back through the binder, the resource configuration and NotificationManager. On/off
 * policies are read back through their binder getters, and font levels become the fontScale of the
 * app's configuration. Notification calls act on a package's channels and groups, matched by id or
 * by name, and on a whitelist of packages.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

import app.cytatia.IDeviceSettingsManager;

import com.oplus.customize.coreapp.manager.OplusDeviceSettingsManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class DeviceSettingsManagerTest {
    private static final String SERVICE = "com.oplus.customize.coreapp.service.mdmimpl.DeviceSettingsManager";
    private Context context;
    private IDeviceSettingsManager binder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        binder = IDeviceSettingsManager.Stub.asInterface(CoreBinder.publish(context).getService(SERVICE));
    }

    @Test
    public void managementAppSetsSettings() throws Exception {
        // Each setter reports success, and the binder getters then return the stored state;
        // setting watermark text makes getTopWatermark report true.
        DeviceSettingsManager manager = DeviceSettingsManager.getInstance(context);
        assertTrue(manager.setSearchIndexDisabled(null, true));
        assertTrue(manager.setTimeAndDateSetDisabled(null, true));
        assertTrue(manager.setRestoreFactoryDisabled(null, true));
        OplusDeviceSettingsManager.getInstance(context).setTopWatermarkEnable("ACME");

        assertTrue(binder.isSearchIndexDisabled(null));
        assertTrue(binder.isTimeAndDateSetDisabled(null));
        assertTrue(binder.isRestoreFactoryDisabled(null));
        assertTrue(binder.getTopWatermark());

        // 30000 ms is read back unchanged, and isScreenOffTimeSetByPolicy marks it as coming from
        // policy.
        assertTrue(binder.setAutoScreenOffTime(null, 30000L));
        assertEquals(30000L, binder.getAutoScreenOffTime(null));
        assertTrue(binder.isScreenOffTimeSetByPolicy(null));
        assertTrue(binder.setDevelopmentOptionsDisabled(null, true));
        assertTrue(binder.isDeveloperOptionsDisabled(null));
        binder.setTetherEnable(false);
        assertFalse(binder.getTetherEnable());
        // getAPIVersion only has to return a non-empty string.
        assertFalse(binder.getAPIVersion(null).isEmpty());
    }

    @Test
    public void fontLevelsMapToScales() throws Exception {
        // Levels 1..5 pick the app's own scales (smallest first); -1 (policy removed) is normal.
        assertTrue(binder.setFontSize(null, 4));
        assertEquals(1.25f, context.getResources().getConfiguration().fontScale, 0.001f);
        assertTrue(binder.setFontSize(null, -1));
        assertEquals(1.0f, context.getResources().getConfiguration().fontScale, 0.001f);
        assertFalse(binder.setFontSize(null, 0));
        assertFalse(binder.setFontSize(null, 6));
        assertEquals(1.0f, context.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void managementAppControlsNotifications() throws Exception {
        String pkg = context.getPackageName();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The package gets two channels, news ungrouped and ads in the promo group, so both group
        // lookups and name lookups have a target.
        notifications.createNotificationChannelGroup(new NotificationChannelGroup("promo", "Promotions"));
        NotificationChannel news = new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_HIGH);
        NotificationChannel ads = new NotificationChannel("ads", "Offers", NotificationManager.IMPORTANCE_DEFAULT);
        ads.setGroup("promo");
        notifications.createNotificationChannels(Arrays.asList(news, ads));

        // Disabling all channels sets news to IMPORTANCE_NONE and makes the package report
        // notifications as off.
        assertTrue(binder.disableAllNotificationChannel(pkg));
        assertEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel("news").getImportance());
        assertFalse(binder.isPackageNotificationEnable(pkg, true));
        // With the id null, the channel is found by its name, News.
        assertTrue(binder.switchNotificationChannel(pkg, null, "News", true));
        assertTrue(binder.queryNotificationChannel(pkg, false, "news", null));
        // With the flag true the id names a group: promo reads off until updateNotificationChannel
        // enables it, after which the channel named Offers in it reads on.
        assertFalse(binder.queryNotificationChannel(pkg, true, "promo", null));
        assertTrue(binder.updateNotificationChannel(pkg, true, "promo", null, true));
        assertTrue(binder.queryNotificationChannel(pkg, false, null, "Offers"));
        // An unknown channel and an absent package both return false.
        assertFalse(binder.updateNotificationChannel(pkg, false, "none", "None", true));
        assertFalse(binder.switchNotificationChannel("com.example.absent", "news", null, true));

        // Turning package notifications off also puts the package on the manage-notification
        // whitelist.
        assertTrue(binder.setPackageNotificationEnable(pkg, false, true));
        assertFalse(binder.isPackageNotificationEnable(pkg, true));
        assertEquals(List.of(pkg), binder.getManageNotificationToWhiteList());
        assertTrue(binder.enableAllNotificationChannel(pkg));
        assertTrue(binder.isPackageNotificationEnable(pkg, false));

        // Interception flags can be set through either client manager and cleared through the
        // binder.
        OplusDeviceSettingsManager.getInstance(context).setInterceptAllNotifications(true);
        DeviceSettingsManager.getInstance(context).setInterceptNonSystemNotifications(true);
        assertTrue(binder.shouldInterceptAllNotifications());
        assertTrue(binder.shouldInterceptNonSystemNotifications());
        binder.setInterceptAllNotifications(false);
        assertFalse(binder.shouldInterceptAllNotifications());

        // New entries are appended after pkg; removing pkg leaves them in insertion order, and
        // delete empties the whole list.
        binder.addManageNotificationToWhiteList(Arrays.asList("a.b", "c.d"));
        binder.removeManageNotificationFromWhiteList(List.of(pkg));
        assertEquals(Arrays.asList("a.b", "c.d"), binder.getManageNotificationToWhiteList());
        binder.deleteManageNotificationFromWhiteList();
        assertTrue(binder.getManageNotificationToWhiteList().isEmpty());
    }
}
