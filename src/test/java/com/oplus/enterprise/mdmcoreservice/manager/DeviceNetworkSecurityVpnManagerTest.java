/*
 * Drives the network, security and VPN client managers as a management app would. Each effect is
 * read back from the framework network manager, the package manager, the device policy manager,
 * the user manager or a shadow VPN service. ShadowDpm routes the per-user device-owner call to
 * Robolectric's single-argument version. ShadowVpn keeps always-on packages, lockdown users and
 * authorized packages in static collections that the test reads directly. setUp publishes the core
 * services before each test.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.VpnManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.customize.OplusCustomizeNetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import testutil.CoreBinder;

/** A management app's network, security and VPN calls, read back through the framework and Android. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {testutil.ShadowServiceManager.class,
        DeviceNetworkSecurityVpnManagerTest.ShadowDpm.class,
        DeviceNetworkSecurityVpnManagerTest.ShadowVpn.class})
public class DeviceNetworkSecurityVpnManagerTest {
    private static final String PKG = "com.example.mdm.client";
    // Only the protection level registered in addPermission separates these two: DANGEROUS is
    // dangerous and NORMAL is normal.
    private static final String DANGEROUS = "com.example.permission.LOCATION";
    private static final String NORMAL = "com.example.permission.VIBRATE";
    private Application context;

    /** The device's device-owner bookkeeping, which the system server does. */
    @Implements(DevicePolicyManager.class)
    public static class ShadowDpm extends ShadowDevicePolicyManager {
        @Implementation
        protected boolean setDeviceOwner(ComponentName who, int userId) {
            // Ignores userId and delegates to the single-argument setDeviceOwner, so
            // getDeviceOwner reports the owner afterwards.
            return setDeviceOwner(who);
        }
    }

    /** The device's VPN service: always-on package, lockdown and consented packages. */
    @Implements(value = VpnManager.class, isInAndroidSdk = false)
    public static class ShadowVpn {
        /**
         * Static fields, so recorded state is shared across instances and the test can read
         * ShadowVpn.authorized without a handle on the shadow.
         */
        static final Map<Integer, String> alwaysOn = new HashMap<>();
        static final Set<Integer> lockdown = new HashSet<>();
        static final Set<String> authorized = new HashSet<>();

        @Implementation
        protected boolean setAlwaysOnVpnPackageForUser(int userId, String pkg, boolean lockdownEnabled,
                List<String> allowlist) {
            // The package is recorded per user and lockdown is added or removed to match the flag,
            // so a later call without lockdown clears it; the allowlist is not kept, and true is
            // returned.
            alwaysOn.put(userId, pkg);
            if (lockdownEnabled) {
                lockdown.add(userId);
            } else {
                lockdown.remove(userId);
            }
            return true;
        }

        @Implementation
        protected String getAlwaysOnVpnPackageForUser(int userId) {
            return alwaysOn.get(userId);
        }

        @Implementation
        protected boolean isVpnLockdownEnabled(int userId) {
            return lockdown.contains(userId);
        }

        @Implementation
        protected void setVpnPackageAuthorization(String pkg, int userId, int vpnType) {
            // TYPE_VPN_NONE withdraws consent for the package; any other type grants it.
            if (vpnType == VpnManager.TYPE_VPN_NONE) {
                authorized.remove(pkg);
            } else {
                authorized.add(pkg);
            }
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CoreBinder.publish(context);
    }

    @Test
    public void networkRestrictionReachesFrameworkAndOtherCallerIsRefused() {
        DeviceNetworkManager manager = DeviceNetworkManager.getInstance(context);
        // Two domains go under restriction type 1; the next call with a null list is expected to
        // leave them, since the framework still reports both.
        manager.addNetworkRestriction(null, 1, Arrays.asList("intranet.example", "mail.example"));
        manager.addNetworkRestriction(null, 1, null);
        manager.setNetworkRestriction(null, 1);

        OplusCustomizeNetworkManager framework = OplusCustomizeNetworkManager.getInstance(context);
        assertEquals(1, framework.getNetworkRestriction());
        assertEquals(Arrays.asList("intranet.example", "mail.example"), framework.getNetworkRestrictionList(1));

        // A calling uid one above this process's own is refused, and the refused call leaves the
        // restriction at 1.
        ShadowBinder.setCallingUid(android.os.Process.myUid() + 1);
        assertThrows(SecurityException.class, () -> manager.setNetworkRestriction(null, 2));
        assertEquals(1, framework.getNetworkRestriction());
    }

    @Test
    public void iptablesRunsOnlySingleIptablesCommands() {
        DeviceSecurityManager manager = DeviceSecurityManager.getInstance(context);
        // A single iptables command returns an empty string and is forwarded. A command chained
        // with ';' and a non-iptables command both return null and are not forwarded, so only this
        // rule reaches the framework's command list.
        String rule = "iptables -A OUTPUT -d blocked.example -j DROP";
        assertEquals("", manager.executeShellToSetIptables(null, rule));
        assertNull(manager.executeShellToSetIptables(null, "iptables -F; reboot"));
        assertNull(manager.executeShellToSetIptables(null, "rm -rf /data"));
        assertEquals(Arrays.asList(rule), OplusCustomizeNetworkManager.getInstance(context).getIptablesCommands());
    }

    @Test
    public void runtimePermissionsAndDeviceOwner() {
        PackageManager pm = context.getPackageManager();
        addPermission(DANGEROUS, PermissionInfo.PROTECTION_DANGEROUS);
        addPermission(NORMAL, PermissionInfo.PROTECTION_NORMAL);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.requestedPermissions = new String[] {DANGEROUS, NORMAL};
        // Both requested permissions start with flags 0, so neither is granted.
        info.requestedPermissionsFlags = new int[] {0, 0};
        shadowOf(pm).installPackage(info);

        DeviceSecurityManager manager = DeviceSecurityManager.getInstance(context);
        // Only the dangerous permission ends up granted; the normal one is left alone and the
        // package manager still reports it as denied.
        manager.grantAllRuntimePermission(PKG);
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission(DANGEROUS, PKG));
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission(NORMAL, PKG));

        // setAppPermission takes a JSON object mapping a permission name to its grant state: false
        // revokes, true grants, and text that is not JSON changes nothing.
        manager.setAppPermission(PKG, "{\"" + DANGEROUS + "\":false}");
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission(DANGEROUS, PKG));
        manager.setAppPermission(PKG, "not json");
        assertEquals(PackageManager.PERMISSION_DENIED, pm.checkPermission(DANGEROUS, PKG));
        manager.setAppPermission(PKG, "{\"" + DANGEROUS + "\":true}");
        assertEquals(PackageManager.PERMISSION_GRANTED, pm.checkPermission(DANGEROUS, PKG));

        // The device policy manager then reports the component's package as device owner, while a
        // null component returns false.
        assertTrue(manager.setDeviceOwner(new ComponentName(PKG, PKG + ".AdminReceiver")));
        assertEquals(PKG, context.getSystemService(DevicePolicyManager.class).getDeviceOwner());
        assertFalse(manager.setDeviceOwner(null));
    }

    @Test
    public void vpnPoliciesReachAndroid() {
        DeviceVpnManager manager = DeviceVpnManager.getInstance(context);
        // The always-on package and lockdown flag show up in VpnManager for the current user.
        assertTrue(manager.setAlwaysOnVpnPackage(null, "com.example.vpn", true));
        // Disabling VPN is expected as the DISALLOW_CONFIG_VPN user restriction, and passing false
        // again removes it.
        manager.setVpnDisabled(null, true);
        // Each listed app is authorized for VPN use, which ShadowVpn.authorized records as a set.
        manager.setVpnNoPromptApps(null, Arrays.asList("com.example.vpn", "com.example.vpn2"));

        VpnManager vpn = context.getSystemService(VpnManager.class);
        assertEquals("com.example.vpn", vpn.getAlwaysOnVpnPackageForUser(UserHandle.myUserId()));
        assertTrue(vpn.isVpnLockdownEnabled(UserHandle.myUserId()));
        assertTrue(context.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN));
        assertEquals(new HashSet<>(Arrays.asList("com.example.vpn", "com.example.vpn2")), ShadowVpn.authorized);

        manager.setVpnDisabled(null, false);
        assertFalse(context.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN));
    }

    // Registers a permission definition so the package manager knows its protection level when
    // permissions are granted.
    private void addPermission(String name, int protection) {
        PermissionInfo permission = new PermissionInfo();
        permission.name = name;
        permission.protectionLevel = protection;
        shadowOf(context.getPackageManager()).addPermissionInfo(permission);
    }
}
