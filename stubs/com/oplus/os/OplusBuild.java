/* Stand-in for the device framework's com.oplus.os.OplusBuild (not part of the app). */
package com.oplus.os;

import android.os.SystemProperties;

public class OplusBuild {
    /** The OS version this stand-in device runs, unless the property says otherwise. */
    private static final int DEVICE_OS_VERSION = 34;

    public static int getOplusOSVERSION() {
        return SystemProperties.getInt("ro.build.version.oplusos", DEVICE_OS_VERSION);
    }
}
