/* Stand-in for the device framework's android.os.customize.OplusCustomizeCommonManager (not part of the app). */
package android.os.customize;

import android.content.Context;
import android.os.Bundle;

/**
 * Extended commands: handleCmdExt keeps the values of the Bundle it is given and answers
 * HANDLE_CMD_RESULT; getPolicy answers with the values kept (each command's Bundle key is the key of
 * its query).
 */
public class OplusCustomizeCommonManager {
    private static OplusCustomizeCommonManager sInstance;
    private final Bundle mPolicies = new Bundle();

    public static synchronized OplusCustomizeCommonManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeCommonManager();
        }
        return sInstance;
    }

    public synchronized Bundle handleCmdExt(int cmd, Bundle args) {
        if (args != null) {
            mPolicies.putAll(args);
        }
        Bundle result = new Bundle();
        result.putBoolean("HANDLE_CMD_RESULT", true);
        return result;
    }

    public synchronized Bundle getPolicy(int cmd, Bundle args) {
        return new Bundle(mPolicies);
    }
}
