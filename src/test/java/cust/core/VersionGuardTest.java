/*
 * Checks under Robolectric that VersionGuard.requireOsVersion accepts a version equal to the
 * device's OS-version system property and throws UnsupportedOperationException for a higher one.
 */
package cust.core;

import static org.junit.Assert.assertThrows;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionGuardTest {

    @Test
    public void requiresAtLeastTheDeviceVersion() {
        SystemProperties.set("ro.build.version.oplusos", "30");

        VersionGuard.requireOsVersion(30);
        assertThrows(UnsupportedOperationException.class, () -> VersionGuard.requireOsVersion(31));
    }
}
