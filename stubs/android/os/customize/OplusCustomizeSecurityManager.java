/* Stand-in for the device framework's android.os.customize.OplusCustomizeSecurityManager (not part of the app). */
package android.os.customize;

import android.content.Context;

public class OplusCustomizeSecurityManager {
    private static OplusCustomizeSecurityManager sInstance;
    private boolean mCustomDevicePolicyEnabled;
    private int mServerType;

    public static synchronized OplusCustomizeSecurityManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeSecurityManager();
        }
        return sInstance;
    }

    /** Opens (true) or closes (false) the window in which the app's DevicePolicyManager calls apply. */
    public synchronized void setCustomDevicePolicyEnabled(boolean enabled) {
        mCustomDevicePolicyEnabled = enabled;
    }

    public synchronized boolean setServerType(int type) {
        mServerType = type;
        return true;
    }
}
