/* Stand-in for the device framework's android.os.customize.OplusCustomizeManager (not part of the app). */
package android.os.customize;

import android.os.SystemProperties;

public class OplusCustomizeManager {
    private static final OplusCustomizeManager INSTANCE = new OplusCustomizeManager();

    public static OplusCustomizeManager getInstance() {
        return INSTANCE;
    }

    /** Whether this boot follows a system update: the device's own boot flag. */
    public boolean isOTAUpdated() {
        return SystemProperties.getBoolean("sys.oplus.ota_updated", false);
    }
}
