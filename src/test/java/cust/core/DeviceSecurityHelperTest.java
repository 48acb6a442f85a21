/*
 * Checks that uninstall blocking is off by default and turns on once the named feature is enabled
 * in the feature config manager.
 */
package cust.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oplus.content.OplusFeatureConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityHelperTest {

    @Test
    public void uninstallDisabledFollowsTheFeatureSwitch() {
        // The singleton is fetched before the feature changes and still reflects the change, so
        // the flag is read on each call.
        DeviceSecurityHelper helper = DeviceSecurityHelper.getInstance();
        assertFalse(helper.isUninstallDisabled());

        OplusFeatureConfigManager.getInstance().enableFeature("oplus.software.custom_device_owner_uninstall_disable");
        assertTrue(helper.isUninstallDisabled());
    }
}
