/*
 * Throws UnsupportedOperationException when the running OS version is below the required one; an
 * equal version passes.
 */
package cust.core;

import com.oplus.os.OplusBuild;

public class VersionGuard {

    public static void requireOsVersion(int requiredVersion) {
        if (OplusBuild.getOplusOSVERSION() < requiredVersion) {
            throw new UnsupportedOperationException("not supported in current version");
        }
    }
}
